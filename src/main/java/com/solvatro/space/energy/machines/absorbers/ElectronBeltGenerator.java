/*
 * Builds an electron belt generator machine holding energy, its capacity from the config and its
 * title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Electron Belt Generator
 */

public class ElectronBeltGenerator extends Machine {
	public ElectronBeltGenerator(Main main, Location location, int energy, boolean active){
		// The zeros and false flags match the other energy-only machines, and only the keys
		// differ.
		super(Lang.getFile(main).getString("Machines.Electron-Belt-Generator.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Electron-Belt-Generator.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
