/*
 * Gives each launched projectile to a gravity manager that is its own instance, separate from the
 * one the sneak listener uses. LOWEST priority runs it before other listeners of the launch.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.GravityManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class SpaceProjectileLaunchEvent implements Listener {

	private GravityManager gravityManager;
	
	public SpaceProjectileLaunchEvent(Main main) {
		
		gravityManager = new GravityManager(main);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void launch(ProjectileLaunchEvent event) {
		
		gravityManager.attemptLaunch(event);
	}
	
}
