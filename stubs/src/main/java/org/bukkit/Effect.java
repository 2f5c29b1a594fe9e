// Stand-in for the Bukkit API (org.bukkit.Effect), for building and running Space without a server.
package org.bukkit;

public enum Effect {
	EXTINGUISH, MOBSPAWNER_FLAMES
}
