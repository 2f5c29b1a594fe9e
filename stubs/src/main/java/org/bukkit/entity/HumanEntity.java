// Stand-in for the Bukkit API (org.bukkit.entity.HumanEntity), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike Bukkit's HumanEntity, this stub does not extend AnimalTamer, so it cannot stand where one
 * is expected.
 */
public interface HumanEntity extends LivingEntity, InventoryHolder {

	@Override
	PlayerInventory getInventory();

	Inventory getEnderChest();

	InventoryView getOpenInventory();

	InventoryView openInventory(Inventory inventory);

	void openInventory(InventoryView inventory);

	InventoryView openWorkbench(Location location, boolean force);

	void closeInventory();

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	ItemStack getItemOnCursor();

	void setItemOnCursor(ItemStack item);

	int getCooldown(org.bukkit.Material material);

	void setCooldown(org.bukkit.Material material, int ticks);

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	int getFoodLevel();

	void setFoodLevel(int value);

	void setSaturation(float value);
}
