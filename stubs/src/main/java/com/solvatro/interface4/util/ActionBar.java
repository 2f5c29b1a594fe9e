// Stand-in for Interface4's ActionBar (com.solvatro.interface4.util.ActionBar), for building and running Space without the library.
package com.solvatro.interface4.util;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.entity.Player;

public class ActionBar {

	public static void send(Player player, String text) {
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
	}
}
