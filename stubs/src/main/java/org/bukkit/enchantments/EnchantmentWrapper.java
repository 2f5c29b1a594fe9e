// Stand-in for the Bukkit API (org.bukkit.enchantments.EnchantmentWrapper), for building and running Space without a server.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class EnchantmentWrapper extends Enchantment {

	public EnchantmentWrapper(String name) {
		super(NamespacedKey.minecraft(name));
	}

	public Enchantment getEnchantment() {
		return getByKey(getKey());
	}

	@Override
	public String getName() {
		return getEnchantment().getName();
	}

	@Override
	public int getMaxLevel() {
		return getEnchantment().getMaxLevel();
	}

	@Override
	public int getStartLevel() {
		return getEnchantment().getStartLevel();
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return getEnchantment().getItemTarget();
	}

	@Override
	public boolean isTreasure() {
		return getEnchantment().isTreasure();
	}

	@Override
	public boolean isCursed() {
		return getEnchantment().isCursed();
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return getEnchantment().conflictsWith(other);
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return getEnchantment().canEnchantItem(item);
	}
}
