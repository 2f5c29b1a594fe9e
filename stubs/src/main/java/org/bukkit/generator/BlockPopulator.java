// Stand-in for the Bukkit API (org.bukkit.generator.BlockPopulator), for building and running Space without a server.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {
	public void populate(World world, Random random, Chunk source) {
	}
}
