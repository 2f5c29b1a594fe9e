// Stand-in for WorldGuard (com.sk89q.worldguard.protection.regions.RegionContainer), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

public class RegionContainer {

	private final Map<String, RegionManager> managers = new HashMap<>();

	public RegionManager get(World world) {
		// Never null here; WorldGuard can return null for some worlds.
		return managers.computeIfAbsent(world.getBukkitWorld().getName(), name -> new RegionManager());
	}

	public RegionQuery createQuery() {
		return new RegionQuery(this);
	}
}
