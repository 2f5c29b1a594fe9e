/*
 * Builds an oxygen bubble distributor machine holding energy and oxygen, with both capacities from
 * the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Oxygen Bubble Distributor
 */

public class OxygenBubbleDistributor extends Machine {
	public OxygenBubbleDistributor(Main main, Location location, int energy, int oxygen, boolean active){
		// Oxygen and its configured maximum go in the fourth and fifth arguments, and the coolant
		// pair stays zero.
		super(Lang.getFile(main).getString("Machines.Oxygen-Bubble-Distributor.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Oxygen-Bubble-Distributor.Max-Energy"), oxygen,
				main.getConfig().getInt("Variables.Energy.Machines.Oxygen-Bubble-Distributor.Max-Oxygen"), 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
