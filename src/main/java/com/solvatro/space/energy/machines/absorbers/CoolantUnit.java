/*
 * Builds a coolant unit machine with energy, coolant and a primary slot, with both capacities read
 * from the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Coolant Unit
 */

public class CoolantUnit extends Machine {
	public CoolantUnit(Main main, Location location, int energy, int coolant, boolean active){
		// The thirteenth argument is true here, while every other machine in these files passes
		// false in that position.
		super(Lang.getFile(main).getString("Machines.Coolant-Unit.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Coolant-Unit.Max-Energy"), 0, 0, coolant,
				main.getConfig().getInt("Variables.Energy.Machines.Coolant-Unit.Max-Coolant"), location, true,
				active, false, false, true, null, -1);
		// Called after super so the slot is added to a fully built machine.
		setHasInventory(InventorySlot.PRIMARY.getSlot());
	}
}
