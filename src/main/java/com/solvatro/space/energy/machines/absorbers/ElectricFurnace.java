/*
 * Builds an electric furnace machine holding energy with primary and secondary slots, its capacity
 * read from the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Electric Furnace
 */

public class ElectricFurnace extends Machine {
	public ElectricFurnace(Main main, Location location, int energy, boolean active){
		// The arguments match the arc furnace except for the config and language keys.
		super(Lang.getFile(main).getString("Machines.Electric-Furnace.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Electric-Furnace.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// The slot pair is added after super, because Java needs the superclass built first.
		setHasInventory(InventorySlot.PRIMARY.getSlot(), InventorySlot.SECONDARY.getSlot());
	}
}
