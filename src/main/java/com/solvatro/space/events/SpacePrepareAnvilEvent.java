/*
 * Hands each anvil preparation to the enchantment manager's anvil logic. HIGHEST priority lets it
 * run after lower-priority listeners, so its changes to the event come after theirs.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareAnvilEvent;

public class SpacePrepareAnvilEvent implements Listener {

	private SpaceEnchantmentManager enchantManager;
	
	public SpacePrepareAnvilEvent(Main main) {
		
		enchantManager = new SpaceEnchantmentManager(main);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void prepare(PrepareAnvilEvent event) {
		
		enchantManager.attemptAnvil(event);
	}
}
