// Stand-in for the Bukkit API (org.bukkit.event.inventory.CraftItemEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

/**
 * getInventory casts the view's top inventory to CraftingInventory, so another kind of top
 * inventory throws ClassCastException.
 */
public class CraftItemEvent extends InventoryClickEvent {
	private static final HandlerList handlers = new HandlerList();
	private final Recipe recipe;

	public CraftItemEvent(Recipe recipe, InventoryView what, SlotType type, int slot, ClickType click, InventoryAction action) {
		super(what, type, slot, click, action);
		this.recipe = recipe;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	@Override
	public CraftingInventory getInventory() {
		return (CraftingInventory) super.getInventory();
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
