// Stand-in for the Bukkit API (org.bukkit.entity.Ageable), for building and running Space without a server.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {

	void setBaby();
}
