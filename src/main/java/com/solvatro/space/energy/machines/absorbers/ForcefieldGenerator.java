package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Forcefield Generator
 */

public class ForcefieldGenerator extends Machine {
	public ForcefieldGenerator(Main main, Location location, int energy, boolean active){
		super(Lang.getFile(main).getString("Machines.Forcefield-Generator.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Forcefield-Generator.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// The radius and the particle toggle, which the loader otherwise sets for saved generators
		setDataInt(main.getConfig().getInt("Variables.Energy.Machines.Forcefield-Generator.Range"));
		setShowParticles(false);
	}
}
