// Stand-in for the Bukkit API (org.bukkit.FluidCollisionMode), for building and running Space without a server.
package org.bukkit;

public enum FluidCollisionMode {
	NEVER, SOURCE_ONLY, ALWAYS
}
