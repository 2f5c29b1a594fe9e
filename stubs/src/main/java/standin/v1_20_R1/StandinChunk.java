// Stand-in implementation of org.bukkit.Chunk (blocks of one 16x16 column in memory), for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandinChunk implements Chunk {
	private final StandinWorld world;
	private final int x;
	private final int z;
	final StandinChunkData data;
	boolean populated;

	public StandinChunk(StandinWorld world, int x, int z, StandinChunkData data) {
		this.world = world;
		this.x = x;
		this.z = z;
		this.data = data;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public Block getBlock(int x, int y, int z) {
		// x and z outside 0 to 15 wrap into this chunk here, where a server rejects them.
		return new StandinBlock(world, (this.x << 4) | (x & 15), y, (this.z << 4) | (z & 15));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandinChunk && ((StandinChunk) o).world == world && ((StandinChunk) o).x == x && ((StandinChunk) o).z == z;
	}

	@Override
	public int hashCode() {
		return world.hashCode() * 31 * 31 + x * 31 + z;
	}

	@Override
	public String toString() {
		return "StandinChunk{x=" + x + ",z=" + z + "}";
	}
}
