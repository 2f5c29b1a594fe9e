/*
 * Reacts only when a player starts sneaking, running four managers in order with the same event:
 * magnetic enchantment, elevator descent, gravity boot toggle and a custom item hook. Releasing
 * sneak does nothing here.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.GravityManager;
import com.solvatro.space.managers.blocks.Elevator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class SpacePlayerToggleSneakEvent implements Listener {

	private SpaceEnchantmentManager enchantmentManager;

	private Elevator elevator;
	private GravityManager gravityManager;
	private Main main;
	private CustomItemManager customItemManager;

	public SpacePlayerToggleSneakEvent(Main main) {

		this.main = main;
		enchantmentManager = new SpaceEnchantmentManager(main);
		elevator = new Elevator(main);
		gravityManager = new GravityManager(main);
		customItemManager = new CustomItemManager(main);
	}

	@EventHandler
	public void sneakToggle(PlayerToggleSneakEvent event) {

		// isSneaking on this event is the new state, so true means the sneak key was just pressed.
		if (event.isSneaking()) {

			enchantmentManager.attemptMagnetic(event);

			elevator.attemptMoveDown(main, event);

			gravityManager.attemptGBootToggle(main, event);
			
			customItemManager.onToggleSneak(event);
		}
	}
}
