/*
 * Builds an artificial gravity generator machine with energy only, its capacity read from the
 * config and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Artificial Gravity Generator
 */

public class ArtificialGravityGenerator extends Machine {
	public ArtificialGravityGenerator(Main main, Location location, int energy, boolean active){
		// The four zeros leave the oxygen and coolant amounts and maxima empty, so only energy and
		// the active flag vary between instances.
		super(Lang.getFile(main).getString("Machines.Artificial-Gravity-Generator.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Artificial-Gravity-Generator.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
