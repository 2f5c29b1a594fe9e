// Stand-in for the Bukkit API (org.bukkit.entity.Projectile), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

	ProjectileSource getShooter();
}
