// Stand-in for the Bukkit API (org.bukkit.block.Hopper), for building and running Space without a server.
package org.bukkit.block;

public interface Hopper extends Container {
}
