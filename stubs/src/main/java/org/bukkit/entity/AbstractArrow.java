// Stand-in for the Bukkit API (org.bukkit.entity.AbstractArrow), for building and running Space without a server.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
}
