/*
 * Builds an air conditioner machine, taking its energy and coolant capacities from the plugin
 * config and its GUI title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Air Conditioner
 */

public class AirConditioner extends Machine {
	public AirConditioner(Main main, Location location, int energy, int coolant, boolean active){
		// Coolant and its configured maximum go in the sixth and seventh arguments. Bukkit's
		// getInt reads a missing key as 0.
		super(Lang.getFile(main).getString("Machines.Air-Conditioner.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Air-Conditioner.Max-Energy"), 0, 0, coolant,
				main.getConfig().getInt("Variables.Energy.Machines.Air-Conditioner.Max-Coolant"), location, true,
				active, false, false, false, null, -1);
	}
}
