/*
 * Builds a charging station machine with energy and a primary inventory slot, its capacity from
 * the config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Charging Station
 */

public class ChargingStation extends Machine {
	public ChargingStation(Main main, Location location, int energy, boolean active){
		// Oxygen and coolant stay at zero, and the saved energy and active state come from the
		// caller.
		super(Lang.getFile(main).getString("Machines.Charging-Station.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Charging-Station.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// Gives the machine the primary slot, in the same way as the block placer.
		setHasInventory(InventorySlot.PRIMARY.getSlot());
	}
}
