// Stand-in for the Bukkit API (org.bukkit.event.inventory.PrepareItemCraftEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
	private static final HandlerList handlers = new HandlerList();
	private final CraftingInventory matrix;

	/**
	 * The isRepair argument is dropped in this stub, while Bukkit keeps it and returns it from
	 * isRepair().
	 */
	public PrepareItemCraftEvent(CraftingInventory what, InventoryView view, boolean isRepair) {
		super(view);
		this.matrix = what;
	}

	public Recipe getRecipe() {
		return matrix.getRecipe();
	}

	@Override
	public CraftingInventory getInventory() {
		return matrix;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
