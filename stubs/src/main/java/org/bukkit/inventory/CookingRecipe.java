// Stand-in for the Bukkit API (org.bukkit.inventory.CookingRecipe), for building and running Space without a server.
package org.bukkit.inventory;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class CookingRecipe<T extends CookingRecipe> implements Recipe, Keyed {
	private final NamespacedKey key;
	private final ItemStack output;
	private final RecipeChoice ingredient;

	/**
	 * The experience and cookingTime arguments are dropped in this stub, while Bukkit keeps them
	 * for getExperience() and getCookingTime().
	 */
	public CookingRecipe(NamespacedKey key, ItemStack result, RecipeChoice input, float experience, int cookingTime) {
		this.key = key;
		this.output = new ItemStack(result);
		this.ingredient = input;
	}

	public ItemStack getInput() {
		return ingredient.getItemStack();
	}

	@Override
	public ItemStack getResult() {
		return output.clone();
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}
}
