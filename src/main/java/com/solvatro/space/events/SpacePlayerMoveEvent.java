/*
 * Routes every player movement event to four feature managers created once per listener: void
 * traversal, elevator ascent, gliding and kinetic leggings. Each manager gets the same event
 * object in a fixed order, so any change an earlier manager makes to the event is seen by the
 * later ones.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.GlidingManager;
import com.solvatro.space.managers.blocks.Elevator;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class SpacePlayerMoveEvent implements Listener {

	private SpaceEnchantmentManager enchantmentManager;
	private Elevator elevator;
	private Main main;
	private GlidingManager glidingManager;
	private CustomItemManager customItemManager;

	public SpacePlayerMoveEvent(Main main) {
		
		this.main = main;
		
		enchantmentManager = new SpaceEnchantmentManager(main);
		elevator = new Elevator(main);
		glidingManager = new GlidingManager();
		customItemManager = new CustomItemManager(main);
	}

	@EventHandler
	public void move(PlayerMoveEvent event) {

		// Void traversal is only attempted while the player is sneaking at the moment of the move;
		// the other three run on every move.
		if (event.getPlayer().isSneaking()) {
			enchantmentManager.attemptVoidTraversal(event);
		}

		elevator.attemptMoveUp(main, event);
		
		glidingManager.attemptMove(main, event);
		
		customItemManager.attemptUseKineticLeggings(main, event);
	}
}
