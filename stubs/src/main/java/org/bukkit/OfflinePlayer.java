// Stand-in for the Bukkit API (org.bukkit.OfflinePlayer), for building and running Space without a server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	boolean isOnline();

	boolean hasPlayedBefore();

	Player getPlayer();
}
