// Stand-in for the Bukkit API (org.bukkit.inventory.FurnaceRecipe), for building and running Space without a server.
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class FurnaceRecipe extends CookingRecipe<FurnaceRecipe> {

	public FurnaceRecipe(NamespacedKey key, ItemStack result, RecipeChoice input, float experience, int cookingTime) {
		super(key, result, input, experience, cookingTime);
	}
}
