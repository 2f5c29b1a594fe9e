// Stand-in for the Bukkit API (org.bukkit.inventory.meta.Damageable), for building and running Space without a server.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {

	int getDamage();

	void setDamage(int damage);

	@Override
	Damageable clone();
}
