// Stand-in for the Bukkit API (org.bukkit.generator.WorldInfo), for building and running Space without a server.
package org.bukkit.generator;

import java.util.UUID;

import org.bukkit.World;

public interface WorldInfo {
	String getName();

	UUID getUID();

	World.Environment getEnvironment();

	long getSeed();

	int getMinHeight();

	int getMaxHeight();
}
