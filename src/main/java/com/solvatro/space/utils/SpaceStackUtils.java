/*
 * Maps items through processing steps. getSmelt finds a furnace output, pulverizedVariant turns a
 * raw material into its dust, and rawVariant maps a dust back to its raw form. Dusts and
 * plugin-specific raw items come from main.getItems(), and copper is handled only when the server
 * package name lacks "1_16". Each method returns null for null input or when nothing matches.
 */
package com.solvatro.space.utils;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class SpaceStackUtils {

	/**
	 * Package name of the server implementation class, read once when the class loads and only
	 * tested for the substring 1_16.
	 */
	private static final String version = Bukkit.getServer().getClass().getPackage().getName();
	
	public static ItemStack getSmelt(ItemStack itemStack) {

		if (itemStack == null) return null;

		// Compares a one-item clone with each recipe input, because ItemStack.equals also compares
		// amount; the caller's stack is not modified.
		ItemStack item = itemStack.clone();
		item.setAmount(1);

		ItemStack smeltResult = null;

		Iterator<Recipe> recipes = Bukkit.recipeIterator();

		while (recipes.hasNext()) {

			Recipe recipe = recipes.next();

			if (recipe instanceof FurnaceRecipe) {

				FurnaceRecipe fRecipe = (FurnaceRecipe) recipe;

				// Only an exact match with the recipe's input stack counts, and the first furnace
				// recipe found is used.
				if (fRecipe.getInput().equals(item)) {

					smeltResult = recipe.getResult();
					break;
				}
			}
		}
		// Fallback when no recipe matched: a plain single sand gives glass, and any type whose
		// name contains LOG, such as OAK_LOG, gives charcoal. Both results have amount 1.
		if (smeltResult == null) {

			if (item.equals(new ItemStack(XMaterial.SAND.parseMaterial()))) {

				return new ItemStack(XMaterial.GLASS.parseMaterial());
			} else if (item.getType().toString().contains("LOG")) {

				return new ItemStack(XMaterial.CHARCOAL.parseMaterial());
			}

		}
		return smeltResult;
	}

	public static ItemStack pulverizedVariant(Main main, ItemStack itemStack) {

		if (itemStack == null) return null;

		// isSimilar ignores amount, so a stack of 32 cobblestone still matches and yields one
		// gravel.
		ItemStack item = itemStack.clone();

		// RAW_COPPER is checked only when the server package name does not contain 1_16.
		if (!version.contains("1_16")) {
			if (item.isSimilar(new ItemStack(XMaterial.RAW_COPPER.parseMaterial()))) {
				return main.getItems().copperDust;
			}
		}
		if (item.isSimilar(main.getItems().rawAluminiumAlloy)) {
			return main.getItems().aluminiumAlloyDust;
		} else if (item.isSimilar(new ItemStack(XMaterial.RAW_IRON.parseMaterial()))) {
			return main.getItems().ironDust;
		} else if (item.isSimilar(new ItemStack(XMaterial.RAW_GOLD.parseMaterial()))) {
			return main.getItems().goldDust;
		} else if (item.isSimilar(new ItemStack(XMaterial.COBBLESTONE.parseMaterial()))) {
			// Cobblestone pulverizes to gravel and gravel to sand, making a two-step chain.
			return new ItemStack(XMaterial.GRAVEL.parseMaterial());
		} else if (item.isSimilar(new ItemStack(XMaterial.GRAVEL.parseMaterial()))) {
			return new ItemStack(XMaterial.SAND.parseMaterial());
		} else if (item.isSimilar(main.getItems().rawPalladium)) {
			return main.getItems().palladiumDust;
		} else if (item.isSimilar(main.getItems().rawTitanium)) {
			return main.getItems().titaniumDust;
		} else if (item.isSimilar(main.getItems().rawLead)) {
			return main.getItems().leadDust;
		}
		return null;
	}

	public static ItemStack rawVariant(Main main, ItemStack itemStack) {

		if (itemStack == null) return null;

		ItemStack item = itemStack.clone();

		// Mirrors the copper check in pulverizedVariant, so the copper pair exists only on the
		// same servers.
		if (!version.contains("1_16")) {
			if (item.isSimilar(main.getItems().copperDust)) {
				return new ItemStack(XMaterial.RAW_COPPER.parseMaterial());
			}
		}
		if (item.isSimilar(main.getItems().aluminiumAlloyDust)) {
			return main.getItems().rawAluminiumAlloy;
		} else if (item.isSimilar(main.getItems().ironDust)) {
			return new ItemStack(XMaterial.RAW_IRON.parseMaterial());
		} else if (item.isSimilar(main.getItems().goldDust)) {
			return new ItemStack(XMaterial.RAW_GOLD.parseMaterial());
		} else if (item.isSimilar(new ItemStack(XMaterial.GRAVEL.parseMaterial()))) {
			return new ItemStack(XMaterial.COBBLESTONE.parseMaterial());
		} else if (item.isSimilar(new ItemStack(XMaterial.SAND.parseMaterial()))) {
			return new ItemStack(XMaterial.GRAVEL.parseMaterial());
		} else if (item.isSimilar(main.getItems().palladiumDust)) {
			return main.getItems().rawPalladium;
		} else if (item.isSimilar(main.getItems().titaniumDust)) {
			return main.getItems().rawTitanium;
		} else if (item.isSimilar(main.getItems().leadDust)) {
			return main.getItems().rawLead;
		}
		return null;
	}
}
