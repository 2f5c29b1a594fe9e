/*
 * Routes each block break through three handlers in a fixed order: glass-break prevention from the
 * enchantment manager, then custom ore handling, then custom item handling.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.blocks.ores.CustomOreManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class SpaceBlockBreakEvent implements Listener {
	
	private SpaceEnchantmentManager enchantmentManager;
	private CustomOreManager oreManager;
	private CustomItemManager customItems;
	
	/**
	 * Each listener instance builds its own three managers once, so they are reused for every
	 * break event rather than created per event.
	 */
	public SpaceBlockBreakEvent(Main main) {
		enchantmentManager = new SpaceEnchantmentManager(main);
		oreManager = new CustomOreManager(main);
		customItems = new CustomItemManager(main);
	}
	
	@EventHandler
	public void blockBreak(BlockBreakEvent e) {
		enchantmentManager.preventGlassBreak(e);
		oreManager.attemptBreak(e);
		customItems.attemptBreak(e);
	}
}
