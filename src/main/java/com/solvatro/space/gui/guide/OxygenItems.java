/*
 * Builds the guide's list of seven oxygen stacks from the item registry, in the order written. The
 * tank refiller stack also appears in EnergySystemItems.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class OxygenItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	OxygenItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().oxygenMask);
		add(main.getItems().compressedTank);
		add(main.getItems().lightTank);
		add(main.getItems().mediumTank);
		add(main.getItems().heavyTank);
		add(main.getItems().CO2Scrubber);
		add(main.getItems().tankRefiller);
	}

}
