/*
 * Lets the gliding manager handle each glide toggle first, with the plugin instance, and then the
 * custom item manager's glide handling, at HIGHEST priority.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.GlidingManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityToggleGlideEvent;

public class SpaceEntityToggleGlideEvent implements Listener {
	
	private Main main;
	private GlidingManager glidingManager;
	private CustomItemManager customItemManager;
	
	/**
	 * GlidingManager needs no plugin reference to build, while CustomItemManager takes it.
	 */
	public SpaceEntityToggleGlideEvent(Main main) {
		this.main = main;
		glidingManager = new GlidingManager();
		customItemManager = new CustomItemManager(main);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void prepare(EntityToggleGlideEvent e) {
		glidingManager.attemptToggle(main, e);
		customItemManager.toggleGlide(e);
	}
}
