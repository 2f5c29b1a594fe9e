/*
 * Holds the shared, static registry of guide categories in registration order, and serves it
 * whole, without creative-only entries, or by exact icon match.
 */
package com.solvatro.space.gui.guide.categories;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

public class CategoryManager {

	public static ArrayList<Category> categories = new ArrayList<Category>();
	
	public static void registerCategory(Category c){
		categories.add(c);
	}
	
	public static ArrayList<Category> getCategories(boolean creative){
		// When creative is true this returns the live registry, not a copy.
		if (creative)
			return categories;
		
		ArrayList<Category> normal = new ArrayList<Category>();
		for (Category c : categories){
			if (!(c instanceof CreativeCategory)){
				normal.add(c);
			}
		}
		return normal;
	}
	
	public static Category getCategoryByIcon(ItemStack icon){
		for (Category c : categories){
			if (c.getIcon().equals(icon)){
				return c;
			}
		}
		return null;
	}
	
}
