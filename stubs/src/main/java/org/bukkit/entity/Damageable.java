// Stand-in for the Bukkit API (org.bukkit.entity.Damageable), for building and running Space without a server.
package org.bukkit.entity;

public interface Damageable extends Entity {

	void damage(double amount);

	void damage(double amount, Entity source);

	double getHealth();

	void setHealth(double health);
}
