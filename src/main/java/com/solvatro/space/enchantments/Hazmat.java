/*
 * An enchantment keyed "hazmat" for armor only. Its name is read from lang.yml on construction.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class Hazmat extends SpaceEnchantment {

	public Hazmat(Main main) {
		super(main, "hazmat", langName(main, "Hazmat"), EnchantmentTarget.ARMOR);
	}
}
