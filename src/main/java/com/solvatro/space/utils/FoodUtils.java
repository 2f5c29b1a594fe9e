/*
 * Holds a table from Material to an integer value for 28 food items, built once in the
 * constructor, and answers lookups by an ItemStack's type alone, so amount and metadata play no
 * part.
 */
package com.solvatro.space.utils;

import com.solvatro.interface4.util.XMaterial;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FoodUtils {

	/**
	 * Each FoodUtils has its own map. Keys are resolved by XMaterial.parseMaterial to the running
	 * server's Material at construction time.
	 */
	private HashMap<Material, Integer> foods = new HashMap<>();

	/**
	 * Returns the mapped value, or -1 when the type is absent. Every value put in the constructor
	 * is at least 100, so a negative result means not food. Example: BREAD gives 500 and STONE
	 * gives -1.
	 */
	public int getValue(ItemStack item) {

		if (foods.containsKey(item.getType())) return foods.get(item.getType());
		else return -1;

	}

	/**
	 * Uses the same key test as getValue, so when this returns true, getValue returns the mapped
	 * value rather than -1.
	 */
	public boolean isFood(ItemStack item) {
		return foods.containsKey(item.getType());
	}

	public FoodUtils() {

		// Each put replaces any earlier entry with the same key, so if two names resolved to one
		// Material, the later value would be kept.
		foods.put(XMaterial.APPLE.parseMaterial(), 400);
		foods.put(XMaterial.BAKED_POTATO.parseMaterial(), 500);
		foods.put(XMaterial.BEETROOT.parseMaterial(), 100);
		foods.put(XMaterial.BEETROOT_SOUP.parseMaterial(), 600);
		foods.put(XMaterial.BREAD.parseMaterial(), 500);
		foods.put(XMaterial.CARROT.parseMaterial(), 300);
		foods.put(XMaterial.CHORUS_FRUIT.parseMaterial(), 400);
		foods.put(XMaterial.COOKED_CHICKEN.parseMaterial(), 600);
		foods.put(XMaterial.COOKED_MUTTON.parseMaterial(), 600);
		foods.put(XMaterial.COOKED_COD.parseMaterial(), 500);
		foods.put(XMaterial.COOKED_PORKCHOP.parseMaterial(), 800);
		foods.put(XMaterial.COOKED_RABBIT.parseMaterial(), 500);
		foods.put(XMaterial.COOKED_SALMON.parseMaterial(), 600);
		foods.put(XMaterial.COOKIE.parseMaterial(), 600);
		foods.put(XMaterial.DRIED_KELP.parseMaterial(), 100);
		foods.put(XMaterial.GOLDEN_CARROT.parseMaterial(), 600);
		foods.put(XMaterial.MELON_SLICE.parseMaterial(), 200);
		foods.put(XMaterial.POTATO.parseMaterial(), 100);
		foods.put(XMaterial.PUMPKIN_PIE.parseMaterial(), 800);
		foods.put(XMaterial.BEEF.parseMaterial(), 300);
		foods.put(XMaterial.CHICKEN.parseMaterial(), 200);
		foods.put(XMaterial.COD.parseMaterial(), 300);
		foods.put(XMaterial.MUTTON.parseMaterial(), 300);
		foods.put(XMaterial.PORKCHOP.parseMaterial(), 300);
		foods.put(XMaterial.RABBIT.parseMaterial(), 300);
		foods.put(XMaterial.SALMON.parseMaterial(), 300);
		foods.put(XMaterial.ROTTEN_FLESH.parseMaterial(), 400);
		foods.put(XMaterial.COOKED_BEEF.parseMaterial(), 400);

	}
}
