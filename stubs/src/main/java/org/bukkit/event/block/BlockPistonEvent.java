// Stand-in for the Bukkit API (org.bukkit.event.block.BlockPistonEvent), for building and running Space without a server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
	private final BlockFace direction;
	private boolean cancel;

	public BlockPistonEvent(Block block, BlockFace direction) {
		super(block);
		this.direction = direction;
	}

	public BlockFace getDirection() {
		return direction;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}
}
