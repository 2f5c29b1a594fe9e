/*
 * Holds one guide category: a fixed icon and an insertion-ordered list of item stacks that skips
 * duplicates.
 */
package com.solvatro.space.gui.guide.categories;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

/**
 * 
 * Class for creating Categories inside The Guide. Different from lists, a Category provides a
 * icon to represent them, and contains a list of items
 *
 */
public class Category {

	private ItemStack icon;
	private ArrayList<ItemStack> items = new ArrayList<ItemStack>();
	
	public Category(ItemStack icon) {
		this.icon = icon;
	}
	
	public ItemStack getIcon(){
		return icon;
	}
	
	public void add(ItemStack item){
		// Duplicates are found with ItemStack.equals, so stacks differing only in amount both
		// stay.
		if (!items.contains(item)){
			items.add(item);
		}
	}
	
	public ArrayList<ItemStack> getItems(){
		return items;
	}
	
}
