// Stand-in for the Bukkit API (org.bukkit.entity.Item), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

	ItemStack getItemStack();

	void setItemStack(ItemStack stack);
}
