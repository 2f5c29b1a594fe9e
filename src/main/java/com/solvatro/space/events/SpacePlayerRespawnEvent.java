/*
 * On respawn, optionally gives the player a guide item and redirects the respawn to the planet's
 * respawn world when that differs from the planet's own world. It then re-enables gravity and
 * returns the items that SpaceEnchantmentManager holds as the player's undying inventory.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.worlds.Planet;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class SpacePlayerRespawnEvent implements Listener {

	private Main main;

	public SpacePlayerRespawnEvent(Main main) {

		this.main = main;
	}

	@EventHandler
	public void respawn(PlayerRespawnEvent event) {

		if (main.getConfig().getBoolean("Variables.Guide.Give-On-Respawn")) {

			if (PermissionManager.hasPermission(main, event.getPlayer(), Permissible.GUIDE, false)) {

				event.getPlayer().getInventory().addItem(main.getItems().spaceGuide);
			}
		}

		// The planet is looked up from the player's location when the event fires; null means no
		// planet matched, and the respawn location is left unchanged.
		Planet planet = main.getWorldManager().getPlanetByLocation(event.getPlayer().getLocation());

		if (planet != null && !planet.getWorld().equalsIgnoreCase(planet.getRespawnWorld())) {

			// If the named world isn't loaded, Bukkit.getWorld returns null and getSpawnLocation
			// throws; the catch logs the bad name and keeps the default respawn location.
			try {

				event.setRespawnLocation(Bukkit.getWorld(planet.getRespawnWorld()).getSpawnLocation());
			} catch (Exception e) {

				main.log("World \"" + planet.getRespawnWorld() + "\" does not exist. Please fix this in your worlds.yml");
			}
		}

		// Gravity is turned back on in every case, so a player who died in zero gravity does not
		// respawn floating.
		event.getPlayer().setGravity(true);

		// A null result means no saved items; otherwise each stack is added back to the inventory
		// one at a time.
		ArrayList<ItemStack> undyings = SpaceEnchantmentManager.getUndyingInventory(event.getPlayer());

		if (undyings != null) {

			for (ItemStack item : undyings) {

				event.getPlayer().getInventory().addItem(item);
			}
		}
	}
}
