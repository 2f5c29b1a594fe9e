/*
 * Hands every player item drop to a gravity manager created once in the constructor. Main is used
 * only to build that manager and is not kept.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.GravityManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class SpacePlayerDropItemEvent implements Listener {

	private GravityManager gravityManager;

	public SpacePlayerDropItemEvent(Main main) {
		gravityManager = new GravityManager(main);
	}

	@EventHandler
	public void dropEvent(PlayerDropItemEvent e) {
		gravityManager.attemptDrop(e);
	}

}
