/*
 * Builds the small energy cluster: the caller's energy and a configured maximum go to Machine,
 * then a primary inventory slot and the cluster mark are set.
 */
package com.solvatro.space.energy.machines.clusters.energy;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Small Energy
 */

public class Small extends Machine {
    public Small(Main main, int energy, Location location, boolean active){
        super(Lang.getFile(main).getString("Machines.Small-Energy-Cluster.GUI-Title"),
                energy, main.getConfig().getInt("Variables.Energy.Machines.Clusters.Small.Max-Energy"), 0, 0, 0, 0, location, true, active,
                false, true, false, null, -1);
        // Energy and coolant clusters pass the primary slot here, while oxygen clusters call the
        // no-argument overload instead.
        setHasInventory(InventorySlot.PRIMARY.getSlot());
        setCluster();
    }
}
