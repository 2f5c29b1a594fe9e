/*
 * Forwards arrow pickups by players to a radiation manager created for this listener. LOWEST
 * priority makes it see the event before higher-priority listeners, which can then override what
 * it changes.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.RadiationManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupArrowEvent;

public class SpacePlayerPickupArrowEvent implements Listener {

	private RadiationManager radiationManager;
	
	public SpacePlayerPickupArrowEvent(Main main) {
		
		radiationManager = new RadiationManager(main);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void prepare(PlayerPickupArrowEvent event) {
		
		radiationManager.attemptCollect(event);
	}
}
