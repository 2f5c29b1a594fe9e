// Stand-in for the Bukkit API (org.bukkit.event.inventory.PrepareInventoryResultEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Holds a result item that listeners may replace, returned uncopied.
 */
public class PrepareInventoryResultEvent extends InventoryEvent {
	private static final HandlerList handlers = new HandlerList();
	private ItemStack result;

	public PrepareInventoryResultEvent(InventoryView inventory, ItemStack result) {
		super(inventory);
		this.result = result;
	}

	public ItemStack getResult() {
		return result;
	}

	public void setResult(ItemStack result) {
		this.result = result;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
