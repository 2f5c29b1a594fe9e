// Stand-in for the Bukkit API (org.bukkit.event.inventory.PrepareAnvilEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * getInventory casts the top inventory to AnvilInventory, so any other view throws
 * ClassCastException.
 */
public class PrepareAnvilEvent extends PrepareInventoryResultEvent {
	private static final HandlerList handlers = new HandlerList();

	public PrepareAnvilEvent(InventoryView inventory, ItemStack result) {
		super(inventory, result);
	}

	@Override
	public AnvilInventory getInventory() {
		return (AnvilInventory) super.getInventory();
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
