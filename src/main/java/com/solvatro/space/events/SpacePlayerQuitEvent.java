/*
 * Clears per-player state when a player leaves. It saves advancements when they are enabled,
 * writes any held undying inventory to the inventory file and drops the player's guide history.
 */
package com.solvatro.space.events;

import com.solvatro.space.configuration.InventoryConfig;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.gui.guide.GuideHistoryManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.SpaceAdvancementManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class SpacePlayerQuitEvent implements Listener {

	private Main main;

	public SpacePlayerQuitEvent(Main main) {

		this.main = main;
	}

	@EventHandler
	public void quit(PlayerQuitEvent event) {

		// Advancement saving is skipped entirely when the ADVANCEMENTS flag is off.
		if (Main.ADVANCEMENTS) {

			SpaceAdvancementManager.save(event.getPlayer(), true);
		}

		// The in-memory entry is written under the player's UUID before it is removed from the
		// map, so the items outlive the session; the file is saved to disk only after both steps.
		if (SpaceEnchantmentManager.undyingMap.containsKey(event.getPlayer())) {

			InventoryConfig.getFile(main)
					.set("Undying-Inventories." + event.getPlayer().getUniqueId().toString(),
							SpaceEnchantmentManager.undyingMap.get(event.getPlayer()));

			SpaceEnchantmentManager.undyingMap.remove(event.getPlayer());

			InventoryConfig.getFile(main).save();
		}

		GuideHistoryManager.remove(event.getPlayer());
	}
}
