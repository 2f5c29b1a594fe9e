/*
 * Cancels a piston retraction when any pulled block carries "conduit" metadata, matching the
 * extend handler so conduits stay in place.
 */
package com.solvatro.space.events;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonRetractEvent;

public class SpaceBlockPistonRetractEvent implements Listener {

	@EventHandler
	public void pistonRetract(BlockPistonRetractEvent e) {
		for (Block b : e.getBlocks()) {
			if (b.hasMetadata("conduit")) {
				e.setCancelled(true);
			}
		}
	}
	
	
}
