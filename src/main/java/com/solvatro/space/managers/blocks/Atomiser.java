/*
 * Ties the Atomiser block to a named armor stand placed through StandManager plus a barrier at the
 * same spot. Left clicks on the block or hits on the stand remove both after a ProtectionManager
 * check, and return the atomiser item in survival or adventure. Right clicks on the stand or on
 * its barrier open AtomiserGUI and cancel the event. Each handler acts only when the stand's
 * custom name is exactly "Atomiser".
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.gui.AtomiserGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Atomiser implements CustomBlock {

    private Main main;

    public Atomiser(Main main) {
        this.main = main;
    }

    /**
     * Places the stand under the name that the other handlers match on, then fills the block
     * through setBarrier.
     */
    @Override
    public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
        StandManager.placeStand("Atomiser", event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
        setBarrier(plugin, event.getBlock());
    }

    /**
     * Only the clicked block is cleared, because the atomiser takes up one block. If the
     * protection check refuses, the click is cancelled and the stand and block stay in place.
     */
    @Override
    public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            ArmorStand standAtLocation = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
            if (standAtLocation != null) {
                if (standAtLocation.getCustomName() != null) {
                    if (standAtLocation.getCustomName().equals("Atomiser")) {
                        if (!ProtectionManager.canBreak(main, event.getClickedBlock().getLocation(), event.getPlayer())) {
                            event.setCancelled(true);
                            return;
                        }
                        standAtLocation.remove();
                        event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
                        if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
                            event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().atomiser);
                        }
                    }
                }
            }
        }
    }

    /**
     * The casts assume the caller passes an armor-stand victim and a player damager; any other
     * pair throws ClassCastException.
     */
    @Override
    public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
        ArmorStand entity = (ArmorStand) event.getEntity();
        Player damager = (Player) event.getDamager();
        if (entity.getCustomName() != null) {
            if (entity.getCustomName().equals("Atomiser")) {
                Block block = entity.getLocation().getBlock();
                if (!ProtectionManager.canBreak(main, block.getLocation(), damager)) {
                    event.setCancelled(true);
                    return;
                }
                entity.remove();
                block.setType(XMaterial.AIR.parseMaterial());
                if (damager.getGameMode().equals(GameMode.SURVIVAL) | damager.getGameMode().equals(GameMode.ADVENTURE)) {
                    block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().atomiser);
                }
            }
        }
    }

    /**
     * Checks that a custom name exists before matching on getName, so an unnamed stand is never
     * taken for an atomiser.
     */
    @Override
    public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
        if (event.getRightClicked() instanceof ArmorStand) {
            if (event.getRightClicked().getCustomName() != null) {
                if (event.getRightClicked().getName().equals("Atomiser")) {
                    AtomiserGUI.openGUI(main, event.getPlayer());
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * The GUI opens only when the right-clicked block is a barrier with an Atomiser stand on it.
     * Cancelling the event stops the normal block interaction for that click.
     */
    @Override
    public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (event.getClickedBlock() != null) {
                if (event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                    ArmorStand standAtLocation = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
                    if (standAtLocation != null) {
                        if (standAtLocation.getCustomName() != null) {
                            if (standAtLocation.getCustomName().equals("Atomiser")) {
                                AtomiserGUI.openGUI(main, event.getPlayer());
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }

}
