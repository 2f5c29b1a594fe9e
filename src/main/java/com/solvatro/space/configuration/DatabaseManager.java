package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Per-player data in database.yml, under the player's UUID: status flags such as "station", the
 * station warp point (station-location) and the last spot on each planet (planets.<world>).
 * Locations are kept as "world!x!y!z!yaw!pitch". Every change is saved at once, as nothing saves
 * this file on shutdown.
 */
public class DatabaseManager {

	private static ConfigFile file;

	public DatabaseManager(Main main) {
		getFile(main);
	}

	private static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "database.yml");
		return file;
	}

	public static boolean checkStatus(Main main, Player player, String status) {
		return getFile(main).getBoolean(player.getUniqueId() + "." + status);
	}

	public static void setValue(Main main, Player player, String status, boolean value) {
		getFile(main).set(player.getUniqueId() + "." + status, value);
		getFile(main).save();
	}

	public static void saveStationLoc(Main main, Player player, Location location) {
		saveLocation(main, player.getUniqueId() + ".station-location", location);
	}

	// Null when no warp point is stored or its world is not loaded
	public static Location loadStationLoc(Main main, Player player) {
		return loadLocation(main, player.getUniqueId() + ".station-location");
	}

	// Stores where the player stands now, for the world named
	public static void savePlanetLocation(Main main, Player player, String worldName) {
		saveLocation(main, player.getUniqueId() + ".planets." + worldName, player.getLocation());
	}

	public static boolean planetLocationStored(Main main, Player player, String world) {
		return loadPlanetLocation(main, player, world) != null;
	}

	public static Location loadPlanetLocation(Main main, Player player, String world) {
		return loadLocation(main, player.getUniqueId() + ".planets." + world);
	}

	private static void saveLocation(Main main, String path, Location location) {
		getFile(main).set(path, location.getWorld().getName() + "!" + location.getX() + "!" + location.getY() + "!" + location.getZ()
				+ "!" + location.getYaw() + "!" + location.getPitch());
		getFile(main).save();
	}

	private static Location loadLocation(Main main, String path) {
		String stored = getFile(main).getString(path);
		if (stored == null) return null;
		String[] parts = stored.split("!");
		World world = Bukkit.getWorld(parts[0]);
		if (world == null) return null;
		return new Location(world, Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]),
				Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}
}
