// Stand-in for the Bukkit API (org.bukkit.generator.ChunkGenerator), for building and running Space without a server.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

public abstract class ChunkGenerator {
	public void generateCaves(WorldInfo worldInfo, Random random, int chunkX, int chunkZ, ChunkData chunkData) {
	}

	public ChunkData generateChunkData(World world, Random random, int x, int z, BiomeGrid biome) {
		throw new UnsupportedOperationException("Custom generator " + getClass().getName() + " is missing required method generateChunkData");
	}

	protected final ChunkData createChunkData(World world) {
		return Bukkit.getServer().createChunkData(world);
	}

	public List<BlockPopulator> getDefaultPopulators(World world) {
		return new ArrayList<BlockPopulator>();
	}

	/**
	 * Empty in this stub, while Bukkit's BiomeGrid declares getBiome and setBiome.
	 */
	public interface BiomeGrid {
	}

	public interface ChunkData {
		int getMinHeight();

		int getMaxHeight();

		void setBlock(int x, int y, int z, Material material);

		Material getType(int x, int y, int z);
	}
}
