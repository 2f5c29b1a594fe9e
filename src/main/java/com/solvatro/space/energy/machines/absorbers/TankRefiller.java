/*
 * Builds a tank refiller machine holding energy, oxygen and a primary slot, with both capacities
 * from the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Tank Refiller
 */

public class TankRefiller extends Machine {
	public TankRefiller(Main main, Location location, int energy, int oxygen, boolean active){
		// Oxygen and its maximum fill the fourth and fifth arguments, as in the bubble
		// distributor.
		super(Lang.getFile(main).getString("Machines.Tank-Refiller.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Tank-Refiller.Max-Energy"), oxygen,
				main.getConfig().getInt("Variables.Energy.Machines.Tank-Refiller.Max-Oxygen"), 0, 0, location, true,
				active, false, false, false, null, -1);
		// Adds the primary slot once super has finished building the machine.
		setHasInventory(InventorySlot.PRIMARY.getSlot());
	}
}
