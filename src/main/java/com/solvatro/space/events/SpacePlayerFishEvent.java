/*
 * Forwards every fishing event to the custom item manager's reel handling at default priority.
 * Main is used only to build the manager and is not stored.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomItemManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class SpacePlayerFishEvent implements Listener {

    private CustomItemManager customItems;

    public SpacePlayerFishEvent(Main main) {
        customItems = new CustomItemManager(main);
    }

    @EventHandler
    public void fish(PlayerFishEvent e) {
        customItems.attemptReel(e);
    }

}
