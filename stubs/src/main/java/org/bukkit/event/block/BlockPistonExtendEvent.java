// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPistonExtendEvent), for building and running Space without a server.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

/**
 * Carries the piston's moved-block list, returned by getBlocks exactly as it was passed.
 */
public class BlockPistonExtendEvent extends BlockPistonEvent {
	private static final HandlerList handlers = new HandlerList();
	private final List<Block> blocks;

	public BlockPistonExtendEvent(Block block, List<Block> blocks, BlockFace direction) {
		super(block, direction);
		this.blocks = blocks;
	}

	public List<Block> getBlocks() {
		return blocks;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
