/*
 * Pairs an Inventory with a separate title string and hands both back unchanged; the class has no
 * setters.
 */
package com.solvatro.space.utils;

import org.bukkit.inventory.Inventory;

public class InventoryPlus {

	private String title;
	private Inventory inv;
	
	public InventoryPlus(Inventory inv, String title) {
		this.inv = inv;
		this.title = title;
	}
	
	public Inventory getInventory() {
		return this.inv;
	}
	
	public String getTitle() {
		return this.title;
	}
}
