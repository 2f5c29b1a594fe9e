/*
 * Builds a coal generator: the caller's energy and the Coal-Generator Max-Energy value go to
 * Machine, while the oxygen and coolant pairs stay zero.
 */
package com.solvatro.space.energy.machines.emitters;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Coal Generator
 */

public class CoalGenerator extends Machine {
    public CoalGenerator(Main main, Location location, int energy, boolean active){
        // The flag pattern after active, false then true then false, matches the energy clusters.
        super(Lang.getFile(main).getString("Machines.Coal-Generator.GUI-Title"),
                energy, main.getConfig().getInt("Variables.Energy.Machines.Coal-Generator.Max-Energy"), 0, 0, 0, 0, location, true,
                active, false, true, false, null, -1);
        setHasInventory(InventorySlot.PRIMARY.getSlot());
    }
}
