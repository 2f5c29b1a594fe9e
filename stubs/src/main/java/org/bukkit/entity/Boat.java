// Stand-in for the Bukkit API (org.bukkit.entity.Boat), for building and running Space without a server.
package org.bukkit.entity;

public interface Boat extends Entity {
}
