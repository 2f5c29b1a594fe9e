/*
 * Draws a visual link from a player to an entity over a number of ticks.
 */
package com.solvatro.space.particles;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface ParticleWrapper {

    void sendVibration(Player player, Entity entity, int ticks);

}
