/*
 * Builds a charge pad machine holding energy, sized from the config and titled from the language
 * file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Charge Pad
 */

public class ChargePad extends Machine {
	public ChargePad(Main main, Location location, int energy, boolean active){
		// Matches the other energy-only machines here except for the config and language keys.
		super(Lang.getFile(main).getString("Machines.Charge-Pad.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Charge-Pad.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
