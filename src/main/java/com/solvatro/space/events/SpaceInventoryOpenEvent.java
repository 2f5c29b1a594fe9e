/*
 * Passes every inventory open event to the legacy converter at LOWEST priority, with the shared
 * Main as context.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.legacy.LegacyConverter;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

public class SpaceInventoryOpenEvent implements Listener {

    private Main main;
    private LegacyConverter legacyConvertor = new LegacyConverter();

    public SpaceInventoryOpenEvent(Main plugin) {

        main = plugin;

        // The field initializer has already created a converter. This assignment replaces it, so
        // open uses the one made here.
        legacyConvertor = new LegacyConverter();

    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void open(InventoryOpenEvent e) {

        legacyConvertor.attemptOpen(main, e);
        
    }

}
