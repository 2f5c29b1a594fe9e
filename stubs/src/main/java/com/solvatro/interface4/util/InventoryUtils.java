// Stand-in for Interface4's InventoryUtils (com.solvatro.interface4.util.InventoryUtils), for building and running Space without the library.
package com.solvatro.interface4.util;

import org.bukkit.entity.Player;

public class InventoryUtils {

	public static boolean slotFree(Player player) {
		return player.getInventory().firstEmpty() != -1;
	}
}
