/*
 * On a player's first join, and only when the guide config option is on, puts the space guide item
 * from this manager's own Items instance into their inventory.
 */
package com.solvatro.space.managers;

import com.solvatro.space.gui.items.Items;
import com.solvatro.space.main.Main;

import org.bukkit.event.player.PlayerJoinEvent;

public class GuideManager {

	private Main main;

	private Items items;

	public GuideManager(Main main) {

		this.main = main;
		items = new Items(main);

	}

	public void attemptJoin(PlayerJoinEvent event) {

		if (main.getConfig().getBoolean("Variables.Guide.Give-On-First-Join")) {
			if (!event.getPlayer().hasPlayedBefore()) {
				event.getPlayer().getInventory().addItem(items.spaceGuide);
			}
		}

	}

}
