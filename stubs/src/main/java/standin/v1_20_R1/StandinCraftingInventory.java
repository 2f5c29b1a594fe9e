// Stand-in implementation of org.bukkit.inventory.CraftingInventory, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

// Slot 0 is the result, the others the grid: 2x2 in a player's own CRAFTING view, 3x3 on a WORKBENCH.
public class StandinCraftingInventory extends StandinInventory implements CraftingInventory {
	private final int width;

	public StandinCraftingInventory(InventoryHolder holder, InventoryType type) {
		super(holder, type, type.getDefaultSize(), null);
		this.width = type == InventoryType.WORKBENCH ? 3 : 2;
	}

	// The server recipe that the grid matches, if any.
	@Override
	public Recipe getRecipe() {
		for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext();) {
			Recipe recipe = it.next();
			if (recipe instanceof ShapedRecipe && matches((ShapedRecipe) recipe) || recipe instanceof ShapelessRecipe && matches((ShapelessRecipe) recipe)) {
				return recipe;
			}
		}
		return null;
	}

	private ItemStack grid(int row, int column) {
		return getItem(1 + row * width + column);
	}

	// The shape, wherever it fits in the grid; an AIR ingredient stands for an empty slot, as on a server.
	private boolean matches(ShapedRecipe recipe) {
		String[] shape = recipe.getShape();
		Map<Character, RecipeChoice> choices = recipe.getChoiceMap();
		for (int top = 0; top + shape.length <= width; top++) {
			for (int left = 0; left + shape[0].length() <= width; left++) {
				if (matchesAt(shape, choices, top, left)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean matchesAt(String[] shape, Map<Character, RecipeChoice> choices, int top, int left) {
		for (int row = 0; row < width; row++) {
			for (int column = 0; column < width; column++) {
				int r = row - top;
				int c = column - left;
				RecipeChoice choice = r >= 0 && r < shape.length && c >= 0 && c < shape[r].length() ? choices.get(shape[r].charAt(c)) : null;
				ItemStack item = grid(row, column);
				if (choice == null || choice.getItemStack().getType().isAir() ? item != null : !choice.test(item)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean matches(ShapelessRecipe recipe) {
		List<RecipeChoice> left = new ArrayList<>(recipe.getChoiceList());
		for (int slot = 1; slot < getSize(); slot++) {
			ItemStack item = getItem(slot);
			if (item == null) {
				continue;
			}
			int found = -1;
			for (int i = 0; i < left.size() && found < 0; i++) {
				found = left.get(i).test(item) ? i : -1;
			}
			if (found < 0) {
				return false;
			}
			left.remove(found);
		}
		return left.isEmpty();
	}
}
