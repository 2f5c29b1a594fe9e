// Stand-in for WorldEdit (com.sk89q.worldedit.session.PasteBuilder), for building and running Space without WorldEdit.
package com.sk89q.worldedit.session;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.extent.clipboard.Clipboard;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.math.BlockVector3;

import java.util.Map;

import org.bukkit.Material;

public class PasteBuilder {

	private final Clipboard clipboard;
	private final Extent target;
	private BlockVector3 to = BlockVector3.at(0, 0, 0);
	private boolean ignoreAirBlocks;

	PasteBuilder(Clipboard clipboard, Extent target) {
		this.clipboard = clipboard;
		this.target = target;
	}

	// where the clipboard's origin goes
	public PasteBuilder to(BlockVector3 to) {
		this.to = to;
		return this;
	}

	public PasteBuilder ignoreAirBlocks(boolean ignoreAirBlocks) {
		this.ignoreAirBlocks = ignoreAirBlocks;
		return this;
	}

	public Operation build() {
		return () -> {
			for (Map.Entry<BlockVector3, Material> block : clipboard.getBlocks().entrySet()) {
				// Only Material.AIR is skipped in this stub, while WorldEdit's ignore-air mask
				// also leaves out other air blocks, such as CAVE_AIR.
				if (!ignoreAirBlocks || block.getValue() != Material.AIR) target.setBlock(to.add(block.getKey()), block.getValue());
			}
			return null;
		};
	}
}
