// Stand-in for the Bukkit API (org.bukkit.event.block.BlockExpEvent), for building and running Space without a server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockExpEvent extends BlockEvent {
	private static final HandlerList handlers = new HandlerList();

	public BlockExpEvent(Block block, int exp) {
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
