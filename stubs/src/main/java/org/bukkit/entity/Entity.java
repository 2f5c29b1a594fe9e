// Stand-in for the Bukkit API (org.bukkit.entity.Entity), for building and running Space without a server.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

/**
 * Unlike Bukkit's Entity, which also extends Nameable, this stub is no Nameable; getCustomName and
 * setCustomName are declared on it directly.
 */
public interface Entity extends Metadatable, CommandSender, PersistentDataHolder {

	Location getLocation();

	org.bukkit.util.BoundingBox getBoundingBox();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	World getWorld();

	boolean teleport(Location location);

	List<Entity> getNearbyEntities(double x, double y, double z);

	int getEntityId();

	void setFireTicks(int ticks);

	int getMaxFreezeTicks();

	void setFreezeTicks(int ticks);

	void remove();

	boolean isDead();

	List<Entity> getPassengers();

	boolean addPassenger(Entity passenger);

	boolean removePassenger(Entity passenger);

	boolean eject();

	void setRotation(float yaw, float pitch);

	void setFallDistance(float distance);

	EntityDamageEvent getLastDamageCause();

	void setLastDamageCause(EntityDamageEvent event);

	UUID getUniqueId();

	int getTicksLived();

	EntityType getType();

	boolean leaveVehicle();

	Entity getVehicle();

	boolean isOnGround();

	void playEffect(org.bukkit.EntityEffect type);

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	void setGlowing(boolean flag);

	void setInvulnerable(boolean flag);

	boolean isInvulnerable();

	void setSilent(boolean flag);

	boolean hasGravity();

	void setGravity(boolean gravity);
}
