/*
 * Passes durability damage on player items to the static EnergizedItem handler at HIGHEST
 * priority, so it runs after lower-priority listeners have had a chance to change or cancel the
 * damage.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemDamageEvent;

public class SpacePlayerItemDamageEvent implements Listener {

    private Main main;

    public SpacePlayerItemDamageEvent(Main main) {
        this.main = main;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void prepare(PlayerItemDamageEvent e) {
        EnergizedItem.onItemDamage(main, e);
    }

}
