// Stand-in for Interface4's GUI (com.solvatro.interface4.util.gui.GUI), for building and running Space without the library.
package com.solvatro.interface4.util.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

// Opens for its viewers as it is made and listens for its own clicks, drags and closing until
// the last viewer closes it. A click on a slot with an action, or on a border or background
// item, is cancelled before the action runs; a locked GUI cancels every click in its view.
// Drags are cancelled unless drag lock is off. A page change empties the slots that addItem filled.
public class GUI implements Listener {

	private final Inventory inventory;
	private final ClickAction[] actions;
	private final boolean[] fixed;
	private final Set<Integer> added = new HashSet<>();
	private final List<Player> viewers;
	private final List<ClickAction> clickActions = new ArrayList<>();
	private final List<Consumer<InventoryDragEvent>> dragActions = new ArrayList<>();
	private Consumer<InventoryCloseEvent> closeAction;
	private boolean locked, dragLocked = true, paged;
	private int page = 1, maxPages = 1;

	public GUI(Plugin plugin, int size, String title, Player... viewers) {
		inventory = size == 5 ? Bukkit.createInventory(null, InventoryType.HOPPER, title) : Bukkit.createInventory(null, size, title);
		actions = new ClickAction[inventory.getSize()];
		fixed = new boolean[inventory.getSize()];
		this.viewers = new ArrayList<>(Arrays.asList(viewers));
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		for (Player viewer : viewers) viewer.openInventory(inventory);
	}

	public void setItem(int slot, ItemStack item, ClickAction action) {
		inventory.setItem(slot, item);
		actions[slot] = action;
		fixed[slot] = false;
		added.remove(slot);
	}

	public void addItem(ItemStack item, ClickAction action) {
		for (int slot = 0; slot < actions.length; slot++) {
			if (isEmpty(slot)) {
				setItem(slot, item, action);
				added.add(slot);
				return;
			}
		}
	}

	public void setBorder(ItemStack item, BorderStyle style) {
		int rows = actions.length / 9;
		for (int slot = 0; slot < rows * 9; slot++) {
			int row = slot / 9, column = slot % 9;
			boolean edge = row == 0 || row == rows - 1 || (style == BorderStyle.FULL && (column == 0 || column == 8));
			if (edge) setFixed(slot, item);
		}
	}

	public void setBackground(ItemStack item) {
		for (int slot = 0; slot < actions.length; slot++) {
			if (isEmpty(slot)) setFixed(slot, item);
		}
	}

	private void setFixed(int slot, ItemStack item) {
		setItem(slot, item, null);
		fixed[slot] = true;
	}

	private boolean isEmpty(int slot) {
		ItemStack item = inventory.getItem(slot);
		return item == null || item.getType() == Material.AIR;
	}

	public Inventory getRawInventory() {
		return inventory;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setDragLocked(boolean dragLocked) {
		this.dragLocked = dragLocked;
	}

	public void setPaged() {
		paged = true;
	}

	public boolean isPaged() {
		return paged;
	}

	public void setMaxPages(int maxPages) {
		this.maxPages = maxPages;
	}

	public int getMaxPages() {
		return maxPages;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
		for (int slot : added) {
			inventory.setItem(slot, null);
			actions[slot] = null;
		}
		added.clear();
	}

	public void addClickAction(ClickAction action) {
		clickActions.add(action);
	}

	public void addDragAction(Consumer<InventoryDragEvent> action) {
		dragActions.add(action);
	}

	public void setCloseAction(Consumer<InventoryCloseEvent> action) {
		closeAction = action;
	}

	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (event.getView().getTopInventory() != inventory) return;
		ClickAction action = null;
		if (event.getClickedInventory() == inventory) {
			int slot = event.getSlot();
			action = actions[slot];
			if (action != null || fixed[slot]) event.setCancelled(true);
		}
		if (locked) event.setCancelled(true);
		for (ClickAction clickAction : new ArrayList<>(clickActions)) clickAction.run(event);
		if (action != null) action.run(event);
	}

	@EventHandler
	public void onDrag(InventoryDragEvent event) {
		if (event.getView().getTopInventory() != inventory) return;
		if (dragLocked) event.setCancelled(true);
		for (Consumer<InventoryDragEvent> dragAction : new ArrayList<>(dragActions)) dragAction.accept(event);
	}

	@EventHandler
	public void onClose(InventoryCloseEvent event) {
		if (event.getInventory() != inventory) return;
		if (closeAction != null) closeAction.accept(event);
		viewers.remove(event.getPlayer());
		if (viewers.isEmpty()) HandlerList.unregisterAll(this);
	}
}
