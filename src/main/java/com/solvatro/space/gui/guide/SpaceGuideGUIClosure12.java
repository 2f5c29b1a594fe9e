package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class SpaceGuideGUIClosure12 extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	SpaceGuideGUIClosure12(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		SpaceGuideGUI.access$1(spaceGuideGUI, main, this, "Helmet");
		SpaceGuideGUI.access$1(spaceGuideGUI, main, this, "Chestplate");
		SpaceGuideGUI.access$1(spaceGuideGUI, main, this, "Leggings");
		SpaceGuideGUI.access$1(spaceGuideGUI, main, this, "Boots");
	}

}
