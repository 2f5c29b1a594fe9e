/*
 * Sends each block placement first to the placeable manager, which also receives the plugin
 * instance, and then to the custom ore manager.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.PlaceableManager;
import com.solvatro.space.managers.blocks.ores.CustomOreManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class SpaceBlockPlaceEvent implements Listener {
	
	private PlaceableManager placableManager;
	private Main main;
	private CustomOreManager oreManager;
	
	/**
	 * Both managers are created once per listener and kept for all later placements.
	 */
	public SpaceBlockPlaceEvent(Main main) {
		this.main = main;
		placableManager = new PlaceableManager(main);
		oreManager = new CustomOreManager(main);
	}
	
	@EventHandler
	public void blockPlace(BlockPlaceEvent e) {
		placableManager.attemptPlace(main, e);
		oreManager.attemptPlace(e);
	}
}
