/*
 * Forwards every chat message to TeleporterGUI.attemptChat, which receives both the plugin
 * instance and the event; Bukkit may fire this event off the main thread.
 */
package com.solvatro.space.events;

import com.solvatro.space.gui.TeleporterGUI;
import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class SpaceAsyncPlayerChatEvent implements Listener {
	
	private Main main;
	
	public SpaceAsyncPlayerChatEvent(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void chat(AsyncPlayerChatEvent e) {
		TeleporterGUI.attemptChat(main, e);
	}

}
