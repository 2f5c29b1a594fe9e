/*
 * Passes every player item consumption to the custom food manager, with the shared Main, at
 * default priority.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class SpacePlayerItemConsumeEvent implements Listener {

    private CustomFoodManager customFoodManager;

    private Main main;

    public SpacePlayerItemConsumeEvent(Main main) {

        this.main = main;

        customFoodManager = new CustomFoodManager();

    }

    @EventHandler
    public void consume(PlayerItemConsumeEvent e) {

        customFoodManager.attemptConsume(main, e);

    }

}
