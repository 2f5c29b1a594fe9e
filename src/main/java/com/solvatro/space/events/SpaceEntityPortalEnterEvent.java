/*
 * Sends every portal contact to a PortalManager owned by this listener; HIGHEST priority lets it
 * act after lower-priority listeners.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.PortalManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPortalEnterEvent;

public class SpaceEntityPortalEnterEvent implements Listener {
	
	private PortalManager portalManager;
	
	public SpaceEntityPortalEnterEvent(Main main) {
		portalManager = new PortalManager(main);
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void prepare(EntityPortalEnterEvent e) {
		portalManager.attemptEnter(e);
	}
}
