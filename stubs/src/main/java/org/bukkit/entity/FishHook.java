// Stand-in for the Bukkit API (org.bukkit.entity.FishHook), for building and running Space without a server.
package org.bukkit.entity;

public interface FishHook extends Projectile {
}
