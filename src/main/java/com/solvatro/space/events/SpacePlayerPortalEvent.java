/*
 * Hands every player portal event to the portal manager's denyWorldChange check. HIGHEST priority
 * makes it run after lower-priority listeners, so its decision on the event comes after theirs.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.PortalManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;

public class SpacePlayerPortalEvent implements Listener {

	private PortalManager portalManager;

	public SpacePlayerPortalEvent(Main main) {

		portalManager = new PortalManager(main);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void prepare(PlayerPortalEvent event) {

		portalManager.denyWorldChange(event);
	}
}
