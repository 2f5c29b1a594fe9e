// Stand-in for the Bukkit API (org.bukkit.entity.Creeper), for building and running Space without a server.
package org.bukkit.entity;

public interface Creeper extends Monster {
}
