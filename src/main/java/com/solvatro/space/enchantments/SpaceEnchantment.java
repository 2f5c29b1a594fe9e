/*
 * Base of the custom enchantments. Each subclass passes a key, which becomes a NamespacedKey under
 * this plugin, along with a display name and an optional target that limits which items it fits.
 */
package com.solvatro.space.enchantments;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;

// What the custom enchantments share: one level, no conflicts, a fixed key and a name from lang.yml
abstract class SpaceEnchantment extends Enchantment {

	private final String name;
	private final EnchantmentTarget target;

	SpaceEnchantment(Main main, String key, String name, EnchantmentTarget target) {
		super(new NamespacedKey(main, key));
		this.name = name;
		this.target = target;
	}

	/**
	 * Reads Enchantments.<enchantment>.Name from lang.yml. A missing entry yields null, and that
	 * null becomes the enchantment's name.
	 */
	static String langName(Main main, String enchantment) {
		return Lang.getFile(main).getString("Enchantments." + enchantment + ".Name");
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return target;
	}

	@Override
	public boolean isTreasure() {
		return false;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	/**
	 * A null target accepts every item; otherwise the target's material check decides. For
	 * example, ARMOR accepts a diamond chestplate but not a sword.
	 */
	@Override
	public boolean canEnchantItem(ItemStack item) {
		return target == null || target.includes(item.getType());
	}
}
