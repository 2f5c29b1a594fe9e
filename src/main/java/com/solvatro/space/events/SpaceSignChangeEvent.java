/*
 * Sends each sign text change to the sign manager at HIGHEST priority, so it runs after
 * lower-priority listeners and any change it makes to the event comes after theirs.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.SignManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SpaceSignChangeEvent implements Listener {

	private SignManager signManager;
	
	public SpaceSignChangeEvent(Main main) {
		
		signManager = new SignManager(main);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void prepare(SignChangeEvent event) {
		
		signManager.attemptChange(event);
	}
}
