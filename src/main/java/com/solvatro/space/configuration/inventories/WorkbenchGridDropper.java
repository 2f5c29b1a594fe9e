/*
 * Drops every stack of an inventory at a location except the one in slot 0. In a crafting
 * inventory slot 0 holds the result, so only the grid items fall out.
 */
package com.solvatro.space.configuration.inventories;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class WorkbenchGridDropper implements Runnable {

    WorkbenchGridDropper(Inventory inventory, Location location) {
        inv = inventory;
        loc = location;
    }

    @Override
    public void run() {
        int i = 0;
        for(ItemStack same : inv.getContents()) {
            // Index 0 is skipped, and so are null and air slots. The inventory is not cleared.
            if(i > 0) {
                if(same != null) {
                    if(!same.getType().equals(Material.AIR)) {
                        loc.getWorld().dropItemNaturally(loc, same);
                    }
                }
            }
            i++;
        }
    }

    private final Inventory inv;
    private final Location loc;
}
