/*
 * A one-level custom enchantment keyed "airtight", limited to armor and named from lang.yml.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class Airtight extends SpaceEnchantment {

	public Airtight(Main main) {
		super(main, "airtight", langName(main, "Airtight"), EnchantmentTarget.ARMOR);
	}
}
