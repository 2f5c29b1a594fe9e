// Stand-in for the Bukkit API (org.bukkit.inventory.CraftingInventory), for building and running Space without a server.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
	Recipe getRecipe();
}
