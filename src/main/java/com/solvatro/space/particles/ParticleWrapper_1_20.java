/*
 * Sends a vibration particle that travels from the player to the entity using the VIBRATION
 * particle type.
 */
package com.solvatro.space.particles;

import org.bukkit.Particle;
import org.bukkit.Vibration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ParticleWrapper_1_20 implements ParticleWrapper {

    @Override
    public void sendVibration(Player player, Entity entity, int ticks) {
        // The destination tracks the entity, and ticks sets how long the vibration takes to
        // arrive.
        Vibration vibration = new Vibration(player.getLocation(), new Vibration.Destination.EntityDestination(entity), ticks);
        player.getWorld().spawnParticle(Particle.VIBRATION, player.getLocation(), 1, vibration);
    }

}
