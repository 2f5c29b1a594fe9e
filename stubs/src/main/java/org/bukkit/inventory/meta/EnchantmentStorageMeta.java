// Stand-in for the Bukkit API (org.bukkit.inventory.meta.EnchantmentStorageMeta), for building and running Space without a server.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {

	boolean hasStoredEnchant(Enchantment ench);

	Map<Enchantment, Integer> getStoredEnchants();

	boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	@Override
	EnchantmentStorageMeta clone();
}
