/*
 * Builds the guide's list of nine machine stacks read from the item registry, appended in the
 * order written; the stored guide reference is not read in this class.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class MachineItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	MachineItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().modularWorkbench);
		add(main.getItems().rocket);
		add(main.getItems().suitFabricator);
		add(main.getItems().airlockDoor);
		add(main.getItems().atomiser);
		add(main.getItems().elevator_white);
		add(main.getItems().quantumWorkbench);
		add(main.getItems().titaniumWorkbench);
		add(main.getItems().printer);
	}

}
