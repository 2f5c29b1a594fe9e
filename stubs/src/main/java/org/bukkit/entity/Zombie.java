// Stand-in for the Bukkit API (org.bukkit.entity.Zombie), for building and running Space without a server.
package org.bukkit.entity;

public interface Zombie extends Monster, Ageable {
}
