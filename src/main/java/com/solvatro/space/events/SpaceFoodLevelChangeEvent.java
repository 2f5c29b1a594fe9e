/*
 * Passes each food level change, with the plugin instance, to CustomFoodManager's lunchbox
 * handling; the event comes before the plugin in that call.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class SpaceFoodLevelChangeEvent implements Listener {
	
	private CustomFoodManager customFoodManager;
	private Main main;
	
	public SpaceFoodLevelChangeEvent(Main main) {
		this.main = main;
		customFoodManager = new CustomFoodManager();
	}
	
	@EventHandler
	public void foodUpdate(FoodLevelChangeEvent e) {
		customFoodManager.attemptLunchbox(e, main);
	}
}
