// Stand-in for WorldGuard (com.sk89q.worldguard.protection.regions.ProtectedRegion), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldedit.math.BlockVector3;

import java.util.HashMap;
import java.util.Map;

public abstract class ProtectedRegion {

	private final String id;
	private final Map<Flag<?>, Object> flags = new HashMap<>();

	protected ProtectedRegion(String id) {
		// Keeps any id as given; WorldGuard throws IllegalArgumentException on an invalid id.
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public <T extends Flag<V>, V> void setFlag(T flag, V value) {
		if (value == null) flags.remove(flag);
		else flags.put(flag, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Flag<V>, V> V getFlag(T flag) {
		return (V) flags.get(flag);
	}

	public abstract boolean contains(BlockVector3 position);
}
