/*
 * Sends each resource pack status change from a player to a resource pack manager owned by this
 * listener. At HIGHEST priority it acts after lower-priority listeners have handled the same
 * status event.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.ResourcePackManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class SpacePlayerResourcePackStatusEvent implements Listener {

	private ResourcePackManager resourceManager;

	public SpacePlayerResourcePackStatusEvent(Main main) {

		resourceManager = new ResourcePackManager(main);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void status(PlayerResourcePackStatusEvent event) {

		resourceManager.resourceStatusEvent(event);
	}
}
