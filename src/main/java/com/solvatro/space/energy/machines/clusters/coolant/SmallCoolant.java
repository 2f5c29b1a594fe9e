/*
 * Builds the small coolant cluster: stored coolant and its configured maximum go to Machine, then
 * a primary inventory slot and the cluster mark are set.
 */
package com.solvatro.space.energy.machines.clusters.coolant;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Small Coolant
 */

public class SmallCoolant extends Machine {
    public SmallCoolant(Main main, int coolant, Location location, boolean active){
        // Of the three flags after active, only the third is true here; energy clusters set the
        // second and oxygen clusters the first.
        super(Lang.getFile(main).getString("Machines.Small-Coolant-Cluster.GUI-Title"),
                0, 0, 0, 0, coolant, main.getConfig().getInt("Variables.Energy.Machines.Clusters.Small-Coolant.Max-Coolant"), location, true, active,
                false, false, true, null, -1);
        setHasInventory(InventorySlot.PRIMARY.getSlot());
        setCluster();
    }
}
