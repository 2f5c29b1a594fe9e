/*
 * Sets a player's gravity after they change world, based on the planet found at their new
 * location.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

public class SpacePlayerChangedWorldEvent implements Listener {

	private Main main;

	public SpacePlayerChangedWorldEvent(Main main) {
		this.main = main;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void changedWorld(PlayerChangedWorldEvent e) {
		// The location is read after the world change, so the lookup finds the destination planet.
		// A null result turns gravity back on only if it was off.
		Planet planet = main.getWorldManager().getPlanetByLocation(e.getPlayer().getLocation());
		if (planet != null) {
			// Planet found
			if (planet.isZeroGravity()) {
				// Disable gravity
				e.getPlayer().setGravity(false);
			} else {
				// Planet has gravity
				e.getPlayer().setGravity(true);
			}
		} else {
			// Not on a planet, restore gravity if needed
			if (!e.getPlayer().hasGravity()) {
				// Player has no gravity
				e.getPlayer().setGravity(true);
			}
		}
	}

}
