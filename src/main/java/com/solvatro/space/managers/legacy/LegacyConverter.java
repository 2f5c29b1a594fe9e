/*
 * Converts legacy charged items at three points: a join converts the player's whole inventory, a
 * click converts just the clicked stack, and an open converts the opened inventory. Each
 * conversion removes the space key from the item's persistent data and sets space_energy to the
 * string energizeditem, with isLegacyChargedItem deciding which stacks qualify.
 */
package com.solvatro.space.managers.legacy;

import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

// Older charged items carry their tag under "space"; current ones under "space_energy"
public class LegacyConverter {

	public void attemptJoin(Main main, PlayerJoinEvent event) {
		convert(main, event.getPlayer().getInventory());
	}

	public void attemptClick(Main main, InventoryClickEvent event) {
		ItemStack item = event.getCurrentItem();
		if (item != null && EnergizedItem.isLegacyChargedItem(main, item)) {
			// setCurrentItem writes the converted stack back into the clicked slot.
			event.setCurrentItem(convert(main, item));
		}
	}

	public void attemptOpen(Main main, InventoryOpenEvent event) {
		convert(main, event.getInventory());
	}

	private void convert(Main main, Inventory inventory) {
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null && EnergizedItem.isLegacyChargedItem(main, contents[i])) {
				// Written back into slot i so the inventory ends up holding the converted stack;
				// null slots are skipped.
				inventory.setItem(i, convert(main, contents[i]));
			}
		}
	}

	private ItemStack convert(Main main, ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		meta.getPersistentDataContainer().remove(new NamespacedKey(main, "space"));
		meta.getPersistentDataContainer().set(new NamespacedKey(main, "space_energy"), PersistentDataType.STRING, "energizeditem");
		// Changes to the meta only reach the item once it is set back, so this line is needed
		// after the key edits.
		item.setItemMeta(meta);
		return item;
	}
}
