/*
 * Handles two ways of wearing the oxygen mask item. attemptClickGUI swaps the mask from the cursor
 * into the helmet slot of the player's own inventory, and attemptInteract equips it on a
 * right-click with the mask in the main hand. Both compare items with isSimilar against the
 * plugin's oxygenMask item.
 */
package com.solvatro.space.managers;

import com.solvatro.space.main.Main;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class MaskManager {
    public void attemptClickGUI(Main main, InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
            // A CRAFTING top inventory means the player is looking at their own inventory rather
            // than a container.
            if (e.getView().getTopInventory().getType().equals(InventoryType.CRAFTING)) {
                if (e.getCursor() == null) {
                    return;
                }
                if (e.getCursor().isSimilar(main.getItems().oxygenMask)) {
                    if (e.getClick().equals(ClickType.LEFT)) {
                        // Slot 39 is the helmet armor slot
                        if (e.getSlot() == 39) {
                            // The old helmet, which may be empty, moves to the cursor so it is
                            // kept. Cancelling stops the server's own click handling from moving
                            // the items a second time.
                            ItemStack previousHelmet = player.getInventory().getHelmet();
                            player.getInventory().setHelmet(e.getCursor());
                            player.setItemOnCursor(previousHelmet);
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    public void attemptInteract(Main main, PlayerInteractEvent e) {
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (e.getPlayer().getInventory().getItemInMainHand() != null && e.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().oxygenMask)) {
                // Equips only into an empty helmet slot. The helmet is set from the plugin's
                // oxygenMask item rather than from the held stack, which then shrinks by one, so 3
                // masks become 2.
                if (e.getPlayer().getInventory().getHelmet() == null) {
                    e.getPlayer().getInventory().setHelmet(main.getItems().oxygenMask);
                    e.getPlayer().getInventory().getItemInMainHand().setAmount(e.getPlayer().getInventory().getItemInMainHand().getAmount() - 1);
                }
            }
        }
    }
}
