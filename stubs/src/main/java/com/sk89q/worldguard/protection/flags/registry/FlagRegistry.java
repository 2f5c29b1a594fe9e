// Stand-in for WorldGuard (com.sk89q.worldguard.protection.flags.registry.FlagRegistry), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

public interface FlagRegistry {

	void register(Flag<?> flag) throws FlagConflictException;

	Flag<?> get(String name);
}
