/*
 * Builds a wireless charging station machine holding energy, its capacity from the config and its
 * title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Wireless Charging Station
 */

public class WirelessChargingStation extends Machine {
	public WirelessChargingStation(Main main, Location location, int energy, boolean active){
		// Unlike the charging station, it calls no slot setup, so the constructor ends after
		// super.
		super(Lang.getFile(main).getString("Machines.Wireless-Charging-Station.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Wireless-Charging-Station.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
	}
}
