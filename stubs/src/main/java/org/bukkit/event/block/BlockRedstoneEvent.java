// Stand-in for the Bukkit API (org.bukkit.event.block.BlockRedstoneEvent), for building and running Space without a server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockRedstoneEvent extends BlockEvent {
	private static final HandlerList handlers = new HandlerList();

	public BlockRedstoneEvent(Block block, int oldCurrent, int newCurrent) {
		super(block);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
