// Stand-in for the Bukkit API (org.bukkit.inventory.ShapedRecipe), for building and running Space without a server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
	private final NamespacedKey key;
	private final ItemStack output;
	private String[] rows;
	private Map<Character, RecipeChoice> ingredients = new HashMap<>();

	public ShapedRecipe(NamespacedKey key, ItemStack result) {
		this.key = key;
		this.output = new ItemStack(result);
	}

	/**
	 * Takes rows of any count and length, unlike Bukkit, which requires one to three rows of equal
	 * length, each one to three characters.
	 */
	public ShapedRecipe shape(String... shape) {
		Map<Character, RecipeChoice> newIngredients = new HashMap<>();
		for (String row : shape) {
			for (char c : row.toCharArray()) {
				newIngredients.put(c, ingredients.get(c));
			}
		}
		this.rows = shape.clone();
		this.ingredients = newIngredients;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		return setIngredient(key, new RecipeChoice.MaterialChoice(ingredient));
	}

	public ShapedRecipe setIngredient(char key, RecipeChoice ingredient) {
		if (!ingredients.containsKey(key)) {
			throw new IllegalArgumentException("Symbol does not appear in the shape:" + key);
		}
		ingredients.put(key, ingredient);
		return this;
	}

	public Map<Character, ItemStack> getIngredientMap() {
		HashMap<Character, ItemStack> result = new HashMap<>();
		for (Map.Entry<Character, RecipeChoice> ingredient : ingredients.entrySet()) {
			result.put(ingredient.getKey(), ingredient.getValue() == null ? null : ingredient.getValue().getItemStack().clone());
		}
		return result;
	}

	public Map<Character, RecipeChoice> getChoiceMap() {
		Map<Character, RecipeChoice> result = new HashMap<>();
		for (Map.Entry<Character, RecipeChoice> ingredient : ingredients.entrySet()) {
			result.put(ingredient.getKey(), ingredient.getValue() == null ? null : ingredient.getValue().clone());
		}
		return result;
	}

	public String[] getShape() {
		return rows.clone();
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
