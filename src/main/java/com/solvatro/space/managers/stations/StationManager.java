package com.solvatro.space.managers.stations;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.DatabaseManager;
import com.solvatro.space.generator.SpaceJigsaws;
import com.solvatro.space.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds and removes players' space stations. Every station has its own slot in the space station
 * world: slots lie in a row along the x axis, SPACING blocks apart, and the number of slots handed
 * out is kept in the world's own data. The station is the "station" structure (SpaceJigsaws.STATION)
 * placed with its origin at the slot's origin, which is a spot to stand on inside the station.
 */
public class StationManager {

	// Blocks between the origins of two neighbouring slots
	private static final int SPACING = 256;
	// Height of every station's origin
	private static final int HEIGHT = 100;
	// How far from its origin a station may reach, used when a station is removed
	private static final int REACH = 32, REACH_DOWN = 16;

	/**
	 * Builds a station and moves the player into it, to its origin plus
	 * Variables.Space-Stations.TP-Offset. A player who still has a station (a reset) gets the new
	 * one in the old slot, anyone else the next free slot.
	 */
	public void createStation(Main main, Player player) {
		World world = getStationWorld(main);
		if (world == null) {
			main.log("&cThe space station world " + main.getConfig().getString("Variables.Space-Stations.World-Name") + " could not be loaded");
			return;
		}

		Location origin = getStation(main, player, world);
		if (origin == null) origin = getOrigin(world, nextSlot(main, world));

		SpaceJigsaws.STATION.generateJigsaw(main, origin);

		Location arrival = origin.clone().add(main.getConfig().getDouble("Variables.Space-Stations.TP-Offset.X"),
				main.getConfig().getDouble("Variables.Space-Stations.TP-Offset.Y"),
				main.getConfig().getDouble("Variables.Space-Stations.TP-Offset.Z"));
		player.teleport(arrival);
	}

	// Clears the blocks of the player's station, leaving its slot to be built again
	public void deleteStation(Main main, Player player) {
		World world = getStationWorld(main);
		if (world == null) return;

		Location origin = getStation(main, player, world);
		if (origin == null) return;

		Material air = XMaterial.AIR.parseMaterial();
		for (int x = -REACH; x <= REACH; x++) {
			for (int y = -REACH_DOWN; y <= REACH; y++) {
				for (int z = -REACH; z <= REACH; z++) {
					Block block = world.getBlockAt(origin.getBlockX() + x, origin.getBlockY() + y, origin.getBlockZ() + z);
					if (!block.getType().equals(air)) block.setType(air);
				}
			}
		}
	}

	// The origin of the slot of the station the player has, or null
	private Location getStation(Main main, Player player, World world) {
		if (!DatabaseManager.checkStatus(main, player, "station")) return null;
		Location saved = DatabaseManager.loadStationLoc(main, player);
		if (saved == null || saved.getWorld() == null || !saved.getWorld().getName().equals(world.getName())) return null;
		return getOrigin(world, (int) Math.round(saved.getX() / SPACING));
	}

	private Location getOrigin(World world, int slot) {
		return new Location(world, slot * SPACING, HEIGHT, 0);
	}

	// Slot 0 would be at the world's spawn, so slots start at 1
	private int nextSlot(Main main, World world) {
		NamespacedKey key = new NamespacedKey(main, "stations");
		int slot = world.getPersistentDataContainer().getOrDefault(key, PersistentDataType.INTEGER, 0) + 1;
		world.getPersistentDataContainer().set(key, PersistentDataType.INTEGER, slot);
		return slot;
	}

	// The world is normally loaded with the planets; it is made with this plugin's generator if not
	private World getStationWorld(Main main) {
		String name = main.getConfig().getString("Variables.Space-Stations.World-Name");
		if (name == null) return null;
		World world = Bukkit.getWorld(name);
		if (world == null) {
			world = new WorldCreator(name).generator(main.getDefaultWorldGenerator(name, null)).createWorld();
		}
		return world;
	}
}
