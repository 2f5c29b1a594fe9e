// Stand-in for WorldGuard (com.sk89q.worldguard.WorldGuard), for building and running Space without WorldGuard.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {

	private static final WorldGuard instance = new WorldGuard();
	private final SimpleFlagRegistry flagRegistry = new SimpleFlagRegistry();
	private final RegionContainer regionContainer = new RegionContainer();

	public static WorldGuard getInstance() {
		return instance;
	}

	public FlagRegistry getFlagRegistry() {
		return flagRegistry;
	}

	public WorldGuardPlatform getPlatform() {
		// Gives a new platform each call; WorldGuard holds one, set by its plug-in.
		return () -> regionContainer;
	}
}
