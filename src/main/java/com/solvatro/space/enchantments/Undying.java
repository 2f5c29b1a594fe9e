/*
 * An enchantment keyed "undying" and named from lang.yml; it fits any item.
 */
package com.solvatro.space.enchantments;

import com.solvatro.space.main.Main;

public class Undying extends SpaceEnchantment {

	public Undying(Main main) {
		super(main, "undying", langName(main, "Undying"), null);
	}
}
