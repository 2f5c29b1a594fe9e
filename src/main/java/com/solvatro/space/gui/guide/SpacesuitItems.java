/*
 * Hands this list to SpaceGuideGUI.addSuitPieces four times, with the piece names Helmet,
 * Chestplate, Leggings and Boots in that order, so the list's contents come from that method.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class SpacesuitItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	SpacesuitItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		// The field is set above before this list is passed out, so the call already sees a filled
		// guide reference.
		SpaceGuideGUI.addSuitPieces(spaceGuideGUI, main, this, "Helmet");
		SpaceGuideGUI.addSuitPieces(spaceGuideGUI, main, this, "Chestplate");
		SpaceGuideGUI.addSuitPieces(spaceGuideGUI, main, this, "Leggings");
		SpaceGuideGUI.addSuitPieces(spaceGuideGUI, main, this, "Boots");
	}

}
