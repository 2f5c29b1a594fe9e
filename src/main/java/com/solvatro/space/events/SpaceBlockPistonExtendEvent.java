/*
 * Cancels a piston extension when any pushed block carries "conduit" metadata; the loop keeps
 * checking after a match, but one match is enough.
 */
package com.solvatro.space.events;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;

public class SpaceBlockPistonExtendEvent implements Listener {

	@EventHandler
	public void pistonExtend(BlockPistonExtendEvent e) {
		for (Block b : e.getBlocks()) {
			if (b.hasMetadata("conduit")) {
				e.setCancelled(true);
			}
		}
	}
}
