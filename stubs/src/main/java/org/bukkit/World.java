// Stand-in for the Bukkit API (org.bukkit.World), for building and running Space without a server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

/**
 * Declares only part of Bukkit's World interface and its parent interfaces.
 */
public interface World extends Metadatable, PersistentDataHolder, WorldInfo {
	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	int getHighestBlockYAt(int x, int z);

	int getHighestBlockYAt(Location location);

	boolean isChunkLoaded(int x, int z);

	List<Entity> getEntities();

	List<Player> getPlayers();

	Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

	Item dropItemNaturally(Location location, ItemStack item);

	Entity spawnEntity(Location loc, EntityType type);

	<T extends Entity> T spawn(Location location, Class<T> clazz);

	<T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<T> function);

	RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance);

	RayTraceResult rayTraceBlocks(Location start, Vector direction, double maxDistance);

	RayTraceResult rayTrace(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode,
			boolean ignorePassableBlocks, double raySize, Predicate<Entity> filter);

	Location getSpawnLocation();

	long getTime();

	int getWeatherDuration();

	boolean isClearWeather();

	int getClearWeatherDuration();

	boolean createExplosion(Location loc, float power);

	boolean createExplosion(Location loc, float power, boolean setFire, boolean breakBlocks);

	void playEffect(Location location, Effect effect, int data, int radius);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

	void spawnParticle(Particle particle, Location location, int count);

	void spawnParticle(Particle particle, double x, double y, double z, int count);

	<T> void spawnParticle(Particle particle, Location location, int count, T data);

	<T> T getGameRuleValue(GameRule<T> rule);

	/**
	 * Bukkit's Environment also gives each constant a numeric id, which this stub leaves out.
	 */
	enum Environment {
		NORMAL, NETHER, THE_END, CUSTOM
	}
}
