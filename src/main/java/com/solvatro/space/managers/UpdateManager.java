package com.solvatro.space.managers;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;

import com.solvatro.interface4.util.VersionUtils;
import com.solvatro.space.main.Main;

public class UpdateManager {

	// Space's resource id, which the update check asks for; the id is not in the code, so 0 stands for it
	public static final int RESOURCE_ID = 0;

	private Main main;

	public UpdateManager(Main main) {
		this.main = main;
	}

	public void attemptJoin(PlayerJoinEvent event) {
		// Only staff hear about updates, checked the way Main checks Interface4
		Player player = event.getPlayer();
		if (player.isOp() && !VersionUtils.isLatest(main, RESOURCE_ID)) {
			player.sendMessage(main.getPrefix() + ChatColor.YELLOW + "A newer version of Space is available (this server runs " + main.getDescription().getVersion() + ").");
		}
	}
}
