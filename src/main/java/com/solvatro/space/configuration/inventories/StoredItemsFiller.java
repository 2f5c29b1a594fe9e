/*
 * Writes a list of item stacks back into an inventory. Each list index goes to the slot of the
 * same number.
 */
package com.solvatro.space.configuration.inventories;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class StoredItemsFiller implements Runnable {

    StoredItemsFiller(ArrayList arrayList, Inventory inventory) {
        items = arrayList;
        inv = inventory;
    }

    @Override
    public void run() {
        // i counts every list entry, nulls and air included. A skipped entry therefore leaves its
        // slot untouched while later items still reach their own slots; e.g. [stone, null, dirt]
        // fills slots 0 and 2.
        int i = 0;
        // A null list leaves the inventory unchanged.
        if(items != null) {
            for(Object i0 : items) {
                ItemStack item = (ItemStack) i0;
                if(item != null) {
                    if(!item.getType().equals(Material.AIR)) {
                        inv.setItem(i, item);
                    }
                }
                i++;
            }
        }
    }

    private final ArrayList items;
    private final Inventory inv;
}
