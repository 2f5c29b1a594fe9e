// Stand-in for WorldGuard (com.sk89q.worldguard.bukkit.WorldGuardPlugin), for building and running Space without WorldGuard.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.registry.SimpleFlagRegistry;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

// The WorldGuard plug-in. Once it is enabled, no more flags can be registered.
public class WorldGuardPlugin extends JavaPlugin {

	public static WorldGuardPlugin inst() {
		return (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
	}

	@Override
	public void onEnable() {
		((SimpleFlagRegistry) WorldGuard.getInstance().getFlagRegistry()).setInitialized(true);
	}

	public LocalPlayer wrapPlayer(Player player) {
		return player::getUniqueId;
	}
}
