/*
 * Passes each crafting-grid preparation to the crafting manager held by Main, fetched on every
 * event rather than cached. HIGHEST priority places it after lower-priority listeners.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;

public class SpacePrepareItemCraftEvent implements Listener {

	private Main main;
	
	public SpacePrepareItemCraftEvent(Main main) {
		
		this.main = main;
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void prepareCraft(PrepareItemCraftEvent event) {
		
		main.getCraftingManager().monitorTheGrid(event);
	}
	
}
