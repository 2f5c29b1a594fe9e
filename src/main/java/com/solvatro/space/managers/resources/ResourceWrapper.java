package com.solvatro.space.managers.resources;

import org.bukkit.entity.Player;

public interface ResourceWrapper {

    void sendResourcePack(Player player, boolean force, String url, String hash);

    // The configured hash is a hex SHA-1 string; the API takes its bytes
    static byte[] toBytes(String hash) {
        if (hash == null) {
            return null;
        }
        byte[] bytes = new byte[hash.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hash.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

}
