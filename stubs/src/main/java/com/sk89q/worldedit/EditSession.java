// Stand-in for WorldEdit (com.sk89q.worldedit.EditSession), for building and running Space without WorldEdit.
package com.sk89q.worldedit;

import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.Block;

// Queues block changes and writes them to the world when flushed or closed, keeping what each
// block was before so that undo can put it back.
public class EditSession implements Extent, AutoCloseable {

	private final World world;
	private final Map<BlockVector3, Material> queued = new LinkedHashMap<>();
	private final List<Object[]> history = new ArrayList<>();

	EditSession(World world) {
		this.world = world;
	}

	@Override
	public boolean setBlock(BlockVector3 position, Material block) throws WorldEditException {
		queued.put(position, block);
		return true;
	}

	public void flushSession() {
		for (Map.Entry<BlockVector3, Material> change : queued.entrySet()) {
			BlockVector3 at = change.getKey();
			Block block = world.getBukkitWorld().getBlockAt(at.getX(), at.getY(), at.getZ());
			history.add(new Object[] { at, block.getType() });
			block.setType(change.getValue());
		}
		queued.clear();
	}

	// Puts back, into the given session, what this session's changes replaced.
	public void undo(EditSession editSession) {
		for (int i = history.size() - 1; i >= 0; i--) {
			editSession.queued.put((BlockVector3) history.get(i)[0], (Material) history.get(i)[1]);
		}
	}

	@Override
	public void close() {
		flushSession();
	}
}
