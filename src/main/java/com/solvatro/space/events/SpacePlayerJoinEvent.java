/*
 * Calls the join handlers in a fixed order with the same event. It then schedules advancement
 * loading and restores any saved undying inventory. The guide manager is the shared one held by
 * Main, while the other handlers are built here. A stored undying inventory moves from the
 * inventory config into the in-memory map and is deleted from the file, so each one is handed back
 * at most once.
 */
package com.solvatro.space.events;

import com.solvatro.space.configuration.InventoryConfig;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.enchantments.UndyingInventory;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.GuideManager;
import com.solvatro.space.managers.ResourcePackManager;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.managers.UpdateManager;
import com.solvatro.space.managers.legacy.LegacyConverter;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 *  Event to when a player joins the server
 *  Resource pack
 *  Updates
 *  Guide
 *  Conversion
 *  Advancements
 *  Undying inventories
 */
public class SpacePlayerJoinEvent implements Listener {

	private ResourcePackManager resourceManager;
	private UpdateManager updateManager;
	private GuideManager guideManager;
	private Main main;
	private LegacyConverter converter;

	public SpacePlayerJoinEvent(Main main) {

		this.main = main;

		resourceManager = new ResourcePackManager(main);
		updateManager = new UpdateManager(main);
		guideManager = main.getGuideManager();
		converter = new LegacyConverter();
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void join(PlayerJoinEvent e) {

		resourceManager.attemptJoin(e);
		updateManager.attemptJoin(e);
		guideManager.attemptJoin(e);
		converter.attemptJoin(main, e);

		// Advancements
		if (Main.ADVANCEMENTS) {
		    // Advancement loading runs on the main thread 5 ticks after the join, which is a
		    // quarter second at 20 ticks per second.
		    Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                @Override
                public void run() {
                    SpaceAdvancementManager.load(e.getPlayer());
                }
            }, 5);
        }

        // Undying Inventories
        UndyingInventory undyingInventory = (UndyingInventory)InventoryConfig.getFile(main).get("Undying-Inventories." + e.getPlayer().getUniqueId().toString());
        // The entry is keyed by the player's UUID string under Undying-Inventories. A missing
        // entry gives null, and nothing is restored.
        if (undyingInventory != null) {
            SpaceEnchantmentManager.undyingMap.put(e.getPlayer(), undyingInventory);
            // Setting the path to null removes the entry. Saving straight away keeps a later
            // reload from restoring the same inventory a second time.
            InventoryConfig.getFile(main).set("Undying-Inventories." + e.getPlayer().getUniqueId().toString(), null);
            InventoryConfig.getFile(main).save();
        }
	}
}
