/*
 * Builds an electric arc furnace machine with energy and primary and secondary slots, sized by the
 * config and titled from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Electric Arc Furnace
 */

public class ElectricArcFurnace extends Machine {
	public ElectricArcFurnace(Main main, Location location, int energy, boolean active){
		// Oxygen and coolant are zero, and the energy maximum comes from the furnace's own config
		// key.
		super(Lang.getFile(main).getString("Machines.Electric-Arc-Furnace.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Electric-Arc-Furnace.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// Two slots, primary then secondary, the same pair that the electric furnace and
		// pulverizer use.
		setHasInventory(InventorySlot.PRIMARY.getSlot(), InventorySlot.SECONDARY.getSlot());
	}
}
