// Stand-in for WorldEdit (com.sk89q.worldedit.extent.Extent), for building and running Space without WorldEdit.
package com.sk89q.worldedit.extent;

import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.Material;

// Something blocks can be written to; blocks are Bukkit Materials here.
public interface Extent {

	boolean setBlock(BlockVector3 position, Material block) throws WorldEditException;
}
