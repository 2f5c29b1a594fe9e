/*
 * Sends a player to a planet. An optional permission check comes first. The player's current world
 * location is then saved, and space-station worlds go through the "/space station" command. Other
 * planets teleport the player to their saved location there, or to the world spawn.
 */
package com.solvatro.space.managers;

import com.solvatro.space.configuration.DatabaseManager;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LocationManager {
	
	public static void teleportToPlanet(Main main, Planet planet, Player player) {
		boolean allowed = true;
		// Errors from the permission lookup are swallowed, and the player stays allowed.
		try {
			if(planet.hasPermission()) {
				if(!player.hasPermission(planet.getPermission())) {
					allowed = false;
				}
			}
		} catch (Exception e) {}
		
		try {
			if(allowed) {
				// Saved before leaving, keyed by the world the player is in now, so returning
				// there can restore this spot.
				DatabaseManager.savePlanetLocation(main, player, player.getWorld().getName());
				if(planet.getWorld().equals(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {
					// When checkStatus reports no "station" status, this adds 400 ticks (20
					// seconds) of Damage Resistance at amplifier 200 before the command runs.
					if(!DatabaseManager.checkStatus(main, player, "station")) player.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 400, 200, true, true));
					player.chat("/space station");
				} else {
					if(DatabaseManager.planetLocationStored(main, player, planet.getWorld())) {
						player.teleport(DatabaseManager.loadPlanetLocation(main, player, planet.getWorld()));
					} else {
						player.teleport(Bukkit.getWorld(planet.getWorld()).getSpawnLocation());
					}
				}
			} else {
				player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.No-Permissions").replaceAll("%permission%", planet.getPermission())));
			}
		} catch (Exception e) {
			Bukkit.getLogger().severe("An error has occured: does the world " + planet.getWorld() + " exist?");
			e.printStackTrace();
		}
	}
	
}
