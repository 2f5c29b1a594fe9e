// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryDragEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The constructor converts the inventory slots once from the raw slot keys. It ignores the right
 * flag, which Bukkit keeps for getType.
 */
public class InventoryDragEvent extends InventoryInteractEvent {
	private static final HandlerList handlers = new HandlerList();
	private final Map<Integer, ItemStack> addedItems;
	private final Set<Integer> containerSlots;
	private final ItemStack oldCursor;
	private ItemStack newCursor;

	public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right, Map<Integer, ItemStack> slots) {
		super(what);
		this.newCursor = newCursor;
		this.oldCursor = oldCursor;
		this.addedItems = slots;
		this.containerSlots = new HashSet<>();
		for (Integer slot : slots.keySet()) {
			containerSlots.add(what.convertSlot(slot));
		}
	}

	public Map<Integer, ItemStack> getNewItems() {
		return Collections.unmodifiableMap(addedItems);
	}

	public Set<Integer> getRawSlots() {
		return addedItems.keySet();
	}

	public Set<Integer> getInventorySlots() {
		return Collections.unmodifiableSet(containerSlots);
	}

	public ItemStack getCursor() {
		return newCursor;
	}

	public void setCursor(ItemStack newCursor) {
		this.newCursor = newCursor;
	}

	public ItemStack getOldCursor() {
		return oldCursor == null ? null : oldCursor.clone();
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
