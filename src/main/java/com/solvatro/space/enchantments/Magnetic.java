/*
 * An enchantment keyed "magnetic" for tools only. Its name is read from lang.yml on construction.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class Magnetic extends SpaceEnchantment {

	public Magnetic(Main main) {
		super(main, "magnetic", langName(main, "Magnetic"), EnchantmentTarget.TOOL);
	}
}
