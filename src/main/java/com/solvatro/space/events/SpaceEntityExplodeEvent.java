/*
 * Hands entity explosions to the world manager's creeper explosion handling, at HIGHEST priority
 * so it runs after lower-priority listeners.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class SpaceEntityExplodeEvent implements Listener {
	
	private Main main;
	
	public SpaceEntityExplodeEvent(Main main) {
		this.main = main;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void prepare(EntityExplodeEvent e) {
		main.getWorldManager().attemptCreeperExplosion(e);
	}
}
