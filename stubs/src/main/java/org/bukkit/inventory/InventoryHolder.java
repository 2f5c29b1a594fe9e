// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryHolder), for building and running Space without a server.
package org.bukkit.inventory;

public interface InventoryHolder {

	Inventory getInventory();
}
