/*
 * Marks a category as creative-only, so CategoryManager leaves it out of non-creative listings.
 */
package com.solvatro.space.gui.guide.categories;

import org.bukkit.inventory.ItemStack;

public class CreativeCategory extends Category{

	public CreativeCategory(ItemStack icon) {
		super(icon);
	}

}
