// Stand-in for Interface4's plug-in class (com.solvatro.interface4.main.Interface4), for building and running Space without the library.
package com.solvatro.interface4.main;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

// The hook flags tell which protection plug-ins run on the server; they are set when Interface4 is enabled.
public class Interface4 extends JavaPlugin {

	public static boolean WORLDGUARD, TOWNY, LANDS, GRIEFPREVENTION, RESIDENCE;

	@Override
	public void onEnable() {
		PluginManager manager = getServer().getPluginManager();
		WORLDGUARD = manager.getPlugin("WorldGuard") != null;
		TOWNY = manager.getPlugin("Towny") != null;
		LANDS = manager.getPlugin("Lands") != null;
		GRIEFPREVENTION = manager.getPlugin("GriefPrevention") != null;
		RESIDENCE = manager.getPlugin("Residence") != null;
	}
}
