/*
 * Builds the infinite machine: every amount and cap is fixed at 1, and it uses the energy flag
 * pattern.
 */
package com.solvatro.space.energy.machines.emitters;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Infinite
 */

public class Infinite extends Machine {
    /**
     * Takes no amount arguments and registers no inventory.
     */
    public Infinite(Main main, Location location, boolean active){
        super(Lang.getFile(main).getString("Machines.Infinite-Energy-Cluster.GUI-Title"),
                1, 1, 1, 1, 1, 1, location, true, active, false, true, false, null, -1);
    }
}
