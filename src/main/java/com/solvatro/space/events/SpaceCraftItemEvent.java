/*
 * Forwards crafting to the advancement manager only while the static Main.ADVANCEMENTS flag is
 * set.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.SpaceAdvancementManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;

public class SpaceCraftItemEvent implements Listener {
	
	private Main main;
	
	public SpaceCraftItemEvent(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void craftEvent(CraftItemEvent e) {
		// The flag is read on each craft, so changing it at runtime takes effect on the next
		// craft.
		if (Main.ADVANCEMENTS) {
			SpaceAdvancementManager.attemptCraft(main, e);
		}
	}
}
