/*
 * An enchantment keyed "radioactive" and named from lang.yml. Because its target is null, any item
 * accepts it.
 */
package com.solvatro.space.enchantments;

import com.solvatro.space.main.Main;

public class Radioactive extends SpaceEnchantment {

	public Radioactive(Main main) {
		super(main, "radioactive", langName(main, "Radioactive"), null);
	}
}
