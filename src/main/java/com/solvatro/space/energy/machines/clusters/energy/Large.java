/*
 * Builds the large energy cluster, an energy-only store whose amount and cap fill the first int
 * pair; the oxygen and coolant pairs are zero.
 */
package com.solvatro.space.energy.machines.clusters.energy;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Large Energy
 */

public class Large extends Machine {
    public Large(Main main, int energy, Location location, boolean active){
        // The cap comes from the Clusters.Large path, which, unlike the oxygen and coolant keys,
        // has no resource suffix on its size.
        super(Lang.getFile(main).getString("Machines.Large-Energy-Cluster.GUI-Title"),
                energy, main.getConfig().getInt("Variables.Energy.Machines.Clusters.Large.Max-Energy"), 0, 0, 0, 0, location, true, active,
                false, true, false, null, -1);
        setHasInventory(InventorySlot.PRIMARY.getSlot());
        setCluster();
    }
}
