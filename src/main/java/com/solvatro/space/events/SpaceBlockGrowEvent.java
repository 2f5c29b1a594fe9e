/*
 * Hands crop and block growth to the shared world manager obtained from the plugin.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockGrowEvent;

public class SpaceBlockGrowEvent implements Listener {
	
	private Main main;
	
	public SpaceBlockGrowEvent(Main main) {
		this.main = main;
	}
	
	/**
	 * HIGHEST priority makes this run after lower-priority listeners, so its decision on the event
	 * comes late.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void prepare(BlockGrowEvent e) {
		main.getWorldManager().attemptGrow(e);
	}
}
