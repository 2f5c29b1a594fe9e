// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent), for building and running Space without a server.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The constructor resolves the clicked inventory and converted slot once through the view. For an
 * OUTSIDE slot, the current item lives in this event. Otherwise getCurrentItem and setCurrentItem
 * use the view's raw slot.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
	private static final HandlerList handlers = new HandlerList();
	private final ClickType click;
	private final InventoryAction action;
	private final Inventory clickedInventory;
	private final SlotType slot_type;
	private final int whichSlot;
	private final int rawSlot;
	private ItemStack current = null;

	public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
		super(view);
		this.slot_type = type;
		this.rawSlot = slot;
		this.clickedInventory = view.getInventory(slot);
		this.whichSlot = view.convertSlot(slot);
		this.click = click;
		this.action = action;
	}

	public ItemStack getCursor() {
		return getView().getCursor();
	}

	public ItemStack getCurrentItem() {
		if (slot_type == SlotType.OUTSIDE) {
			return current;
		}
		return getView().getItem(rawSlot);
	}

	@Deprecated
	public void setCursor(ItemStack stack) {
		getView().setCursor(stack);
	}

	public void setCurrentItem(ItemStack stack) {
		if (slot_type == SlotType.OUTSIDE) {
			current = stack;
		} else {
			getView().setItem(rawSlot, stack);
		}
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public int getSlot() {
		return whichSlot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ClickType getClick() {
		return click;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
