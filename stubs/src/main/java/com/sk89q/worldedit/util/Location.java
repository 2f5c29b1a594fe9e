// Stand-in for WorldEdit (com.sk89q.worldedit.util.Location), for building and running Space without WorldEdit.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public class Location {

	private final World extent;
	private final double x, y, z;

	public Location(World extent, double x, double y, double z) {
		this.extent = extent;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getExtent() {
		return extent;
	}

	public BlockVector3 toBlockPoint() {
		return BlockVector3.at(x, y, z);
	}
}
