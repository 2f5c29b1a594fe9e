// Stand-in for the Bukkit API (org.bukkit.projectiles.ProjectileSource), for building and running Space without a server.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
