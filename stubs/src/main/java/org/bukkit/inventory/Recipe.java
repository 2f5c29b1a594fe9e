// Stand-in for the Bukkit API (org.bukkit.inventory.Recipe), for building and running Space without a server.
package org.bukkit.inventory;

public interface Recipe {

	ItemStack getResult();
}
