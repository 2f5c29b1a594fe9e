// Stand-in for the Bukkit API (org.bukkit.entity.Arrow), for building and running Space without a server.
package org.bukkit.entity;

public interface Arrow extends AbstractArrow {
}
