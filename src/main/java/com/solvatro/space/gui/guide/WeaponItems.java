/*
 * Builds the guide's weapons and tools list: two blades first, then one stack per lightsaber, then
 * nine tools and the warhead. Stacks are read from the item registry and the lightsaber manager,
 * so the total length depends on how many lightsabers exist.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.lightsabers.LightsaberData;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class WeaponItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	WeaponItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		add(main.getItems().adamantiumSword);
		add(main.getItems().katana);

		// Each lightsaber contributes the stack from getOff, in the order the manager returns
		// them; with no lightsabers this loop adds nothing.
		for(LightsaberData lightsaberData : main.getLightsaberManager().getLightsabers()) {
			add(lightsaberData.getOff());
		}

		add(main.getItems().titaniumPickaxe);
		add(main.getItems().aluminiumAlloyPickaxe);
		add(main.getItems().reinforcedAluminiumAlloyPickaxe);
		add(main.getItems().palladiumPickaxe);
		add(main.getItems().reinforcedPalladiumPickaxe);
		add(main.getItems().rotarySaw);
		add(main.getItems().chainsaw);
		add(main.getItems().radioactiveArrow);
		add(main.getItems().titaniumGauntlet);

		// The warhead is added last, after all the tools.
		add(main.getItems().nuclearWarhead);
	}

}
