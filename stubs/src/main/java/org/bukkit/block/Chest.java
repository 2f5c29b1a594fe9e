// Stand-in for the Bukkit API (org.bukkit.block.Chest), for building and running Space without a server.
package org.bukkit.block;

public interface Chest extends Container {
}
