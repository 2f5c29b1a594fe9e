// Stand-in for WorldEdit (com.sk89q.worldedit.extent.clipboard.Clipboard), for building and running Space without WorldEdit.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.Map;

import org.bukkit.Material;

public interface Clipboard {

	// the blocks by their offset from the clipboard's origin
	Map<BlockVector3, Material> getBlocks();
}
