/*
 * An enchantment keyed "insulated" for armor only. Its name is read from lang.yml on construction.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class Insulated extends SpaceEnchantment {

	public Insulated(Main main) {
		super(main, "insulated", langName(main, "Insulated"), EnchantmentTarget.ARMOR);
	}
}
