// Stand-in for WorldEdit (com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard), for building and running Space without WorldEdit.
package com.sk89q.worldedit.extent.clipboard;

import com.sk89q.worldedit.math.BlockVector3;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

public class BlockArrayClipboard implements Clipboard {

	private final Map<BlockVector3, Material> blocks = new LinkedHashMap<>();

	@Override
	public Map<BlockVector3, Material> getBlocks() {
		return blocks;
	}
}
