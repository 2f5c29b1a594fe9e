/*
 * Sends the pack with the force flag, the hex hash turned into bytes by ResourceWrapper.toBytes.
 */
package com.solvatro.space.managers.resources;

import org.bukkit.entity.Player;

public class ResourceWrapper_1_17 implements ResourceWrapper {

    @Override
    public void sendResourcePack(Player player, boolean force, String url, String hash) {
        player.setResourcePack(url, ResourceWrapper.toBytes(hash), force);
    }

}
