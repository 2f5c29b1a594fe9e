/*
 * Builds the guide's list of nineteen raw material stacks from the item registry. Six metals each
 * contribute ingot, nugget and block in that order (aluminium alloy, its reinforced form,
 * palladium, its reinforced form, titanium, lead), which gives eighteen, and uranium dust is added
 * last as the only single-form entry.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class ResourceItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	ResourceItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().aluminiumAlloyIngot);
		add(main.getItems().aluminiumAlloyNugget);
		add(main.getItems().aluminiumAlloyBlock);

		add(main.getItems().reinforcedAluminiumAlloyIngot);
		add(main.getItems().reinforcedAluminiumAlloyNugget);
		add(main.getItems().reinforcedAluminiumAlloyBlock);

		add(main.getItems().palladiumIngot);
		add(main.getItems().palladiumNugget);
		add(main.getItems().palladiumBlock);

		add(main.getItems().reinforcedPalladiumIngot);
		add(main.getItems().reinforcedPalladiumNugget);
		add(main.getItems().reinforcedPalladiumBlock);

		add(main.getItems().titaniumIngot);
		add(main.getItems().titaniumNugget);
		add(main.getItems().titaniumBlock);

		add(main.getItems().leadIngot);
		add(main.getItems().leadNugget);
		add(main.getItems().leadBlock);

		add(main.getItems().uraniumDust);
	}

}
