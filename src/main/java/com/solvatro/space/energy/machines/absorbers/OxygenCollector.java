/*
 * Builds an oxygen collector machine with energy and oxygen, sized by the config and titled from
 * the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Oxygen Collector
 */

public class OxygenCollector extends Machine {
	public OxygenCollector(Main main, Location location, int energy, int oxygen, boolean active){
		// The arguments match the bubble distributor except that the eleventh argument is true.
		super(Lang.getFile(main).getString("Machines.Oxygen-Collector.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Oxygen-Collector.Max-Energy"), oxygen,
				main.getConfig().getInt("Variables.Energy.Machines.Oxygen-Collector.Max-Oxygen"), 0, 0, location, true,
				active, true, false, false, null, -1);
	}
}
