/*
 * Builds the guide's list of eleven crafting components, read straight from the item registry
 * fields of the plugin's main object and appended in the order written; the stored guide reference
 * is not read here.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class ComponentItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	ComponentItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().capacitor);
		add(main.getItems().surgeProofWire);
		add(main.getItems().energizedWire);
		add(main.getItems().circuitBoard);
		add(main.getItems().advancedCircuitBoard);
		add(main.getItems().titaniumCan);
		add(main.getItems().aluminiumRod);
		add(main.getItems().canvas);
		add(main.getItems().rubber);
		add(main.getItems().plastic);
		add(main.getItems().pipe);
	}

}
