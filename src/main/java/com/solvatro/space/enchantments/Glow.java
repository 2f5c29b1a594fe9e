/*
 * An enchantment keyed "glow" with a fixed name; it fits any item.
 */
package com.solvatro.space.enchantments;

import com.solvatro.space.main.Main;

public class Glow extends SpaceEnchantment {

	public Glow(Main main) {
		super(main, "glow", "Glow", null);
	}
}
