/*
 * Implements sendVibration as a no-op, so callers can use it safely where no effect should be
 * shown.
 */
package com.solvatro.space.particles;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class ParticleWrapper_OTHER implements ParticleWrapper {

    @Override
    public void sendVibration(Player player, Entity entity, int ticks) {}

}
