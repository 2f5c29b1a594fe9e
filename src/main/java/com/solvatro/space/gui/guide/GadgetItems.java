/*
 * Builds the guide's list of eleven gadget stacks from the item registry, appended in the order
 * written. The blank lines only group the calls, and the stored guide reference is not read here.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class GadgetItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	GadgetItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().modularController);
		add(main.getItems().emergencyKit);
		add(main.getItems().blastResistanceCore);
		add(main.getItems().grapplingHook);

		add(main.getItems().hangGlider);
		add(main.getItems().photonicBarrier);
		add(main.getItems().handheldFan);
		add(main.getItems().medkit);

		add(main.getItems().handheldTeleporter);
		add(main.getItems().portableWorkbench);
		add(main.getItems().portableEnderChest);
	}

}
