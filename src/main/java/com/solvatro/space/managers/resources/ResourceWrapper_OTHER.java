package com.solvatro.space.managers.resources;

import org.bukkit.entity.Player;

public class ResourceWrapper_OTHER implements ResourceWrapper {

    // Unknown server: the oldest form, which every version has
    @Override
    public void sendResourcePack(Player player, boolean force, String url, String hash) {
        player.setResourcePack(url);
    }

}
