/*
 * Looks up an ItemStack's type in BioMaterial and returns its value, or zero for null or unlisted
 * items.
 */
package com.solvatro.space.utils;

import org.bukkit.inventory.ItemStack;

public class BioUtils {

	public static int isBioMaterial(ItemStack is) {

		if (is == null) return 0;

		for (BioMaterial biomat : BioMaterial.values()) {

			if (biomat.getMaterial().parseMaterial().equals(is.getType())) return biomat.getValue();
		}
		return 0;
	}
}
