// Stand-in for the Bukkit API (org.bukkit.entity.Minecart), for building and running Space without a server.
package org.bukkit.entity;

public interface Minecart extends Entity {
}
