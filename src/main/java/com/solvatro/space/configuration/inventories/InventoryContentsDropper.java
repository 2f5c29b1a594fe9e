/*
 * Drops each non-empty stack of an inventory as an item entity at a location. The dropping is done
 * in run(), so it can be handed to a scheduler.
 */
package com.solvatro.space.configuration.inventories;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class InventoryContentsDropper implements Runnable {

    InventoryContentsDropper(Inventory inventory, Location location) {
        inv = inventory;
        loc = location;
    }

    @Override
    public void run() {
        // Null slots and air stacks are skipped. The inventory itself is not cleared, so its
        // stacks stay in it as well.
        for(ItemStack same : inv.getContents()) {
            if(same != null) {
                if(!same.getType().equals(Material.AIR)) {
                    loc.getWorld().dropItemNaturally(loc, same);
                }
            }
        }
    }

    private final Inventory inv;
    private final Location loc;
}
