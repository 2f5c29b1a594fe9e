/*
 * Builds the ordered list of armour pieces for the guide: the constructor appends thirteen stacks
 * read from the fields of the plugin's suits registry, in the order written. The stored guide
 * reference is not read here.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class ArmorItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	ArmorItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		// The list holds the same ItemStack objects as the registry fields, since add stores
		// references rather than copies.
		add(main.getItems().getSuits().solarHelmet);
		add(main.getItems().getSuits().kineticLeggings);
		add(main.getItems().getSuits().gBoots);
		add(main.getItems().getSuits().hazmatHelmet);
		add(main.getItems().getSuits().hazmatChestplate);
		add(main.getItems().getSuits().hazmatLeggings);
		add(main.getItems().getSuits().hazmatBoots);
		add(main.getItems().getSuits().galacticChestplate);
		add(main.getItems().getSuits().raincoat);
		add(main.getItems().getSuits().woolyHat);
		add(main.getItems().getSuits().woolyJacket);
		add(main.getItems().getSuits().woolyLeggings);
		add(main.getItems().getSuits().woolyBoots);
	}

}
