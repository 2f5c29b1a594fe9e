// Stand-in for WorldGuard (com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SimpleFlagRegistry implements FlagRegistry {

	/**
	 * A plain HashMap with no lock, unlike WorldGuard's registry, which registers under a lock
	 * into a concurrent map.
	 */
	private final Map<String, Flag<?>> flags = new HashMap<>();
	private boolean initialized;

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	@Override
	public void register(Flag<?> flag) throws FlagConflictException {
		if (initialized) throw new IllegalStateException("New flags cannot be registered at this time");
		String name = flag.getName().toLowerCase(Locale.ROOT);
		if (flags.containsKey(name)) throw new FlagConflictException("A flag already exists by the name " + flag.getName());
		flags.put(name, flag);
	}

	@Override
	public Flag<?> get(String name) {
		return flags.get(name.toLowerCase(Locale.ROOT));
	}
}
