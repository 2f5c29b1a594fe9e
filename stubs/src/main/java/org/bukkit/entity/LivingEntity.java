// Stand-in for the Bukkit API (org.bukkit.entity.LivingEntity), for building and running Space without a server.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {

	double getEyeHeight();

	Location getEyeLocation();

	void setRemainingAir(int ticks);

	int getMaximumAir();

	EntityEquipment getEquipment();

	boolean addPotionEffect(PotionEffect effect);

	void removePotionEffect(PotionEffectType type);

	Collection<PotionEffect> getActivePotionEffects();

	void setRemoveWhenFarAway(boolean remove);

	void setCanPickupItems(boolean pickup);

	boolean isGliding();

	void setGliding(boolean gliding);

	boolean isSwimming();

	boolean isCollidable();
}
