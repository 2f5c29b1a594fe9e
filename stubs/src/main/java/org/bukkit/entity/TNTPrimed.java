// Stand-in for the Bukkit API (org.bukkit.entity.TNTPrimed), for building and running Space without a server.
package org.bukkit.entity;

public interface TNTPrimed extends Entity {

	void setFuseTicks(int fuseTicks);

	void setYield(float yield);
}
