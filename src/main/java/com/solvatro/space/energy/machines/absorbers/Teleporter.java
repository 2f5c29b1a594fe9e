/*
 * Builds a teleporter machine with energy and three drive slots, with its capacity from the config
 * and its title from the language file.
 */
package com.solvatro.space.energy.machines.absorbers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Teleporter
 */

public class Teleporter extends Machine {
	public Teleporter(Main main, Location location, int energy, boolean active){
		// Oxygen and coolant stay zero, and the energy maximum comes from the teleporter's config
		// key.
		super(Lang.getFile(main).getString("Machines.Teleporter.GUI-Title"),
				energy, main.getConfig().getInt("Variables.Energy.Machines.Teleporter.Max-Energy"), 0, 0, 0, 0, location, true,
				active, false, false, false, null, -1);
		// Gives the three drive slots in order one, two, three.
		setHasInventory(InventorySlot.TELEPORTER_DRIVE_ONE.getSlot(), InventorySlot.TELEPORTER_DRIVE_TWO.getSlot(), InventorySlot.TELEPORTER_DRIVE_THREE.getSlot());
	}
}
