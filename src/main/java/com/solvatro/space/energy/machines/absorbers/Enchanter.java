/*
 * Builds an enchanter machine with energy and four inventory slots, with its capacity from the
 * config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Enchanter
 */

public class Enchanter extends Machine {
	public Enchanter(Main main, Location location, int energy, boolean active){
		// The energy maximum is read from the enchanter's config key, and oxygen and coolant stay
		// zero.
		super(Lang.getFile(main).getString("Machines.Enchanter.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Enchanter.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// These are the same four slots, in the same order, that the disenchanter uses.
		setHasInventory(InventorySlot.DISENCHANTER.getSlot(), InventorySlot.ENCHANTER.getSlot(), InventorySlot.ARROW.getSlot(), InventorySlot.SECONDARY.getSlot());
	}
}
