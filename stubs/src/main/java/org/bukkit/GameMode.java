// Stand-in for the Bukkit API (org.bukkit.GameMode), for building and running Space without a server.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
