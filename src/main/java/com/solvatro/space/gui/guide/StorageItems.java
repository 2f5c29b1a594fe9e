/*
 * Builds the guide's list of three storage barrel stacks from the item registry, in the order
 * written.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class StorageItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	StorageItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().aluminiumAlloyBarrel);
		add(main.getItems().titaniumBarrel);
		add(main.getItems().palladiumBarrel);
	}

}
