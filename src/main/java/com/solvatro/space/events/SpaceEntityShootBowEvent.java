/*
 * Sends each bow shot to a RadiationManager owned by this listener, at LOWEST priority so it sees
 * the event before higher-priority listeners.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.RadiationManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;

public class SpaceEntityShootBowEvent implements Listener {
	
	private RadiationManager radiationManager;
	
	public SpaceEntityShootBowEvent(Main main) {
		radiationManager = new RadiationManager(main);
	}
	
	@EventHandler(priority=EventPriority.LOWEST)
	public void prepare(EntityShootBowEvent e) {
		radiationManager.attemptShoot(e);
	}
}
