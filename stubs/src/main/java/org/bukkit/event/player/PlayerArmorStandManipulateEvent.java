// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerArmorStandManipulateEvent), for building and running Space without a server.
package org.bukkit.event.player;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerArmorStandManipulateEvent extends PlayerInteractEntityEvent {
	private static final HandlerList handlers = new HandlerList();
	private final EquipmentSlot slot;

	/**
	 * This stub drops playerItem and armorStandItem, while Bukkit keeps them for getPlayerItem()
	 * and getArmorStandItem().
	 */
	public PlayerArmorStandManipulateEvent(Player who, ArmorStand clickedEntity, ItemStack playerItem, ItemStack armorStandItem, EquipmentSlot slot, EquipmentSlot hand) {
		super(who, clickedEntity, hand);
		this.slot = slot;
	}

	public EquipmentSlot getSlot() {
		return slot;
	}

	@Override
	public ArmorStand getRightClicked() {
		return (ArmorStand) clickedEntity;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
