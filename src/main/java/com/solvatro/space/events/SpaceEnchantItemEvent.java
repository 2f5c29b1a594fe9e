/*
 * Hands enchanting-table events to a SpaceEnchantmentManager owned by this listener, at HIGHEST
 * priority so it runs after lower-priority listeners.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;

public class SpaceEnchantItemEvent implements Listener {
	
	private SpaceEnchantmentManager enchantManager;
	
	public SpaceEnchantItemEvent(Main main) {
		enchantManager = new SpaceEnchantmentManager(main);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void enchant(EnchantItemEvent e) {
		enchantManager.attemptEnchant(e);
	}

}
