// Stand-in for the Bukkit API (org.bukkit.inventory.AnvilInventory), for building and running Space without a server.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {

	void setRepairCost(int levels);
}
