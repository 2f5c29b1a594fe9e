// Stand-in implementation of org.bukkit.generator.ChunkGenerator.ChunkData (16x16 columns in 16-high sections), for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator.ChunkData;

public class StandinChunkData implements ChunkData {
	private static final Material[] MATERIALS = Material.values();
	private final int minHeight;
	private final int maxHeight;
	// material ordinal + 1 per block, 0 is AIR; a section is allocated on its first non-air block
	final short[][] sections;

	public StandinChunkData(World world) {
		this.minHeight = world.getMinHeight();
		this.maxHeight = world.getMaxHeight();
		this.sections = new short[(maxHeight - minHeight + 15) >> 4][];
	}

	@Override
	public int getMinHeight() {
		return minHeight;
	}

	@Override
	public int getMaxHeight() {
		return maxHeight;
	}

	@Override
	public void setBlock(int x, int y, int z, Material material) {
		if (y < minHeight || y >= maxHeight || x < 0 || x > 15 || z < 0 || z > 15) {
			return;
		}
		int s = (y - minHeight) >> 4;
		if (sections[s] == null) {
			if (material.isAir()) {
				return;
			}
			sections[s] = new short[4096];
		}
		sections[s][index(x, y, z)] = (short) (material == Material.AIR ? 0 : material.ordinal() + 1);
	}

	@Override
	public Material getType(int x, int y, int z) {
		// y out of range gives VOID_AIR and x, z wrap into the chunk here, where ChunkData gives
		// AIR for any position outside the chunk.
		if (y < minHeight || y >= maxHeight) {
			return Material.VOID_AIR;
		}
		short[] section = sections[(y - minHeight) >> 4];
		int v = section == null ? 0 : section[index(x & 15, y, z & 15)];
		return v == 0 ? Material.AIR : MATERIALS[v - 1];
	}

	private int index(int x, int y, int z) {
		return ((y - minHeight) & 15) << 8 | z << 4 | x;
	}
}
