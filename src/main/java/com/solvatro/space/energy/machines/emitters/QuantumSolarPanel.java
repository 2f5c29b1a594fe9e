/*
 * Builds a quantum solar panel: energy and its configured maximum fill the first int pair, a
 * primary inventory slot is registered, and no cluster mark is set.
 */
package com.solvatro.space.energy.machines.emitters;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Quantum Solar Panel
 */

public class QuantumSolarPanel extends Machine {
    /**
     * As in the other emitters, location comes before energy in the parameters.
     */
    public QuantumSolarPanel(Main main, Location location, int energy, boolean active){
        super(Lang.getFile(main).getString("Machines.Quantum-Solar-Panel.GUI-Title"),
                energy, main.getConfig().getInt("Variables.Energy.Machines.Quantum-Solar-Panel.Max-Energy"), 0, 0, 0, 0, location, true,
                active, false, true, false, null, -1);
        setHasInventory(InventorySlot.PRIMARY.getSlot());
    }
}
