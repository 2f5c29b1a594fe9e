/*
 * Checks whether a sender holds a permission's node; the four-argument form can also tell a
 * refused sender which node is missing.
 */
package com.solvatro.space.managers.permissions;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;

public class PermissionManager {

	public static boolean hasPermission(CommandSender sender, Permissible permission) {
		return sender.hasPermission(permission.getNode());
	}

	public static boolean hasPermission(Main main, CommandSender sender, Permissible permission, boolean message) {
		if (hasPermission(sender, permission)) {
			return true;
		}
		if (message) {
			// The node fills %permission% in Messages.No-Permissions, then & colour codes in the
			// joined text are translated.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPrefix() + Lang.getFile(main).getString("Messages.No-Permissions").replace("%permission%", permission.getNode())));
		}
		return false;
	}
}
