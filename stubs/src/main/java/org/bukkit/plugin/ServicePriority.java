// Stand-in for the Bukkit API (org.bukkit.plugin.ServicePriority), for building and running Space without a server.
package org.bukkit.plugin;

public enum ServicePriority {
	Lowest,
	Low,
	Normal,
	High,
	Highest
}
