// Stand-in for the Bukkit API (org.bukkit.inventory.Inventory), for building and running Space without a server.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {

	int getSize();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	HashMap<Integer, ItemStack> removeItem(ItemStack... items);

	ItemStack[] getContents();

	boolean contains(Material material);

	boolean contains(ItemStack item);

	int first(Material material);

	int firstEmpty();

	boolean isEmpty();

	void clear(int index);

	void clear();

	InventoryType getType();

	InventoryHolder getHolder();

	Location getLocation();
}
