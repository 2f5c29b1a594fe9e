/*
 * Builds the guide's list of six food stacks from the item registry, in the order written; the
 * guide reference is only stored.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class FoodItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	FoodItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().baguette);
		add(main.getItems().tinnedbeef);
		add(main.getItems().spam);
		add(main.getItems().chickennugget);
		add(main.getItems().lunchbox);
		add(main.getItems().iodinePill);
	}

}
