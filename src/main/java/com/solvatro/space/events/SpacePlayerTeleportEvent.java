/*
 * Sets the player's gravity from each teleport's destination: off for a zero-gravity planet, on
 * for any other planet, and on when going to a non-planet location while it was off.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class SpacePlayerTeleportEvent implements Listener {

	private Main main;

	public SpacePlayerTeleportEvent(Main main) {

		this.main = main;
	}

	/**
	 * LOWEST priority runs this before other listeners, so gravity is already set even if a later
	 * listener changes or cancels the teleport.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void teleport(PlayerTeleportEvent event) {

		Planet to = main.getWorldManager().getPlanetByLocation(event.getTo());

		if (to != null) {

			if (to.isZeroGravity()) {

				event.getPlayer().setGravity(false);
			} else {

				event.getPlayer().setGravity(true);
			}

		} else if (!event.getPlayer().hasGravity()) {

			event.getPlayer().setGravity(true);
		}

	}
}
