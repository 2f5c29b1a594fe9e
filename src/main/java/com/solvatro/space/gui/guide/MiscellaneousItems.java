/*
 * Builds the guide's list of leftover items: three fixed registry stacks first, then every flag
 * stack.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class MiscellaneousItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	MiscellaneousItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().coolantCell);
		add(main.getItems().battery);

		add(main.getItems().trashCan);

		// One entry per stack the flags registry returns, in its iteration order, so the list
		// length grows with the number of flags.
		for(ItemStack is : main.getItems().getFlags().getFlags()) {
			add(is);
		}
	}

}
