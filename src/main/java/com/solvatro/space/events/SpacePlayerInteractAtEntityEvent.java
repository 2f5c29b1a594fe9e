/*
 * Passes every player interaction at an entity to the placeable manager, with the shared Main as
 * context, at the default priority.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.PlaceableManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class SpacePlayerInteractAtEntityEvent implements Listener {

	private PlaceableManager placableManager;

	private Main main;

	public SpacePlayerInteractAtEntityEvent(Main main) {

		this.main = main;

		placableManager = new PlaceableManager(main);

	}

	@EventHandler
	public void interact(PlayerInteractAtEntityEvent e) {

		placableManager.attemptInteract(main, e);

	}

}
