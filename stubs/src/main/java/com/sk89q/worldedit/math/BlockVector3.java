// Stand-in for WorldEdit (com.sk89q.worldedit.math.BlockVector3), for building and running Space without WorldEdit.
package com.sk89q.worldedit.math;

public final class BlockVector3 {

	private final int x, y, z;

	private BlockVector3(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockVector3 at(int x, int y, int z) {
		return new BlockVector3(x, y, z);
	}

	public static BlockVector3 at(double x, double y, double z) {
		return at((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public BlockVector3 add(BlockVector3 other) {
		return at(x + other.x, y + other.y, z + other.z);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof BlockVector3 && x == ((BlockVector3) other).x && y == ((BlockVector3) other).y && z == ((BlockVector3) other).z;
	}

	@Override
	public int hashCode() {
		return (x * 31 + y) * 31 + z;
	}
}
