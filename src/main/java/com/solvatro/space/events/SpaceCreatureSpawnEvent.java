/*
 * Runs every creature spawn through the dead-astronaut spawn logic first, then the world manager's
 * passive-mob prevention, at HIGHEST priority.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.mobs.DeadAstronaut;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SpaceCreatureSpawnEvent implements Listener {
	
	/**
	 * A single DeadAstronaut is built with the listener and reused for all spawns.
	 */
	private DeadAstronaut deadAstronaut = new DeadAstronaut();
	private Main main;
	
	public SpaceCreatureSpawnEvent(Main main) {
		this.main = main;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST)
	public void prepare(CreatureSpawnEvent e) {
		deadAstronaut.attemptSpawn(main, e);
		main.getWorldManager().attemptPassivePrevention(e);
	}
}
