// Stand-in for the Bukkit API (org.bukkit.entity.Monster), for building and running Space without a server.
package org.bukkit.entity;

public interface Monster extends LivingEntity {
}
