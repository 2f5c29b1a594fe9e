package com.solvatro.space.managers;

import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TankManager {

	/**
	 * @return The tank the player breathes from: an infinite tank, else the first oxygen tank
	 * with oxygen left (off hand first, then the inventory in order), else null
	 */
	public static ItemStack getTank(Main main, Player player) {
		ArrayList<ItemStack> items = new ArrayList<ItemStack>();
		items.add(player.getInventory().getItemInOffHand());
		for (ItemStack item : player.getInventory().getContents()) {
			items.add(item);
		}
		
		for (ItemStack item : items) {
			if (item != null && SpaceStack.hasNBT(main, item, "infiniteTank", "spaceRecipeManager")) {
				return item;
			}
		}
		for (ItemStack item : items) {
			if (isTank(main, item)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * @return Whether the item is an oxygen tank with oxygen left
	 */
	public static boolean isTank(Main main, ItemStack item) {
		return isTankIgnoreZero(main, item) && EnergizedItem.getCharge(item) > 0;
	}
	
	/**
	 * @return Whether the item is an oxygen tank, full or empty
	 */
	public static boolean isTankIgnoreZero(Main main, ItemStack item) {
		if (item == null) {
			return false;
		}
		return SpaceStack.hasNBT(main, item, "lightTank", "spaceRecipeManager") | SpaceStack.hasNBT(main, item, "mediumTank", "spaceRecipeManager")
				| SpaceStack.hasNBT(main, item, "heavyTank", "spaceRecipeManager");
	}
}
