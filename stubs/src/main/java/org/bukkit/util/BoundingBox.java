// Stand-in for the Bukkit API (org.bukkit.util.BoundingBox), for building and running Space without a server.
package org.bukkit.util;

import org.bukkit.block.BlockFace;

public class BoundingBox implements Cloneable {
	private double minX;
	private double minY;
	private double minZ;
	private double maxX;
	private double maxY;
	private double maxZ;

	public BoundingBox(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
		maxZ = Math.max(z1, z2);
	}

	/**
	 * A negative expansion larger than half the box leaves min above max here, whereas Bukkit
	 * clamps the shrink so min never passes max.
	 */
	public BoundingBox expand(double expansion) {
		minX -= expansion;
		minY -= expansion;
		minZ -= expansion;
		maxX += expansion;
		maxY += expansion;
		maxZ += expansion;
		return this;
	}

	public boolean contains(double x, double y, double z) {
		return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
	}

	public boolean overlaps(BoundingBox other) {
		return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY && minZ < other.maxZ && maxZ > other.minZ;
	}

	/**
	 * No argument checks: a zero direction normalises to NaN and yields null here, where Bukkit
	 * throws IllegalArgumentException.
	 */
	public RayTraceResult rayTrace(Vector start, Vector direction, double maxDistance) {
		Vector dir = direction.clone().normalize();
		double[] o = {start.getX(), start.getY(), start.getZ()};
		double[] d = {dir.getX(), dir.getY(), dir.getZ()};
		double[] min = {minX, minY, minZ};
		double[] max = {maxX, maxY, maxZ};
		BlockFace[][] faces = {{BlockFace.WEST, BlockFace.EAST}, {BlockFace.DOWN, BlockFace.UP}, {BlockFace.NORTH, BlockFace.SOUTH}};
		double tMin = Double.NEGATIVE_INFINITY;
		double tMax = Double.POSITIVE_INFINITY;
		BlockFace hitMin = null;
		BlockFace hitMax = null;
		for (int i = 0; i < 3; i++) {
			if (d[i] == 0) {
				if (o[i] < min[i] || o[i] > max[i]) {
					return null;
				}
				continue;
			}
			double t1 = (min[i] - o[i]) / d[i];
			double t2 = (max[i] - o[i]) / d[i];
			BlockFace f1 = faces[i][0];
			BlockFace f2 = faces[i][1];
			if (t1 > t2) {
				double t = t1;
				t1 = t2;
				t2 = t;
				BlockFace f = f1;
				f1 = f2;
				f2 = f;
			}
			if (t1 > tMin) {
				tMin = t1;
				hitMin = f1;
			}
			if (t2 < tMax) {
				tMax = t2;
				hitMax = f2;
			}
		}
		if (tMax < 0 || tMin > tMax) {
			return null;
		}
		double t = tMin < 0 ? tMax : tMin;
		BlockFace face = tMin < 0 ? hitMax : hitMin;
		if (t > maxDistance) {
			return null;
		}
		return new RayTraceResult(dir.multiply(t).add(start), face);
	}

	@Override
	public BoundingBox clone() {
		try {
			return (BoundingBox) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return "BoundingBox [minX=" + minX + ", minY=" + minY + ", minZ=" + minZ + ", maxX=" + maxX + ", maxY=" + maxY + ", maxZ=" + maxZ + "]";
	}
}
