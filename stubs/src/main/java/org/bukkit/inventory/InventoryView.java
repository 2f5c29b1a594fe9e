// Stand-in for the Bukkit API (org.bukkit.inventory.InventoryView), for building and running Space without a server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	public abstract InventoryType getType();

	public abstract String getTitle();

	/**
	 * An item set on a slot outside both inventories is discarded in this stub; Bukkit drops it at
	 * the player's location instead.
	 */
	public void setItem(int slot, ItemStack item) {
		Inventory inventory = getInventory(slot);
		if (inventory != null) {
			inventory.setItem(convertSlot(slot), item);
		}
	}

	public ItemStack getItem(int slot) {
		Inventory inventory = getInventory(slot);
		return inventory == null ? null : inventory.getItem(convertSlot(slot));
	}

	public final void setCursor(ItemStack item) {
		getPlayer().setItemOnCursor(item);
	}

	public final ItemStack getCursor() {
		return getPlayer().getItemOnCursor();
	}

	public Inventory getInventory(int rawSlot) {
		if (rawSlot < 0) {
			return null;
		}
		return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
	}

	public int convertSlot(int rawSlot) {
		int top = getTopInventory().getSize();
		if (rawSlot < top) {
			return rawSlot;
		}
		int slot = rawSlot - top;
		// Bukkit applies this armour-slot remapping to CREATIVE views as well; this stub applies
		// it only to CRAFTING.
		if (getType() == InventoryType.CRAFTING) {
			if (slot < 4) {
				return 39 - slot;
			} else if (slot > 39) {
				return slot;
			}
			slot -= 4;
		}
		if (getBottomInventory() instanceof PlayerInventory) {
			slot = slot >= 27 ? slot - 27 : slot + 9;
		}
		return slot;
	}

	public final void close() {
		getPlayer().closeInventory();
	}
}
