// Stand-in for Interface4's JSON (com.solvatro.interface4.util.json.JSON), for building and running Space without the library.
package com.solvatro.interface4.util.json;

import com.solvatro.interface4.util.json.components.JSONComponent;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.entity.Player;

public class JSON {

	// Sends the components to the player as one chat line.
	public static void send(Player player, JSONComponent... components) {
		BaseComponent[] line = new BaseComponent[components.length];
		for (int i = 0; i < components.length; i++) line[i] = components[i].toComponent();
		player.spigot().sendMessage(line);
	}
}
