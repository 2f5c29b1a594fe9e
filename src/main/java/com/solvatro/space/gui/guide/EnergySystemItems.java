/*
 * Builds the guide's energy list of twenty-six stacks taken from the item registry, appended in
 * the order written. The blank lines only group the calls for reading, since the result is one
 * flat list; the stored guide reference is not read here.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.inventory.ItemStack;

class EnergySystemItems extends ArrayList<ItemStack> {

	final SpaceGuideGUI spaceGuideGUI;

	EnergySystemItems(SpaceGuideGUI spaceGuideGUI, Main main) {
		this.spaceGuideGUI = spaceGuideGUI;

		// Each add stores the registry's own stack object, so this list and the registry share it.
		add(main.getItems().conduit);
		add(main.getItems().sealedConduit);
		add(main.getItems().chargingStation);
		add(main.getItems().wirelessChargingStation);

		add(main.getItems().artificialGravityGenerator);
		add(main.getItems().oxygenBubbleDistributor);
		add(main.getItems().oxygenCollector);

		add(main.getItems().solarPanel);
		add(main.getItems().advancedSolarPanel);
		// The same tank refiller stack is also added by OxygenItems, so it sits in both lists.
		add(main.getItems().tankRefiller);
		add(main.getItems().coalGenerator);
		add(main.getItems().smallEnergyCluster);
		add(main.getItems().mediumEnergyCluster);
		add(main.getItems().largeEnergyCluster);

		add(main.getItems().wrench);
		add(main.getItems().nuclearReactor);
		add(main.getItems().coolantUnit);

		add(main.getItems().electrolyticCondenser);

		add(main.getItems().smallOxygenCluster);
		add(main.getItems().mediumOxygenCluster);
		add(main.getItems().largeOxygenCluster);

		add(main.getItems().geothermalGenerator);
		add(main.getItems().electronBeltGenerator);

		add(main.getItems().smallCoolantCluster);
		add(main.getItems().mediumCoolantCluster);
		add(main.getItems().largeCoolantCluster);
	}

}
