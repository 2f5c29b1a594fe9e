// Stand-in for the Bukkit API (org.bukkit.plugin.Plugin), for building and running Space without a server.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
	File getDataFolder();

	PluginDescriptionFile getDescription();

	Server getServer();

	boolean isEnabled();

	void onDisable();

	void onEnable();

	Logger getLogger();

	String getName();
}
