/*
 * Draws a line of FLAME particles from the player to the entity.
 */
package com.solvatro.space.particles;

import com.solvatro.interface4.util.ParticleUtils;

import org.bukkit.Particle;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ParticleWrapper_1_16 implements ParticleWrapper {

    @Override
    public void sendVibration(Player player, Entity entity, int ticks) {
        // The start point is raised one block above the player's feet; the ticks argument is not
        // used here.
        ParticleUtils.drawLine(player.getLocation().add(0, 1, 0), entity.getLocation(), 0.5, Particle.FLAME);
    }

}
