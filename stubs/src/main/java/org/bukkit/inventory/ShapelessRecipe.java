// Stand-in for the Bukkit API (org.bukkit.inventory.ShapelessRecipe), for building and running Space without a server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe, Keyed {
	private final NamespacedKey key;
	private final ItemStack output;
	private final List<RecipeChoice> ingredients = new ArrayList<>();

	public ShapelessRecipe(NamespacedKey key, ItemStack result) {
		this.key = key;
		this.output = new ItemStack(result);
	}

	public ShapelessRecipe addIngredient(Material ingredient) {
		return addIngredient(new RecipeChoice.MaterialChoice(ingredient));
	}

	public ShapelessRecipe addIngredient(RecipeChoice ingredient) {
		if (ingredients.size() + 1 > 9) {
			throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
		}
		ingredients.add(ingredient.clone());
		return this;
	}

	public List<ItemStack> getIngredientList() {
		ArrayList<ItemStack> result = new ArrayList<>(ingredients.size());
		for (RecipeChoice ingredient : ingredients) {
			result.add(ingredient.getItemStack().clone());
		}
		return result;
	}

	public List<RecipeChoice> getChoiceList() {
		List<RecipeChoice> result = new ArrayList<>();
		for (RecipeChoice ingredient : ingredients) {
			result.add(ingredient.clone());
		}
		return result;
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
