/*
 * An enchantment keyed "void_traversal" for boots only. Its name comes from the lang.yml entry
 * Void-Traversal.
 */
package com.solvatro.space.enchantments;

import org.bukkit.enchantments.EnchantmentTarget;

import com.solvatro.space.main.Main;

public class VoidTraversal extends SpaceEnchantment {

	public VoidTraversal(Main main) {
		super(main, "void_traversal", langName(main, "Void-Traversal"), EnchantmentTarget.ARMOR_FEET);
	}
}
