/*
 * An enchantment keyed "breathable" with a fixed name; it fits any item.
 */
package com.solvatro.space.enchantments;

import com.solvatro.space.main.Main;

public class Breathable extends SpaceEnchantment {

	public Breathable(Main main) {
		super(main, "breathable", "Breathable", null);
	}
}
