/*
 * Keeps a cooldown in seconds for each player, in a map keyed by UUID.
 */
package com.solvatro.space.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CooldownManager {

    private final Map<UUID, Integer> cooldowns;

    public static final int DEFAULT_COOLDOWN = 1;
    public static final int BARRIER_COOLDOWN = 15;
    public static final int GAUNTLET_COOLDOWN = 2;

    public CooldownManager(){
        this.cooldowns = new HashMap<>();
    }

    public void setCooldown(final UUID player, final int cooldownSeconds){
        // Values below one remove the player's entry, so getCooldown then returns 0, the same as
        // for a player who was never set.
        if (cooldownSeconds < 1){
            this.cooldowns.remove(player);
        } else {
            this.cooldowns.put(player, cooldownSeconds);
        }
    }

    public int getCooldown(final UUID player){
        return this.cooldowns.getOrDefault(player, 0);
    }

}
