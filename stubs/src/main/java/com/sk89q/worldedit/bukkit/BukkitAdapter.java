// Stand-in for WorldEdit (com.sk89q.worldedit.bukkit.BukkitAdapter), for building and running Space without WorldEdit.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public class BukkitAdapter {

	public static World adapt(org.bukkit.World world) {
		return () -> world;
	}

	public static com.sk89q.worldedit.util.Location adapt(org.bukkit.Location location) {
		return new com.sk89q.worldedit.util.Location(adapt(location.getWorld()), location.getX(), location.getY(), location.getZ());
	}
}
