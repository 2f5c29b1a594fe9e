package com.solvatro.space.managers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.resources.ResourceWrapper;
import com.solvatro.space.managers.resources.ResourceWrapper_1_16;
import com.solvatro.space.managers.resources.ResourceWrapper_1_17;
import com.solvatro.space.managers.resources.ResourceWrapper_1_18;
import com.solvatro.space.managers.resources.ResourceWrapper_1_19;
import com.solvatro.space.managers.resources.ResourceWrapper_1_20;
import com.solvatro.space.managers.resources.ResourceWrapper_OTHER;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class ResourcePackManager {

	private Main main;
	private ResourceWrapper wrapper;

	public ResourcePackManager(Main main) {
		this.main = main;

		// Pick the wrapper matching the server version
		String version = Bukkit.getServer().getClass().getPackage().getName();

		
		if (version.contains("1_16")) {
			this.wrapper = new ResourceWrapper_1_16();
		} else if (version.contains("1_17")) {
			this.wrapper = new ResourceWrapper_1_17();
		} else if (version.contains("1_18")) {
			this.wrapper = new ResourceWrapper_1_18();
		} else if (version.contains("1_19")) {
			this.wrapper = new ResourceWrapper_1_19();
		} else if (version.contains("1_20")) {
			this.wrapper = new ResourceWrapper_1_20();
		} else {
			main.log("Unsupported resource pack version - please contact support if you see this");
			this.wrapper = new ResourceWrapper_OTHER();
		}
	}

	public void sendPack(Player player, boolean isSelf) {
		// We have wrappers for this!

		// Message
		if (isSelf) {
			player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Sent-Resource-Pack")));
		}

		// If we have a hash, send the request with It. Else, without it
		if (main.getConfig().getString("Variables.Resource-Pack.Hash").equalsIgnoreCase("null")) {
			wrapper.sendResourcePack(player, main.getConfig().getBoolean("Variables.Resource-Pack.Kick.Enabled"), main.getConfig().getString("Variables.Resource-Pack.Link"), null);
		} else {
			wrapper.sendResourcePack(player, main.getConfig().getBoolean("Variables.Resource-Pack.Kick.Enabled"), main.getConfig().getString("Variables.Resource-Pack.Link"), main.getConfig().getString("Variables.Resource-Pack.Hash"));
		}
	}

	public void attemptJoin(PlayerJoinEvent event) {
		// We send the pack to the player when they join if this is specified.
		// Only activate through config

		if (main.getConfig().getBoolean("Variables.Resource-Pack.Send-On-Join")) {
			sendPack(event.getPlayer(), false);
		}

	}

	public void resourceStatusEvent(PlayerResourcePackStatusEvent event) {
		// If the player declined the pack and they have to download It, kick them.
		// Only activate through config

		if (main.getConfig().getBoolean("Variables.Resource-Pack.Kick.Enabled")) {
			if (event.getStatus() == PlayerResourcePackStatusEvent.Status.DECLINED) {
				event.getPlayer().kickPlayer(main.getPrefix() + main.getConfig().getString("Variables.Resource-Pack.Kick.Message"));
			}
		}

	}

}
