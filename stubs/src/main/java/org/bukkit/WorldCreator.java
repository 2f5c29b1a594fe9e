// Stand-in for the Bukkit API (org.bukkit.WorldCreator), for building and running Space without a server.
package org.bukkit;

import java.util.Random;

import org.bukkit.generator.ChunkGenerator;

/**
 * Holds only name, seed, environment and generator, while Bukkit's class also sets world type,
 * structure generation and more.
 */
public class WorldCreator {
	private final String name;
	private long seed = new Random().nextLong();
	private World.Environment environment = World.Environment.NORMAL;
	private ChunkGenerator generator;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public long seed() {
		return seed;
	}

	public WorldCreator seed(long seed) {
		this.seed = seed;
		return this;
	}

	public World.Environment environment() {
		return environment;
	}

	public WorldCreator environment(World.Environment env) {
		this.environment = env;
		return this;
	}

	public ChunkGenerator generator() {
		return generator;
	}

	public WorldCreator generator(ChunkGenerator generator) {
		this.generator = generator;
		return this;
	}

	public World createWorld() {
		return Bukkit.createWorld(this);
	}
}
