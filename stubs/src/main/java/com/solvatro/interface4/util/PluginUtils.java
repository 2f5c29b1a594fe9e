// Stand-in for Interface4's PluginUtils (com.solvatro.interface4.util.PluginUtils), for building and running Space without the library.
package com.solvatro.interface4.util;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginUtils {

	public static Plugin getMain(String name) {
		return Bukkit.getPluginManager().getPlugin(name);
	}
}
