// Stand-in for the Bukkit API (org.bukkit.inventory.RecipeChoice), for building and running Space without a server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {

	ItemStack getItemStack();

	RecipeChoice clone();

	@Override
	boolean test(ItemStack itemStack);

	class MaterialChoice implements RecipeChoice {
		private List<Material> choices;

		public MaterialChoice(Material... choices) {
			// Accepts an empty list or air here, unlike Bukkit, which rejects both with an
			// IllegalArgumentException; an empty choice makes getItemStack throw.
			this.choices = new ArrayList<>(Arrays.asList(choices));
		}

		@Override
		public ItemStack getItemStack() {
			return new ItemStack(choices.get(0), 1);
		}

		@Override
		public MaterialChoice clone() {
			try {
				MaterialChoice clone = (MaterialChoice) super.clone();
				clone.choices = new ArrayList<>(choices);
				return clone;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public boolean test(ItemStack t) {
			return t != null && choices.contains(t.getType());
		}
	}

	class ExactChoice implements RecipeChoice {
		private List<ItemStack> choices;

		public ExactChoice(ItemStack stack) {
			this(Arrays.asList(stack));
		}

		public ExactChoice(ItemStack... stacks) {
			this(Arrays.asList(stacks));
		}

		public ExactChoice(List<ItemStack> choices) {
			this.choices = new ArrayList<>(choices);
		}

		@Override
		public ItemStack getItemStack() {
			return choices.get(0).clone();
		}

		@Override
		public ExactChoice clone() {
			try {
				ExactChoice clone = (ExactChoice) super.clone();
				clone.choices = new ArrayList<>(choices);
				return clone;
			} catch (CloneNotSupportedException e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public boolean test(ItemStack t) {
			for (ItemStack match : choices) {
				if (t != null && t.isSimilar(match)) {
					return true;
				}
			}
			return false;
		}
	}
}
