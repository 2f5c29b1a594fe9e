/*
 * Turns the configured hang glider item into a glider. Each of the three attempt methods takes the
 * plugin instance and a player event, and first checks the hang glider config flag. attemptMove
 * starts gliding for a player holding the glider in either hand who is moving fast over air.
 * attemptToggle cancels glide toggles while such a player is still airborne, and attemptInteract
 * blocks fireworks used together with the glider. inAir and magnitude are the checks these methods
 * share.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class GlidingManager {
    public void attemptMove(Main main, PlayerMoveEvent e) {
        if (main.getConfig().getBoolean("Variables.Hang-Glider.Enabled")) {
            if (e.getPlayer().getInventory().getItemInMainHand() != null && e.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().hangGlider)) {
                // Example: a velocity of (0.3, -0.3, 0.2) has a length of about 0.47, so a player
                // above air starts gliding, while a player standing still does not.
                if (!e.getPlayer().isGliding() && inAir(e.getPlayer()) && magnitude(e.getPlayer().getVelocity()) >= 0.45) {
                    e.getPlayer().setGliding(true);
                }
            }

            if (e.getPlayer().getInventory().getItemInOffHand() != null && e.getPlayer().getInventory().getItemInOffHand().isSimilar(main.getItems().hangGlider)) {
                if (!e.getPlayer().isGliding() && inAir(e.getPlayer()) && magnitude(e.getPlayer().getVelocity()) >= 0.45) {
                    e.getPlayer().setGliding(true);
                }
            }
        }
    }

    public void attemptInteract(Main main, PlayerInteractEvent e) {
        if (main.getConfig().getBoolean("Variables.Hang-Glider.Enabled")) {
            if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                ItemStack offHand;
                ItemStack mainHand;
                // The hands are compared only when neither is null. The firework may be in either
                // hand, with the glider in the other.
                if (e.getPlayer().getInventory().getItemInOffHand() != null && e.getPlayer().getInventory().getItemInMainHand() != null) {
                    offHand = e.getPlayer().getInventory().getItemInOffHand();
                    mainHand = e.getPlayer().getInventory().getItemInMainHand();

                    // Prevent firework boosting while holding the hang glider
                    if (offHand.getType() == XMaterial.FIREWORK_ROCKET.parseMaterial() && mainHand.isSimilar(main.getItems().hangGlider)) {
                        e.setCancelled(true);
                    } else if (mainHand.getType() == XMaterial.FIREWORK_ROCKET.parseMaterial() && offHand.isSimilar(main.getItems().hangGlider)) {
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    public void attemptToggle(Main main, EntityToggleGlideEvent e) {
        if (!main.getConfig().getBoolean("Variables.Hang-Glider.Enabled")){
            return;
        }

        if (!(e.getEntity() instanceof Player)){
            return;
        }

        Player player = (Player) e.getEntity();
        LivingEntity livingEntity = player;

        if (player.getInventory().getItemInMainHand() != null && player.getInventory().getItemInMainHand().isSimilar(main.getItems().hangGlider)) {
            // Cancelling the toggle keeps the current glide state, so gliding cannot end while the
            // player is off the ground and the block below is air or passable.
            if (inAir(player) && !livingEntity.isOnGround()) {
                e.setCancelled(true);
            }
        }

        if (player.getInventory().getItemInOffHand() != null && player.getInventory().getItemInOffHand().isSimilar(main.getItems().hangGlider)) {
            if (inAir(player) && !livingEntity.isOnGround()) {
                e.setCancelled(true);
            }
        }

    }

    private boolean inAir(Player player) {
        // Looks at the block one below the player's location. A type name containing AIR matches
        // plain, cave and void air, and isPassable also counts blocks the player can move through.
        return (player.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("AIR")) || (player.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("AIR")) || (player.getLocation().add(0, -1, 0).getBlock().isPassable());
    }

    private double magnitude(Vector velocity) {
        // This is the full 3D length of the velocity, vertical speed included, so falling alone
        // can pass the 0.45 threshold.
        return Math.sqrt(velocity.getX() * velocity.getX() + velocity.getZ() * velocity.getZ() + velocity.getY() * velocity.getY());
    }
}
