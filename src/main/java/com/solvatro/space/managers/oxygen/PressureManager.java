package com.solvatro.space.managers.oxygen;

import com.solvatro.space.main.Main;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Tells whether a location is inside a sealed room. The air around the location is followed from
 * block to block through everything that is not solid; the room is sealed when that air ends
 * within MAX_ROOM_SIZE blocks and never comes further than MAX_DISTANCE blocks from the start.
 * Solid blocks seal, closed airlock doors (barriers) too.
 */
public class PressureManager {

	// Largest number of air blocks a sealed room may hold
	private static final int MAX_ROOM_SIZE = 2000;
	// Largest distance along any axis from the start to the room's wall
	private static final int MAX_DISTANCE = 32;

	private static final int[][] SIDES = { { 1, 0, 0 }, { -1, 0, 0 }, { 0, 1, 0 }, { 0, -1, 0 }, { 0, 0, 1 }, { 0, 0, -1 } };

	public PressureManager() {
	}

	public boolean isInside(Main main, Location location) {
		if (location == null || location.getWorld() == null) return false;
		World world = location.getWorld();
		int startX = location.getBlockX(), startY = location.getBlockY(), startZ = location.getBlockZ();

		// The player's head decides when the feet are in a solid block, such as a slab
		if (isSealing(world.getBlockAt(startX, startY, startZ))) startY++;
		if (isSealing(world.getBlockAt(startX, startY, startZ))) return false;

		HashSet<Long> seen = new HashSet<>();
		ArrayDeque<int[]> open = new ArrayDeque<>();
		open.add(new int[] { startX, startY, startZ });
		seen.add(key(startX, startY, startZ));
		int air = 1;

		while (!open.isEmpty()) {
			int[] at = open.poll();
			for (int[] side : SIDES) {
				int x = at[0] + side[0], y = at[1] + side[1], z = at[2] + side[2];
				if (!seen.add(key(x, y, z))) continue;
				if (isSealing(world.getBlockAt(x, y, z))) continue;
				if (Math.abs(x - startX) > MAX_DISTANCE | Math.abs(y - startY) > MAX_DISTANCE | Math.abs(z - startZ) > MAX_DISTANCE) return false;
				if (++air > MAX_ROOM_SIZE) return false;
				open.add(new int[] { x, y, z });
			}
		}
		return true;
	}

	private boolean isSealing(Block block) {
		return block.getType().isSolid();
	}

	private long key(int x, int y, int z) {
		return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
	}
}
