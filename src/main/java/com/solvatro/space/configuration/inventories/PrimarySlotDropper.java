/*
 * Drops the item in slot 23 of an inventory at a location, leaving every other slot alone. Slot 23
 * is the number InventorySlot.PRIMARY gives to the machines' primary slot.
 */
package com.solvatro.space.configuration.inventories;

import com.solvatro.interface4.util.XMaterial;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

class PrimarySlotDropper implements Runnable {

    PrimarySlotDropper(Inventory inventory, Location location) {
        inv = inventory;
        loc = location;
    }

    @Override
    public void run() {
        // The slot is a literal here, so it must change together with InventorySlot.PRIMARY. A
        // null or air stack drops nothing.
        ItemStack same = inv.getItem(23);
        if(same != null) {
            if(!same.getType().equals(XMaterial.AIR.parseMaterial())) {
                loc.getWorld().dropItemNaturally(loc, same);
            }
        }
    }

    private final Inventory inv;
    private final Location loc;
}
