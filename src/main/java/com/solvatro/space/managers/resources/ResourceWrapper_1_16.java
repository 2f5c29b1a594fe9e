package com.solvatro.space.managers.resources;

import org.bukkit.entity.Player;

public class ResourceWrapper_1_16 implements ResourceWrapper {

    // 1.16 has no forced packs: a declined pack is handled by the status event
    @Override
    public void sendResourcePack(Player player, boolean force, String url, String hash) {
        if (hash == null) {
            player.setResourcePack(url);
        } else {
            player.setResourcePack(url, ResourceWrapper.toBytes(hash));
        }
    }

}
