/*
 * Passes every dismount to RocketManager together with the plugin instance, so leaving a rocket
 * can be handled.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.RocketManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.spigotmc.event.entity.EntityDismountEvent;

public class SpaceEntityDismountEvent implements Listener {
	
	private Main main;
	/**
	 * Package-private and created when the listener is, one per listener.
	 */
	RocketManager rocketManager = new RocketManager();
	
	public SpaceEntityDismountEvent(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void dismount(EntityDismountEvent e) {
		rocketManager.attemptDismountRocket(main, e);
	}
}
