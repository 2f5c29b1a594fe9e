// Stand-in for the Bukkit API (org.bukkit.inventory.meta.LeatherArmorMeta), for building and running Space without a server.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

	Color getColor();

	void setColor(Color color);

	@Override
	LeatherArmorMeta clone();
}
