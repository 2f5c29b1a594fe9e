/*
 * An enchantment keyed "thrust" for weapons only. Its name is read from lang.yml.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class Thrust extends SpaceEnchantment {

	public Thrust(Main main) {
		super(main, "thrust", langName(main, "Thrust"), EnchantmentTarget.WEAPON);
	}
}
