// Stand-in for WorldGuard (com.sk89q.worldguard.internal.platform.WorldGuardPlatform), for building and running Space without WorldGuard.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public interface WorldGuardPlatform {

	RegionContainer getRegionContainer();
}
