/*
 * Runs a placeable workbench block that is represented by an armor stand at a block location and
 * keeps stored crafting contents for that location. Placing registers the stand; left-clicking the
 * block or hitting the stand removes both, clears the stored inventory and drops the item for
 * survival and adventure players. Right-clicks on the stand or its barrier block go through
 * sendGUI, which records the player as occupying the block before opening a forced workbench view.
 * attemptClose relies on that record: it finds the occupied block, saves and recaches the grid
 * contents, then releases the occupancy.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;
import com.solvatro.space.utils.InventoryPlus;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class TitaniumWorkbench implements CustomBlock {

    /**
     * Tag shared by every workbench: it is passed to placeStand, and the handlers treat a stand as
     * a workbench only when its custom name equals this exact string.
     */
    public static String name = "TitaniumWorkbench";

    private Main main;

    public TitaniumWorkbench(Main m) {
        this.main = m;
    }

    public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
        StandManager.placeStand(name, event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
        setBarrier(plugin, event.getBlock());
    }

    /**
     * Only left clicks on a block count, and the stand is looked up at the clicked block's
     * location.
     */
    public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
            if (armorStand != null) {
                if (armorStand.getCustomName() != null && armorStand.getCustomName().equals(name)) {
                    armorStand.remove();
                    event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
                    // Clears the stored contents keyed by this block location; this class passes
                    // true for both flags, while the barrel passes false for the second.
                    InventoryHandler.removeInventory(main, event.getClickedBlock().getLocation(), true, true, event.getPlayer());
                    // Creative and spectator players get no item back; only survival and adventure
                    // players receive the dropped workbench.
                    if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
                        event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().titaniumWorkbench);
                    }
                }
            }
        }
    }

    /**
     * Both casts are unchecked, so the caller must route only events where the entity is an armor
     * stand and the damager is a player, or a ClassCastException is thrown.
     */
    public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
        ArmorStand armorStand = (ArmorStand) event.getEntity();
        Player player = (Player) event.getDamager();
        if (armorStand.getCustomName() != null && armorStand.getCustomName().equals(name)) {
            // The block is read from the stand's position before the stand is removed, and that
            // one location keys both the inventory removal and the drop.
            Block block = armorStand.getLocation().getBlock();
            armorStand.remove();
            block.setType(XMaterial.AIR.parseMaterial());
            InventoryHandler.removeInventory(main, block.getLocation(), true, true, player);
            if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
                block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().titaniumWorkbench);
            }
        }
    }

    public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
        if (event.getRightClicked() instanceof ArmorStand) {
            if (event.getRightClicked().getCustomName() != null && event.getRightClicked().getName().equals(name)) {
                // Going through getBlock gives whole-number block coordinates, e.g. a stand at
                // (10.5, 64.0, -3.5) maps to (10, 64, -4), so stand clicks and block clicks reach
                // the same stored inventory key.
                sendGUI(main, event.getPlayer(), event.getRightClicked().getLocation().getBlock().getLocation(), "Titanium Workbench");
                event.setCancelled(true);
            }
        }
    }

    public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // The clicked block must be a barrier with a workbench stand at its location;
            // cancelling stops the click's normal handling from going on.
            if (event.getClickedBlock() != null && event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
                if (armorStand != null) {
                    if (armorStand.getCustomName() != null && armorStand.getCustomName().equals(name)) {
                        sendGUI(main, event.getPlayer(), event.getClickedBlock().getLocation().getBlock().getLocation(), "Titanium Workbench");
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    public void sendGUI(Main main, Player player, Location location, String title) {
        // Only one player may hold a block at a time; a second player gets the occupied message
        // from the language file instead.
        if (!main.getOccupationManager().isOccupied(location.getBlock())) {
            main.getOccupationManager().addPlayer(player, location.getBlock());
            try {
                Inventory inventory = InventoryHandler.getStoredInventory(main, location, player);
                if (inventory == null) {
                    TitaniumWorkbench.createGUI(player, location);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                TitaniumWorkbench.createGUI(player, location);
            }
        } else {
            player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Inventory-Occupied")));
        }
    }

    /**
     * Opens a workbench view at the player's own location, forced so no real crafting table is
     * needed; the location argument is not used.
     */
    private static void createGUI(Player player, Location location) {
        player.openWorkbench(null, true);
    }

    public void attemptClose(Main main, InventoryCloseEvent event) {
        // The view is recognised by title alone, compared with the default crafting title; the
        // occupancy record then decides whether this close belongs to a workbench.
        if (event.getView().getTitle().equals(InventoryType.CRAFTING.getDefaultTitle())) {
            Player player = (Player) event.getPlayer();
            if (main.getOccupationManager().isOccupying(player)) {
                Block block = main.getOccupationManager().getBlock(player);
                // Saves under the occupied block's location, swaps the cached entry for the closed
                // inventory, and only then frees the block for other players.
                InventoryHandler.save(main, block.getLocation(), new InventoryPlus(event.getInventory(), "Titanium Workbench"));
                InventoryHandler.getStoredInventories().remove(block.getLocation());
                InventoryHandler.addStoredInventory(main, block.getLocation(), event.getInventory(), "Titanium Workbench");
                main.getOccupationManager().removePlayer(player);
                // the contents are now stored, so they are not handed back to the player
                event.getInventory().clear();
            }
        }
    }
}
