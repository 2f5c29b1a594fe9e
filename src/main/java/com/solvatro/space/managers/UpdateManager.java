package com.solvatro.space.managers;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;

import com.solvatro.space.main.Main;

public class UpdateManager {

	private Main main;
	// The newest release known to this server; no release source is checked, so it stays unknown until set
	private static String latest;

	public UpdateManager(Main main) {
		this.main = main;
	}

	public static void setLatest(String version) {
		latest = version;
	}

	public void attemptJoin(PlayerJoinEvent event) {
		// Only staff hear about updates
		Player player = event.getPlayer();
		if (player.isOp() && latest != null && !latest.equals(main.getDescription().getVersion())) {
			player.sendMessage(main.getPrefix() + ChatColor.YELLOW + "Space " + latest + " is available (this server runs " + main.getDescription().getVersion() + ").");
		}
	}
}
