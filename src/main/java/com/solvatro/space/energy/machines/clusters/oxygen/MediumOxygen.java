/*
 * Builds the medium oxygen cluster, identical to the small and large ones except for its title key
 * and its Max-Oxygen config path.
 */
package com.solvatro.space.energy.machines.clusters.oxygen;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Medium Oxygen
 */

public class MediumOxygen extends Machine {
    public MediumOxygen(Main main, int oxygen, Location location, boolean active){
        // Here the first of the three flags after active is true, the pattern shared by all three
        // oxygen clusters.
        super(Lang.getFile(main).getString("Machines.Medium-Oxygen-Cluster.GUI-Title"),
                0, 0, oxygen, main.getConfig().getInt("Variables.Energy.Machines.Clusters.Medium-Oxygen.Max-Oxygen"), 0, 0, location, true, active,
                true, false, false, null, -1);
        setHasInventory();
        setCluster();
    }
}
