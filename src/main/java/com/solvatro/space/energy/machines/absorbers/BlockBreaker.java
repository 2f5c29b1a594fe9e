/*
 * Builds a block breaker machine holding energy, sized by the config and titled from the language
 * file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Block Breaker
 */

public class BlockBreaker extends Machine {
	public BlockBreaker(Main main, Location location, int energy, boolean active){
		// Energy and the active flag are passed through unchanged, and the zeros give it no oxygen
		// or coolant.
		super(Lang.getFile(main).getString("Machines.Block-Breaker.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Block-Breaker.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
