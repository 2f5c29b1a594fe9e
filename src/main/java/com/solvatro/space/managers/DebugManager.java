/*
 * Implements a debug wand for armor stands: a player holding the item that matches the configured
 * debug wand, and holding the debug permission, can delete a stand by hitting it or print its
 * details by right-clicking it. Both handlers check isHoldingWand first and the permission check
 * second.
 */
package com.solvatro.space.managers;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;

public class DebugManager {

	public void attemptRemove(Main main, EntityDamageByEntityEvent event) {

		// Both casts assume the caller only passes events where a player hit an armor stand; any
		// other pairing throws ClassCastException.
		Player player = (Player) event.getDamager();
		ArmorStand entity = (ArmorStand) event.getEntity();
		
		if (isHoldingWand(main, player) && PermissionManager.hasPermission(main, player, Permissible.DEBUG, true) ) {
			entity.remove();
		}
		
	}
	
	public void attemptInteract(Main main, PlayerInteractAtEntityEvent event) {
		
		if (isHoldingWand(main, event.getPlayer())) {
			
			// The event is cancelled before the permission check, so the wand never performs its
			// normal interaction, even for players without permission.
			event.setCancelled(true);
			
			if (!PermissionManager.hasPermission(main, event.getPlayer(), Permissible.DEBUG, true)) {
				return;
			}
			
			ArmorStand entity = (ArmorStand) event.getRightClicked();
			
			// Sneaking shows the four armor slots; standing shows identity and state details.
			if (event.getPlayer().isSneaking()) {
				event.getPlayer().sendMessage("Helmet: " + entity.getEquipment().getHelmet());
				event.getPlayer().sendMessage("Chestplate: " + entity.getEquipment().getChestplate());
				event.getPlayer().sendMessage("Leggings: " + entity.getEquipment().getLeggings());
				event.getPlayer().sendMessage("Boots: " + entity.getEquipment().getBoots());
			} else {
				event.getPlayer().sendMessage("Custom Name: " + entity.getCustomName());
				event.getPlayer().sendMessage("Entity Name: " + entity.getName());
				event.getPlayer().sendMessage("Entity ID: " + entity.getEntityId());
				// Ticks are converted at 20 per second with integer division, e.g. 1500 ticks
				// prints 75 seconds, 1 minute and 0 hours.
				event.getPlayer().sendMessage("Ticks Lived: " + entity.getTicksLived() + " (" + entity.getTicksLived()/20 + " seconds) (" + entity.getTicksLived()/1200 + " minutes) (" + entity.getTicksLived()/72000 + " hours)");
				event.getPlayer().sendMessage("UUID: " + entity.getUniqueId());
				event.getPlayer().sendMessage("Collidable: " + entity.isCollidable());
				event.getPlayer().sendMessage("Invulnerable: " + entity.isInvulnerable());
				event.getPlayer().sendMessage("Small: " + entity.isSmall());
			}
			
		}
		
	}
	
	public boolean isHoldingWand(Main main, Player player) {
		
		if (player.getPlayer().getInventory().getItemInMainHand() != null) {
			if (player.getInventory().getItemInMainHand().isSimilar(main.getItems().debugWand)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
		
	}
	
}
