// Stand-in for the Bukkit API (org.bukkit.entity.ItemFrame), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Entity {

	ItemStack getItem();

	void setItem(ItemStack item);
}
