/*
 * Builds a refinery machine with energy, coolant and two dedicated slots, with both maxima read
 * from the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Refinery
 */

public class Refinery extends Machine {
	public Refinery(Main main, Location location, int energy, int coolant, boolean active){
		// Coolant and its maximum fill the sixth and seventh arguments, and oxygen stays zero.
		super(Lang.getFile(main).getString("Machines.Refinery.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Energy"), 0, 0, coolant,
				main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Coolant"), location, true,
				active, false, false, false, null, -1);
		// The fuel slot comes before the lava slot, and neither the primary nor the secondary slot
		// is used.
		setHasInventory(InventorySlot.REFINERY_FUEL.getSlot(), InventorySlot.REFINERY_LAVA.getSlot());
	}
}
