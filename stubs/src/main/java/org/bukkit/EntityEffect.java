// Stand-in for the Bukkit API (org.bukkit.EntityEffect), for building and running Space without a server.
package org.bukkit;

public enum EntityEffect {
	TELEPORT_ENDER
}
