/*
 * Turns the entries of the plugin's recipes configuration into server crafting recipes, adds a
 * fixed set of furnace and blast-furnace smelting recipes, and corrects the crafting result when
 * the server's own matching of plugin items is not enough. Item names in the configuration are
 * resolved in both directions through getStackFromString and getStringFromStack, and getRecipe
 * turns one configuration entry into a nine-slot ingredient list in which null marks an empty
 * slot. The constructor does all registration through addRecipe and addShapelessRecipe, which fill
 * the four public lists. monitorTheGrid takes a crafting-preparation event and reads
 * recipesSimilar and recipes, so it depends on the constructor having finished.
 * getRecipeResultFromGrid matches a nine-slot grid against the configuration directly and never
 * looks at the registered recipe objects.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

/**
 * State is filled in by the constructor through addRecipe and addShapelessRecipe. Both methods are
 * public and append further entries to the same lists if they are called again later.
 */
public class CraftingManager {

	/**
	 * Holds the keys of every recipe registered from the configuration, shaped and shapeless, in
	 * registration order. The furnace and blast-furnace keys are never added here.
	 */
	public ArrayList<NamespacedKey> recipesIDs = new ArrayList<>();
	/**
	 * Holds every configuration recipe object, in the same order as recipesIDs. monitorTheGrid
	 * scans this list to find a shapeless recipe by comparing its key with the name of its result.
	 */
	public ArrayList<Recipe> recipes = new ArrayList<>();
	/**
	 * Holds only the shaped recipes that have at least one ingredient which is a plugin item on a
	 * material with durability. monitorTheGrid tests these by hand when the server reports no
	 * recipe for the grid.
	 */
	public ArrayList<Recipe> recipesSimilar = new ArrayList<>();
	/**
	 * Holds the target stacks as they were passed to the add methods, before the crafted amount is
	 * applied. Their amount is therefore whatever the item definition carries, not the configured
	 * amount.
	 */
	public ArrayList<ItemStack> recipeResults = new ArrayList<>();
	/**
	 * Package name of the server implementation class, which on CraftBukkit-based servers carries
	 * the server version. registerFurnaceRecipes checks only whether it contains the substring
	 * 1_16.
	 */
	private final String version = Bukkit.getServer().getClass().getPackage().getName();
	/**
	 * Plugin instance that supplies the item definitions, the recipes file, logging and the
	 * namespace for every recipe key. It is set once in the constructor.
	 */
	private Main main = null;

	/**
	 * Registers every enabled entry under the Recipes section of the recipes file, then the
	 * smelting recipes, and logs the total. Each key is handled on its own, so an exception while
	 * reading or registering one key logs a message naming it and the loop moves on to the next.
	 * Example: ten keys, one of them disabled and one with a slot naming no real material, give a
	 * logged total of 8 + 22 = 30.
	 */
	public CraftingManager(Main main) {

		this.main = main;
		int count = 0;
		// getKeys(false) returns only the direct children of Recipes, so a recipe's own settings
		// and slot numbers are never treated as recipes. toArray yields Objects, which is why each
		// key is converted to a string. If the Recipes section is missing, getConfigurationSection
		// returns null and the constructor throws before anything is registered.
		for (Object keyObject : Recipes.getFile(main).getConfigurationSection("Recipes").getKeys(false).toArray()) {

			String key = keyObject + "";
			try {

				// Defaults + Settings
				int amount = 1;
				boolean isShapeless = false;
				boolean recipeEnabled = true;

				// Amount to craft
				try {
					// getInt yields 0 for an absent or non-numeric amount. That 0 is turned into
					// 1, so an entry without an amount crafts a single item.
					amount = Recipes.getFile(main).getInt("Recipes." + key + ".amount");
					if (amount == 0) amount = 1;
				} catch (Exception ex) {
					amount = 1;
				}

				// Shapeless
				try {
					// An absent shapeless value reads as false, so the recipe is shaped by
					// default. The catch only matters if the lookup itself throws.
					isShapeless = Recipes.getFile(main).getBoolean("Recipes." + key + ".shapeless");
				} catch (Exception ex) {
					isShapeless = false;
				}

				// Enabled
				try {
					// Only an entry whose enabled value reads true is registered. getBoolean gives
					// false for a value that is absent and has no default, so such an entry is
					// skipped as well.
					recipeEnabled = Recipes.getFile(main).getBoolean("Recipes." + key + ".enabled");
				} catch (Exception ex) {
					recipeEnabled = true;
				}
				if (!recipeEnabled) continue;

				// Register
				addRecipe(getStackFromString(key), getRecipe(key).get(0), getRecipe(key).get(1), getRecipe(key).get(2), getRecipe(key).get(3), getRecipe(key).get(4), getRecipe(key).get(5), getRecipe(key).get(6), getRecipe(key).get(7), getRecipe(key).get(8), key, amount, isShapeless);
				count++;
				continue;
			} catch (Exception ex) {
				// Reached for any failure while reading or registering this key. count is not
				// incremented, so the logged total covers only entries that actually reached
				// addRecipe without throwing.
				main.log("&cAn issue has occured registering the recipe for " + key + "! Please reset your recipes.yml or check your syntax.");
				continue;
			}

		}

		// Furnace / Blast Furnace
		count += registerFurnaceRecipes();
		// The logged total adds the fixed 22 smelting recipes to the configuration recipes counted
		// above, so disabled and failed entries are never included.
		main.log("&aRegistered &c" + count + "&a crafting recipes.");
		return;

	}

	/**
	 * Builds eleven furnace and eleven blast-furnace recipes that smelt the plugin's raw ores and
	 * dusts into ingots, registers them, and returns 22, which the constructor adds to its logged
	 * total. Every input is an ExactChoice of the plugin's own item, so a vanilla item of the same
	 * material is not accepted. Furnace recipes cook for 200 ticks and blast recipes for 100, and
	 * each pair gives the same experience. The keys differ only by the Furnace or BlastFurnace
	 * suffix, so both members of a pair register under separate keys.
	 */
	private int registerFurnaceRecipes() {

		// Furnace
		FurnaceRecipe raw_aluminium_alloy_recipe = new FurnaceRecipe(new NamespacedKey(main, "rawAluminiumAlloyFurnace"), main.getItems().aluminiumAlloyIngot, new RecipeChoice.ExactChoice(main.getItems().rawAluminiumAlloy), 7, 200);
		FurnaceRecipe raw_palladium_recipe = new FurnaceRecipe(new NamespacedKey(main, "rawPalladiumFurnace"), main.getItems().palladiumIngot, new RecipeChoice.ExactChoice(main.getItems().rawPalladium), 10, 200);
		FurnaceRecipe raw_titanium_recipe = new FurnaceRecipe(new NamespacedKey(main, "rawTitaniumFurnace"), main.getItems().titaniumIngot, new RecipeChoice.ExactChoice(main.getItems().rawTitanium), 8, 200);
		FurnaceRecipe raw_lead_recipe = new FurnaceRecipe(new NamespacedKey(main, "rawLeadFurnace"), main.getItems().leadIngot, new RecipeChoice.ExactChoice(main.getItems().rawLead), 10, 200);
		FurnaceRecipe dust_aluminium_alloy_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustAluminiumAlloyFurnace"), main.getItems().aluminiumAlloyIngot, new RecipeChoice.ExactChoice(main.getItems().aluminiumAlloyDust), 7, 200);
		FurnaceRecipe dust_palladium_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustPalladiumFurnace"), main.getItems().palladiumIngot, new RecipeChoice.ExactChoice(main.getItems().palladiumDust), 10, 200);
		FurnaceRecipe dust_titanium_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustTitaniumFurnace"), main.getItems().titaniumIngot, new RecipeChoice.ExactChoice(main.getItems().titaniumDust), 8, 200);
		FurnaceRecipe dust_lead_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustLeadFurnace"), main.getItems().leadIngot, new RecipeChoice.ExactChoice(main.getItems().leadDust), 10, 200);
		// Iron and gold dust smelt into vanilla ingots built from XMaterial, so the result is a
		// plain stack of one with no plugin data.
		FurnaceRecipe dust_iron_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustIronFurnace"), new ItemStack(XMaterial.IRON_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().ironDust), 10, 200);
		FurnaceRecipe dust_gold_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustGoldFurnace"), new ItemStack(XMaterial.GOLD_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().goldDust), 8, 200);
		FurnaceRecipe dust_copper_recipe;
		// Servers whose implementation package contains 1_16 get nether brick from copper dust,
		// because the copper ingot material only exists from 1.17. Every other version gets the
		// copper ingot.
		if (version.contains("1_16")) {
			dust_copper_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustCopperFurnace"), new ItemStack(XMaterial.NETHER_BRICK.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().copperDust), 10, 200);
		} else {
			dust_copper_recipe = new FurnaceRecipe(new NamespacedKey(main, "dustCopperFurnace"), new ItemStack(XMaterial.COPPER_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().copperDust), 10, 200);
		}

		// Blast Furnace
		BlastingRecipe raw_aluminium_alloy_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "rawAluminiumAlloyBlastFurnace"), main.getItems().aluminiumAlloyIngot, new RecipeChoice.ExactChoice(main.getItems().rawAluminiumAlloy), 7, 100);
		BlastingRecipe raw_palladium_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "rawPalladiumBlastFurnace"), main.getItems().palladiumIngot, new RecipeChoice.ExactChoice(main.getItems().rawPalladium), 10, 100);
		BlastingRecipe raw_titanium_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "rawTitaniumBlastFurnace"), main.getItems().titaniumIngot, new RecipeChoice.ExactChoice(main.getItems().rawTitanium), 8, 100);
		BlastingRecipe raw_lead_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "rawLeadBlastFurnace"), main.getItems().leadIngot, new RecipeChoice.ExactChoice(main.getItems().rawLead), 10, 100);
		BlastingRecipe dust_aluminium_alloy_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustAluminiumAlloyBlastFurnace"), main.getItems().aluminiumAlloyIngot, new RecipeChoice.ExactChoice(main.getItems().aluminiumAlloyDust), 7, 100);
		BlastingRecipe dust_palladium_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustPalladiumBlastFurnace"), main.getItems().palladiumIngot, new RecipeChoice.ExactChoice(main.getItems().palladiumDust), 10, 100);
		BlastingRecipe dust_titanium_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustTitaniumBlastFurnace"), main.getItems().titaniumIngot, new RecipeChoice.ExactChoice(main.getItems().titaniumDust), 8, 100);
		BlastingRecipe dust_lead_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustLeadBlastFurnace"), main.getItems().leadIngot, new RecipeChoice.ExactChoice(main.getItems().leadDust), 10, 100);
		BlastingRecipe dust_iron_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustIronBlastFurnace"), new ItemStack(XMaterial.IRON_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().ironDust), 10, 100);
		BlastingRecipe dust_gold_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustGoldBlastFurnace"), new ItemStack(XMaterial.GOLD_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().goldDust), 8, 100);
		BlastingRecipe dust_copper_recipe_blast;
		// Uses the same version split as the furnace copper recipe, so the furnace and the blast
		// furnace always give the same copper result.
		if (version.contains("1_16")) {
			dust_copper_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustCopperBlastFurnace"), new ItemStack(XMaterial.NETHER_BRICK.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().copperDust), 10, 100);
		} else {
			dust_copper_recipe_blast = new BlastingRecipe(new NamespacedKey(main, "dustCopperBlastFurnace"), new ItemStack(XMaterial.COPPER_INGOT.parseMaterial()), new RecipeChoice.ExactChoice(main.getItems().copperDust), 10, 100);
		}

		// Furnace
		Bukkit.addRecipe(raw_aluminium_alloy_recipe);
		Bukkit.addRecipe(raw_palladium_recipe);
		Bukkit.addRecipe(raw_titanium_recipe);
		Bukkit.addRecipe(raw_lead_recipe);
		Bukkit.addRecipe(dust_aluminium_alloy_recipe);
		Bukkit.addRecipe(dust_palladium_recipe);
		Bukkit.addRecipe(dust_titanium_recipe);
		Bukkit.addRecipe(dust_lead_recipe);
		Bukkit.addRecipe(dust_iron_recipe);
		Bukkit.addRecipe(dust_gold_recipe);
		Bukkit.addRecipe(dust_copper_recipe);

		// Blast Furnace
		Bukkit.addRecipe(raw_aluminium_alloy_recipe_blast);
		Bukkit.addRecipe(raw_palladium_recipe_blast);
		Bukkit.addRecipe(raw_titanium_recipe_blast);
		Bukkit.addRecipe(raw_lead_recipe_blast);
		Bukkit.addRecipe(dust_aluminium_alloy_recipe_blast);
		Bukkit.addRecipe(dust_palladium_recipe_blast);
		Bukkit.addRecipe(dust_titanium_recipe_blast);
		Bukkit.addRecipe(dust_lead_recipe_blast);
		Bukkit.addRecipe(dust_iron_recipe_blast);
		Bukkit.addRecipe(dust_gold_recipe_blast);
		Bukkit.addRecipe(dust_copper_recipe_blast);
		// This count is hard-coded to match the addRecipe calls above. Adding or removing a
		// smelting recipe means changing this number as well, or the logged total will be wrong.
		return 22;

	}

	public ItemStack getRecipeResultFromGrid(ItemStack i1, ItemStack i2, ItemStack i3, ItemStack i4, ItemStack i5, ItemStack i6, ItemStack i7, ItemStack i8, ItemStack i9) {

		for (Object keyObject : Recipes.getFile(main).getConfigurationSection("Recipes").getKeys(false).toArray()) {

			// Key
			String key = keyObject + "";
			try {

				// Defaults + Settings
				int amount = 1;
				boolean isShapeless = false;

				// Amount to craft
				try {
					amount = Recipes.getFile(main).getInt("Recipes." + key + ".amount");
					// Uses the same amount rule as the constructor: an absent amount or zero
					// crafts one item.
					if (amount == 0) amount = 1;
				} catch (Exception ex) {
					amount = 1;
				}

				// Shapeless
				try {
					isShapeless = Recipes.getFile(main).getBoolean("Recipes." + key + ".shapeless");
				} catch (Exception ex) {
					isShapeless = false;
				}

				// Get ingredients
				ArrayList<ItemStack> ingredientsList = getRecipe(key);

				// Check if it is shapeless
				if (isShapeless) {

					// Remove from a clone
					ArrayList<ItemStack> listCopy = (ArrayList<ItemStack>) ingredientsList.clone();
					listCopy.remove(i1);
					listCopy.remove(i2);
					listCopy.remove(i3);
					listCopy.remove(i4);
					listCopy.remove(i5);
					listCopy.remove(i6);
					listCopy.remove(i7);
					listCopy.remove(i8);
					listCopy.remove(i9);

					// All ingredients matched?
					if (listCopy.size() == 0 && getStackFromString(key) != null) {
						ItemStack crafted = getStackFromString(key).clone();
						crafted.setAmount(amount);
						return crafted;
					}
					continue;
				}

				// Recipe is not shapeless
				if (!slotMatches(ingredientsList.get(0), i1)) continue;
				if (!slotMatches(ingredientsList.get(1), i2)) continue;
				if (!slotMatches(ingredientsList.get(2), i3)) continue;
				if (!slotMatches(ingredientsList.get(3), i4)) continue;
				if (!slotMatches(ingredientsList.get(4), i5)) continue;
				if (!slotMatches(ingredientsList.get(5), i6)) continue;
				if (!slotMatches(ingredientsList.get(6), i7)) continue;
				if (!slotMatches(ingredientsList.get(7), i8)) continue;
				if (!slotMatches(ingredientsList.get(8), i9)) continue;
				// Applies the same null guard as the shapeless branch, and the result is cloned
				// for the same reason before its amount is set.
				if (getStackFromString(key) == null) continue;
				ItemStack crafted = getStackFromString(key).clone();
				crafted.setAmount(amount);
				return crafted;

			} catch (Exception ex) {}

		}

		// Reached when no key matched, when the Recipes section has no keys, or when every key
		// threw during evaluation.
		return null;

	}

	/**
	 * A null ingredient stands for an empty slot and accepts only a null or AIR stack. Otherwise
	 * isSimilar compares type and item meta but not amount, and it returns false for a null slot,
	 * so a required ingredient is never satisfied by an empty slot.
	 */
	private boolean slotMatches(ItemStack ingredient, ItemStack slot) {
		if (ingredient == null) return slot == null || slot.getType() == Material.AIR;
		return ingredient.isSimilar(slot);
	}

	/**
	 * Maps a recipe-file item name, compared without regard to case, to the plugin's item
	 * definition, or returns null when the name is not one of them. getRecipe relies on that null
	 * to fall back to a vanilla Material name. Callers clone the returned stack or wrap it in new
	 * ItemStack before changing its amount. The checks run top to bottom, the first match wins,
	 * and a null name throws at the first comparison.
	 */
	public ItemStack getStackFromString(String string) {

		//Decorative recipes
		if (string.equalsIgnoreCase("conduit")) {
			return main.getItems().conduit;
		}
		if (string.equalsIgnoreCase("sealedConduit")) {
			return main.getItems().sealedConduit;
		}
		if (string.equalsIgnoreCase("iodinePill")) {
			return main.getItems().iodinePill;
		}
		if (string.equalsIgnoreCase("pipe")) {
			return main.getItems().pipe;
		}
		if (string.equalsIgnoreCase("rover")) {
			return main.getItems().rover;
		}
		if (string.equalsIgnoreCase("wirelessChargingStation")) {
			return main.getItems().wirelessChargingStation;
		}
		if (string.equalsIgnoreCase("titaniumWorkbench")) {
			return main.getItems().titaniumWorkbench;
		}
		if (string.equalsIgnoreCase("handheldTeleporter")) {
			return main.getItems().handheldTeleporter;
		}
		if (string.equalsIgnoreCase("nuclearWarhead")) {
			return main.getItems().nuclearWarhead;
		}
		if (string.equalsIgnoreCase("katana")) {
			return main.getItems().katana;
		}
		if (string.equalsIgnoreCase("rubber")) {
			return main.getItems().rubber;
		}
		if (string.equalsIgnoreCase("suitFabricator")) {
			return main.getItems().suitFabricator;
		}
		if (string.equalsIgnoreCase("canvas")) {
			return main.getItems().canvas;
		}
		if (string.equalsIgnoreCase("solarHelmet")) {
			return main.getItems().getSuits().solarHelmet;
		}

		//Space items
		if (string.equalsIgnoreCase("aluminiumAlloyIngot")) {
			return main.getItems().aluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyIngot")) {
			return main.getItems().reinforcedAluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("surgeProofWire")) {
			return main.getItems().surgeProofWire;
		}
		if (string.equalsIgnoreCase("palladiumIngot")) {
			return main.getItems().palladiumIngot;
		}
		if (string.equalsIgnoreCase("bioReactor")) {
			return main.getItems().bioReactor;
		}
		if (string.equalsIgnoreCase("teleporter")) {
			return main.getItems().teleporter;
		}
		if (string.equalsIgnoreCase("teleporterDrive")) {
			return main.getItems().teleporterDrive;
		}
		if (string.equalsIgnoreCase("lander")) {
			return main.getItems().lander;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumIngot")) {
			return main.getItems().reinforcedPalladiumIngot;
		}
		if (string.equalsIgnoreCase("leadIngot")) {
			return main.getItems().leadIngot;
		}
		if (string.equalsIgnoreCase("portableWorkbench")) {
			return main.getItems().portableWorkbench;
		}
		if (string.equalsIgnoreCase("portableGenerator")) {
			return main.getItems().portableGenerator;
		}
		if (string.equalsIgnoreCase("geothermalGenerator")) {
			return main.getItems().geothermalGenerator;
		}
		if (string.equalsIgnoreCase("capacitor")) {
			return main.getItems().capacitor;
		}
		if (string.equalsIgnoreCase("forcefieldGenerator")) {
			return main.getItems().forcefieldGenerator;
		}
		if (string.equalsIgnoreCase("circuitBoard")) {
			return main.getItems().circuitBoard;
		}
		if (string.equalsIgnoreCase("kineticLeggings")) {
			return main.getItems().getSuits().kineticLeggings;
		}
		if (string.equalsIgnoreCase("advancedCircuitBoard")) {
			return main.getItems().advancedCircuitBoard;
		}
		if (string.equalsIgnoreCase("titaniumGauntlet")) {
			return main.getItems().titaniumGauntlet;
		}
		if (string.equalsIgnoreCase("energizedWire")) {
			return main.getItems().energizedWire;
		}
		if (string.equalsIgnoreCase("spaceGuide")) {
			return main.getItems().spaceGuide;
		}
		if (string.equalsIgnoreCase("titaniumIngot")) {
			return main.getItems().titaniumIngot;
		}

		// Ingot from block
		if (string.equalsIgnoreCase("titaniumFromBlock")) {
			return main.getItems().titaniumIngot;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyIngotFromBlock")) {
			return main.getItems().aluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("leadIngotFromBlock")) {
			return main.getItems().leadIngot;
		}
		if (string.equalsIgnoreCase("palladiumIngotFromBlock")) {
			return main.getItems().palladiumIngot;
		}
		if (string.equalsIgnoreCase("fuelBucket")) {
			return main.getItems().fuelBucket;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyIngotFromBlock")) {
			return main.getItems().reinforcedAluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumIngotFromBlock")) {
			return main.getItems().reinforcedPalladiumIngot;
		}

		// Ingot from nugget
		if (string.equalsIgnoreCase("titaniumFromNugget")) {
			return main.getItems().titaniumIngot;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyIngotFromNugget")) {
			return main.getItems().aluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("leadIngotFromNugget")) {
			return main.getItems().leadIngot;
		}
		if (string.equalsIgnoreCase("palladiumIngotFromNugget")) {
			return main.getItems().palladiumIngot;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyIngotFromNugget")) {
			return main.getItems().reinforcedAluminiumAlloyIngot;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumIngotFromNugget")) {
			return main.getItems().reinforcedPalladiumIngot;
		}

		if (string.equalsIgnoreCase("titaniumCan")) {
			return main.getItems().titaniumCan;
		}
		if (string.equalsIgnoreCase("compressedTank")) {
			return main.getItems().compressedTank;
		}
		if (string.equalsIgnoreCase("photonicBarrier")) {
			return main.getItems().photonicBarrier;
		}
		if (string.equalsIgnoreCase("battery")) {
			return main.getItems().battery;
		}
		if (string.equalsIgnoreCase("airConditioner")) {
			return main.getItems().airConditioner;
		}
		if (string.equalsIgnoreCase("hazmatHelmet")) {
			return main.getItems().getSuits().hazmatHelmet;
		}
		if (string.equalsIgnoreCase("electricFurnace")) {
			return main.getItems().electricFurnace;
		}
		if (string.equalsIgnoreCase("electricArcFurnace")) {
			return main.getItems().electricArcFurnace;
		}
		if (string.equalsIgnoreCase("hazmatChestplate")) {
			return main.getItems().getSuits().hazmatChestplate;
		}
		if (string.equalsIgnoreCase("hazmatLeggings")) {
			return main.getItems().getSuits().hazmatLeggings;
		}
		if (string.equalsIgnoreCase("hazmatBoots")) {
			return main.getItems().getSuits().hazmatBoots;
		}
		if (string.equalsIgnoreCase("emergencyKit")) {
			return main.getItems().emergencyKit;
		}
		if (string.equalsIgnoreCase("blastResistanceCore")) {
			return main.getItems().blastResistanceCore;
		}
		if (string.equalsIgnoreCase("lightTank")) {
			return main.getItems().lightTank;
		}
		if (string.equalsIgnoreCase("mediumTank")) {
			return main.getItems().mediumTank;
		}
		if (string.equalsIgnoreCase("heavyTank")) {
			return main.getItems().heavyTank;
		}
		if (string.equalsIgnoreCase("bubbleDistributor")) {
			return main.getItems().oxygenBubbleDistributor;
		}
		if (string.equalsIgnoreCase("gravityGenerator")) {
			return main.getItems().artificialGravityGenerator;
		}
		if (string.equalsIgnoreCase("handheldFan")) {
			return main.getItems().handheldFan;
		}
		if (string.equalsIgnoreCase("solarPanel")) {
			return main.getItems().solarPanel;
		}
		if (string.equalsIgnoreCase("advancedSolarPanel")) {
			return main.getItems().advancedSolarPanel;
		}
		if (string.equalsIgnoreCase("quantumSolarPanel")) {
			return main.getItems().quantumSolarPanel;
		}
		if (string.equalsIgnoreCase("mask")) {
			return main.getItems().oxygenMask;
		}
		if (string.equalsIgnoreCase("tankRefiller")) {
			return main.getItems().tankRefiller;
		}
		if (string.equalsIgnoreCase("coalGenerator")) {
			return main.getItems().coalGenerator;
		}
		if (string.equalsIgnoreCase("adamantiumSword")) {
			return main.getItems().adamantiumSword;
		}
		if (string.equalsIgnoreCase("titaniumBlock")) {
			return main.getItems().titaniumBlock;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyBlock")) {
			return main.getItems().aluminiumAlloyBlock;
		}
		if (string.equalsIgnoreCase("palladiumBlock")) {
			return main.getItems().palladiumBlock;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyBlock")) {
			return main.getItems().reinforcedAluminiumAlloyBlock;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumBlock")) {
			return main.getItems().reinforcedPalladiumBlock;
		}
		if (string.equalsIgnoreCase("leadBlock")) {
			return main.getItems().leadBlock;
		}
		if (string.equalsIgnoreCase("wrench")) {
			return main.getItems().wrench;
		}
		if (string.equalsIgnoreCase("oxygenCollector")) {
			return main.getItems().oxygenCollector;
		}
		if (string.equalsIgnoreCase("rocket")) {
			return main.getItems().rocket;
		}
		if (string.equalsIgnoreCase("co2Scrubber")) {
			return main.getItems().CO2Scrubber;
		}
		if (string.equalsIgnoreCase("modularWorkbench")) {
			return main.getItems().modularWorkbench;
		}
		if (string.equalsIgnoreCase("airlockDoor")) {
			return main.getItems().airlockDoor;
		}
		if (string.equalsIgnoreCase("chargingStation")) {
			return main.getItems().chargingStation;
		}
		// Resolves to the off state of the first lightsaber held by the lightsaber manager. If
		// that list is empty, get(0) throws IndexOutOfBoundsException.
		if (string.equalsIgnoreCase("lightsaber")) {
			return main.getLightsaberManager().getLightsabers().get(0).getOff();
		}
		if (string.equalsIgnoreCase("atomiser")) {
			return main.getItems().atomiser;
		}
		if (string.equalsIgnoreCase("raincoat")) {
			return main.getItems().getSuits().raincoat;
		}
		// Resolves to the first flag in the flag list, so a flag recipe always produces that one
		// flag. getStringFromStack maps any flag back to this name.
		if (string.equalsIgnoreCase("flag")) {
			return main.getItems().getFlags().getFlags().get(0);
		}
		if (string.equalsIgnoreCase("aluminiumRod")) {
			return main.getItems().aluminiumRod;
		}
		if (string.equalsIgnoreCase("titaniumPickaxe")) {
			return main.getItems().titaniumPickaxe;
		}
		if (string.equalsIgnoreCase("galacticChestplate")) {
			return main.getItems().getSuits().galacticChestplate;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyPickaxe")) {
			return main.getItems().aluminiumAlloyPickaxe;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyPickaxe")) {
			return main.getItems().reinforcedAluminiumAlloyPickaxe;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumPickaxe")) {
			return main.getItems().reinforcedPalladiumPickaxe;
		}
		if (string.equalsIgnoreCase("palladiumPickaxe")) {
			return main.getItems().palladiumPickaxe;
		}
		if (string.equalsIgnoreCase("rotarySaw")) {
			return main.getItems().rotarySaw;
		}
		if (string.equalsIgnoreCase("laserGun")) {
			return main.getItems().laserGun;
		}
		if (string.equalsIgnoreCase("grapplingHook")) {
			return main.getItems().grapplingHook;
		}
		if (string.equalsIgnoreCase("baguette")) {
			return main.getItems().baguette;
		}
		if (string.equalsIgnoreCase("tinnedBeef")) {
			return main.getItems().tinnedbeef;
		}
		if (string.equalsIgnoreCase("spam")) {
			return main.getItems().spam;
		}
		if (string.equalsIgnoreCase("lunchbox")) {
			return main.getItems().lunchbox;
		}
		if (string.equalsIgnoreCase("trashCan")) {
			return main.getItems().trashCan;
		}
		// Produces the white elevator. getStringFromStack maps all sixteen colours back to
		// elevator, so monitorTheGrid's manual matching replaces a grid elevator of any colour
		// with this white one before comparing.
		if (string.equalsIgnoreCase("elevator")) {
			return main.getItems().elevator_white;
		}
		if (string.equalsIgnoreCase("radioactiveArrow")) {
			return main.getItems().radioactiveArrow;
		}
		if (string.equalsIgnoreCase("quantumWorkbench")) {
			return main.getItems().quantumWorkbench;
		}
		if (string.equalsIgnoreCase("uraniumDust")) {
			return main.getItems().uraniumDust;
		}
		if (string.equalsIgnoreCase("ironDust")) {
			return main.getItems().ironDust;
		}
		if (string.equalsIgnoreCase("copperDust")) {
			return main.getItems().copperDust;
		}
		if (string.equalsIgnoreCase("goldDust")) {
			return main.getItems().goldDust;
		}
		if (string.equalsIgnoreCase("leadDust")) {
			return main.getItems().leadDust;
		}
		if (string.equalsIgnoreCase("titaniumDust")) {
			return main.getItems().titaniumDust;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyDust")) {
			return main.getItems().aluminiumAlloyDust;
		}
		if (string.equalsIgnoreCase("palladiumDust")) {
			return main.getItems().palladiumDust;
		}
		if (string.equalsIgnoreCase("coolantCell")) {
			return main.getItems().coolantCell;
		}
		if (string.equalsIgnoreCase("hangGlider")) {
			return main.getItems().hangGlider;
		}
		if (string.equalsIgnoreCase("nuclearReactor")) {
			return main.getItems().nuclearReactor;
		}
		if (string.equalsIgnoreCase("modularController")) {
			return main.getItems().modularController;
		}
		// Both aluminiumBarrel and aluminiumAlloyBarrel name the same item. getStringFromStack
		// gives back aluminiumBarrel.
		if (string.equalsIgnoreCase("aluminiumBarrel")) {
			return main.getItems().aluminiumAlloyBarrel;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyBarrel")) {
			return main.getItems().aluminiumAlloyBarrel;
		}
		if (string.equalsIgnoreCase("titaniumBarrel")) {
			return main.getItems().titaniumBarrel;
		}
		if (string.equalsIgnoreCase("palladiumBarrel")) {
			return main.getItems().palladiumBarrel;
		}
		if (string.equalsIgnoreCase("gBoots")) {
			return main.getItems().getSuits().gBoots;
		}
		if (string.equalsIgnoreCase("aluminiumAlloyNugget")) {
			return main.getItems().aluminiumAlloyNugget;
		}
		if (string.equalsIgnoreCase("palladiumNugget")) {
			return main.getItems().palladiumNugget;
		}
		if (string.equalsIgnoreCase("reinforcedAluminiumAlloyNugget")) {
			return main.getItems().reinforcedAluminiumAlloyNugget;
		}
		if (string.equalsIgnoreCase("reinforcedPalladiumNugget")) {
			return main.getItems().reinforcedPalladiumNugget;
		}
		if (string.equalsIgnoreCase("titaniumNugget")) {
			return main.getItems().titaniumNugget;
		}
		if (string.equalsIgnoreCase("leadNugget")) {
			return main.getItems().leadNugget;
		}
		if (string.equalsIgnoreCase("chickenNugget")) {
			return main.getItems().chickennugget;
		}
		if (string.equalsIgnoreCase("plastic")) {
			return main.getItems().plastic;
		}
		if (string.equalsIgnoreCase("printer")) {
			return main.getItems().printer;
		}
		if (string.equalsIgnoreCase("chainsaw")) {
			return main.getItems().chainsaw;
		}
		if (string.equalsIgnoreCase("advancedChainsaw")) {
			return main.getItems().advancedChainsaw;
		}
		if (string.equalsIgnoreCase("smallCoolantCluster")) {
			return main.getItems().smallCoolantCluster;
		}
		if (string.equalsIgnoreCase("mediumCoolantCluster")) {
			return main.getItems().mediumCoolantCluster;
		}
		if (string.equalsIgnoreCase("largeCoolantCluster")) {
			return main.getItems().largeCoolantCluster;
		}
		if (string.equalsIgnoreCase("smallEnergyCluster")) {
			return main.getItems().smallEnergyCluster;
		}
		if (string.equalsIgnoreCase("mediumEnergyCluster")) {
			return main.getItems().mediumEnergyCluster;
		}
		if (string.equalsIgnoreCase("largeEnergyCluster")) {
			return main.getItems().largeEnergyCluster;
		}
		if (string.equalsIgnoreCase("smallOxygenCluster")) {
			return main.getItems().smallOxygenCluster;
		}
		if (string.equalsIgnoreCase("mediumOxygenCluster")) {
			return main.getItems().mediumOxygenCluster;
		}
		if (string.equalsIgnoreCase("largeOxygenCluster")) {
			return main.getItems().largeOxygenCluster;
		}
		if (string.equalsIgnoreCase("electronBeltGenerator")) {
			return main.getItems().electronBeltGenerator;
		}
		if (string.equalsIgnoreCase("coolantUnit")) {
			return main.getItems().coolantUnit;
		}
		if (string.equalsIgnoreCase("electrolyticCondenser")) {
			return main.getItems().electrolyticCondenser;
		}
		if (string.equalsIgnoreCase("rogueHelmet")) {
			return main.getItems().getSuits().rogueHelmet;
		}
		if (string.equalsIgnoreCase("rogueChestplate")) {
			return main.getItems().getSuits().rogueChestplate;
		}
		if (string.equalsIgnoreCase("rogueLeggings")) {
			return main.getItems().getSuits().rogueLeggings;
		}
		if (string.equalsIgnoreCase("rogueBoots")) {
			return main.getItems().getSuits().rogueBoots;
		}
		if (string.equalsIgnoreCase("hazmatHelmet")) {
			return main.getItems().getSuits().hazmatHelmet;
		}
		if (string.equalsIgnoreCase("hazmatChestplate")) {
			return main.getItems().getSuits().hazmatChestplate;
		}
		if (string.equalsIgnoreCase("hazmatLeggings")) {
			return main.getItems().getSuits().hazmatLeggings;
		}
		if (string.equalsIgnoreCase("hazmatBoots")) {
			return main.getItems().getSuits().hazmatBoots;
		}
		if (string.equalsIgnoreCase("voyager1Helmet")) {
			return main.getItems().getSuits().voyager1Helmet;
		}
		if (string.equalsIgnoreCase("voyager1Chestplate")) {
			return main.getItems().getSuits().voyager1Chestplate;
		}
		if (string.equalsIgnoreCase("voyager1Leggings")) {
			return main.getItems().getSuits().voyager1Leggings;
		}
		if (string.equalsIgnoreCase("voyager1Boots")) {
			return main.getItems().getSuits().voyager1Boots;
		}
		if (string.equalsIgnoreCase("voyager2Helmet")) {
			return main.getItems().getSuits().voyager2Helmet;
		}
		if (string.equalsIgnoreCase("voyager2Chestplate")) {
			return main.getItems().getSuits().voyager2Chestplate;
		}
		if (string.equalsIgnoreCase("voyager2Leggings")) {
			return main.getItems().getSuits().voyager2Leggings;
		}
		if (string.equalsIgnoreCase("voyager2Boots")) {
			return main.getItems().getSuits().voyager2Boots;
		}
		if (string.equalsIgnoreCase("voyager3Helmet")) {
			return main.getItems().getSuits().voyager3Helmet;
		}
		if (string.equalsIgnoreCase("voyager3Chestplate")) {
			return main.getItems().getSuits().voyager3Chestplate;
		}
		if (string.equalsIgnoreCase("voyager3Leggings")) {
			return main.getItems().getSuits().voyager3Leggings;
		}
		if (string.equalsIgnoreCase("voyager3Boots")) {
			return main.getItems().getSuits().voyager3Boots;
		}
		if (string.equalsIgnoreCase("voyager4Helmet")) {
			return main.getItems().getSuits().voyager4Helmet;
		}
		if (string.equalsIgnoreCase("voyager4Chestplate")) {
			return main.getItems().getSuits().voyager4Chestplate;
		}
		if (string.equalsIgnoreCase("voyager4Leggings")) {
			return main.getItems().getSuits().voyager4Leggings;
		}
		if (string.equalsIgnoreCase("voyager4Boots")) {
			return main.getItems().getSuits().voyager4Boots;
		}
		if (string.equalsIgnoreCase("voyager5Helmet")) {
			return main.getItems().getSuits().voyager5Helmet;
		}
		if (string.equalsIgnoreCase("voyager5Chestplate")) {
			return main.getItems().getSuits().voyager5Chestplate;
		}
		if (string.equalsIgnoreCase("voyager5Leggings")) {
			return main.getItems().getSuits().voyager5Leggings;
		}
		if (string.equalsIgnoreCase("voyager5Boots")) {
			return main.getItems().getSuits().voyager5Boots;
		}
		if (string.equalsIgnoreCase("woolyHat")) {
			return main.getItems().getSuits().woolyHat;
		}
		if (string.equalsIgnoreCase("woolyJacket")) {
			return main.getItems().getSuits().woolyJacket;
		}
		if (string.equalsIgnoreCase("woolyLeggings")) {
			return main.getItems().getSuits().woolyLeggings;
		}
		if (string.equalsIgnoreCase("woolyBoots")) {
			return main.getItems().getSuits().woolyBoots;
		}
		if (string.equalsIgnoreCase("medkit")) {
			return main.getItems().medkit;
		}
		if (string.equalsIgnoreCase("portableEnderChest")) {
			return main.getItems().portableEnderChest;
		}
		if (string.equalsIgnoreCase("blockBreaker")) {
			return main.getItems().blockBreaker;
		}
		if (string.equalsIgnoreCase("blockPlacer")) {
			return main.getItems().blockPlacer;
		}
		if (string.equalsIgnoreCase("pulverizer")) {
			return main.getItems().pulverizer;
		}
		if (string.equalsIgnoreCase("enchanter")) {
			return main.getItems().enchanter;
		}
		if (string.equalsIgnoreCase("disenchanter")) {
			return main.getItems().disenchanter;
		}
		if (string.equalsIgnoreCase("parachute")) {
			return main.getItems().parachute;
		}
		if (string.equalsIgnoreCase("chargePad")) {
			return main.getItems().chargePad;
		}
		if (string.equalsIgnoreCase("wheel")) {
			return main.getItems().wheel;
		}
		if (string.equalsIgnoreCase("chair")) {
			return main.getItems().chair;
		}
		if (string.equalsIgnoreCase("antenna")) {
			return main.getItems().antenna;
		}
		if (string.equalsIgnoreCase("refinery")) {
			return main.getItems().refinery;
		}

		// Unknown names, including vanilla material names such as DIAMOND, end here with null.
		return null;

	}

	/**
	 * Reverse lookup of getStackFromString: returns the recipe-file name of the first item
	 * definition the stack matches, or null if it matches none. Most checks use isSimilar, which
	 * ignores stack size. The battery and wrench are decided by SpaceStack.hasNBT with their
	 * names, and lightsabers and flags are decided by their own managers. When fromBlock is true,
	 * the six ingots are named by their FromBlock variants first, which monitorTheGrid uses to
	 * find the block-to-ingot recipe. A null stack throws on the first isSimilar call.
	 */
	public String getStringFromStack(ItemStack stack, boolean fromBlock) {

		// Ingot specific
		if (fromBlock) {
			if (stack.isSimilar(main.getItems().aluminiumAlloyIngot)) {
				return "aluminiumAlloyIngotFromBlock";
			}

			if (stack.isSimilar(main.getItems().palladiumIngot)) {
				return "palladiumIngotFromBlock";
			}

			if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyIngot)) {
				return "reinforcedAluminiumAlloyIngotFromBlock";
			}

			if (stack.isSimilar(main.getItems().reinforcedPalladiumIngot)) {
				return "reinforcedPalladiumIngotFromBlock";
			}

			if (stack.isSimilar(main.getItems().titaniumIngot)) {
				return "titaniumFromBlock";
			}

			if (stack.isSimilar(main.getItems().leadIngot)) {
				return "leadIngotFromBlock";
			}
		}

		//Decorative recipes
		if (stack.isSimilar(main.getItems().conduit)) {
			return "conduit";
		}

		if (stack.isSimilar(main.getItems().sealedConduit)) {
			return "sealedConduit";
		}

		if (stack.isSimilar(main.getItems().chargePad)) {
			return "chargePad";
		}

		if (stack.isSimilar(main.getItems().pulverizer)) {
			return "pulverizer";
		}

		if (stack.isSimilar(main.getItems().enchanter)) {
			return "enchanter";
		}

		if (stack.isSimilar(main.getItems().disenchanter)) {
			return "disenchanter";
		}

		if (stack.isSimilar(main.getItems().blockBreaker)) {
			return "blockBreaker";
		}

		if (stack.isSimilar(main.getItems().blockPlacer)) {
			return "blockPlacer";
		}

		if (stack.isSimilar(main.getItems().medkit)) {
			return "medkit";
		}

		if (stack.isSimilar(main.getItems().iodinePill)) {
			return "iodinePill";
		}

		if (stack.isSimilar(main.getItems().pipe)) {
			return "pipe";
		}

		if (stack.isSimilar(main.getItems().electricFurnace)) {
			return "electricFurnace";
		}

		if (stack.isSimilar(main.getItems().electricArcFurnace)) {
			return "electricArcFurnace";
		}

		if (stack.isSimilar(main.getItems().canvas)) {
			return "canvas";
		}

		if (stack.isSimilar(main.getItems().wirelessChargingStation)) {
			return "wirelessChargingStation";
		}

		if (stack.isSimilar(main.getItems().hangGlider)) {
			return "hangGlider";
		}

		if (stack.isSimilar(main.getItems().rubber)) {
			return "rubber";
		}

		if (stack.isSimilar(main.getItems().nuclearWarhead)) {
			return "nuclearWarhead";
		}

		if (stack.isSimilar(main.getItems().katana)) {
			return "katana";
		}

		if (stack.isSimilar(main.getItems().titaniumWorkbench)) {
			return "titaniumWorkbench";
		}

		if (stack.isSimilar(main.getItems().suitFabricator)) {
			return "suitFabricator";
		}

		if (stack.isSimilar(main.getItems().forcefieldGenerator)) {
			return "forcefieldGenerator";
		}

		if (stack.isSimilar(main.getItems().bioReactor)) {
			return "bioReactor";
		}

		if (stack.isSimilar(main.getItems().teleporter)) {
			return "teleporter";
		}

		if (stack.isSimilar(main.getItems().teleporterDrive)) {
			return "teleporterDrive";
		}

		if (stack.isSimilar(main.getItems().lander)) {
			return "lander";
		}

		if (stack.isSimilar(main.getItems().aluminiumAlloyIngot)) {
			return "aluminiumAlloyIngot";
		}

		if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyIngot)) {
			return "reinforcedAluminiumAlloyIngot";
		}

		if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyBlock)) {
			return "reinforcedAluminiumAlloyBlock";
		}

		if (stack.isSimilar(main.getItems().leadBlock)) {
			return "leadBlock";
		}

		if (stack.isSimilar(main.getItems().portableWorkbench)) {
			return "portableWorkbench";
		}

		if (stack.isSimilar(main.getItems().portableEnderChest)) {
			return "portableEnderChest";
		}

		if (stack.isSimilar(main.getItems().portableGenerator)) {
			return "portableGenerator";
		}

		if (stack.isSimilar(main.getItems().reinforcedPalladiumBlock)) {
			return "reinforcedPalladiumBlock";
		}

		if (stack.isSimilar(main.getItems().getSuits().solarHelmet)) {
			return "solarHelmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().kineticLeggings)) {
			return "kineticLeggings";
		}

		if (stack.isSimilar(main.getItems().surgeProofWire)) {
			return "surgeProofWire";
		}

		if (stack.isSimilar(main.getItems().palladiumIngot)) {
			return "palladiumIngot";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatHelmet)) {
			return "hazmatHelmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatChestplate)) {
			return "hazmatChestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatLeggings)) {
			return "hazmatLeggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatBoots)) {
			return "hazmatBoots";
		}

		if (stack.isSimilar(main.getItems().titaniumBlock)) {
			return "titaniumBlock";
		}

		if (stack.isSimilar(main.getItems().aluminiumAlloyBlock)) {
			return "aluminiumAlloyBlock";
		}

		if (stack.isSimilar(main.getItems().handheldFan)) {
			return "handheldFan";
		}

		if (stack.isSimilar(main.getItems().palladiumBlock)) {
			return "palladiumBlock";
		}

		if (stack.isSimilar(main.getItems().reinforcedPalladiumIngot)) {
			return "reinforcedPalladiumIngot";
		}

		if (stack.isSimilar(main.getItems().leadIngot)) {
			return "leadIngot";
		}

		if (stack.isSimilar(main.getItems().capacitor)) {
			return "capacitor";
		}

		if (stack.isSimilar(main.getItems().coolantCell)) {
			return "coolantCell";
		}

		if (stack.isSimilar(main.getItems().fuelBucket)) {
			return "fuelBucket";
		}

		if (stack.isSimilar(main.getItems().radioactiveArrow)) {
			return "radioactiveArrow";
		}

		if (stack.isSimilar(main.getItems().getSuits().galacticChestplate)) {
			return "galacticChestplate";
		}

		if (stack.isSimilar(main.getItems().circuitBoard)) {
			return "circuitBoard";
		}

		if (stack.isSimilar(main.getItems().advancedCircuitBoard)) {
			return "advancedCircuitBoard";
		}

		if (stack.isSimilar(main.getItems().energizedWire)) {
			return "energizedWire";
		}

		if (stack.isSimilar(main.getItems().spaceGuide)) {
			return "spaceGuide";
		}

		if (stack.isSimilar(main.getItems().titaniumIngot)) {
			return "titaniumIngot";
		}

		if (stack.isSimilar(main.getItems().titaniumCan)) {
			return "titaniumCan";
		}

		if (stack.isSimilar(main.getItems().airConditioner)) {
			return "airConditioner";
		}

		if (stack.isSimilar(main.getItems().compressedTank)) {
			return "compressedTank";
		}

		if (stack.isSimilar(main.getItems().photonicBarrier)) {
			return "photonicBarrier";
		}

		if (stack.isSimilar(main.getItems().handheldTeleporter)) {
			return "handheldTeleporter";
		}

		// The battery is recognised by SpaceStack.hasNBT with the battery name rather than by
		// comparison with its definition.
		if ((SpaceStack.hasNBT(main, stack, "battery", "spaceRecipeManager"))) {
			return "battery";
		}

		if (stack.isSimilar(main.getItems().getSuits().raincoat)) {
			return "raincoat";
		}

		if (stack.isSimilar(main.getItems().emergencyKit)) {
			return "emergencyKit";
		}

		if (stack.isSimilar(main.getItems().blastResistanceCore)) {
			return "blastResistanceCore";
		}

		if (stack.isSimilar(main.getItems().titaniumGauntlet)) {
			return "titaniumGauntlet";
		}

		if (stack.isSimilar(main.getItems().rover)) {
			return "rover";
		}

		if (stack.isSimilar(main.getItems().wheel)) {
			return "wheel";
		}

		if (stack.isSimilar(main.getItems().chair)) {
			return "chair";
		}

		if (stack.isSimilar(main.getItems().antenna)) {
			return "antenna";
		}

		if (stack.isSimilar(main.getItems().parachute)) {
			return "parachute";
		}

		if (stack.isSimilar(main.getItems().lightTank)) {
			return "lightTank";
		}

		if (stack.isSimilar(main.getItems().mediumTank)) {
			return "mediumTank";
		}

		if (stack.isSimilar(main.getItems().heavyTank)) {
			return "heavyTank";
		}

		if (stack.isSimilar(main.getItems().oxygenBubbleDistributor)) {
			return "bubbleDistributor";
		}

		if (stack.isSimilar(main.getItems().artificialGravityGenerator)) {
			return "gravityGenerator";
		}

		if (stack.isSimilar(main.getItems().solarPanel)) {
			return "solarPanel";
		}

		if (stack.isSimilar(main.getItems().advancedSolarPanel)) {
			return "advancedSolarPanel";
		}

		if (stack.isSimilar(main.getItems().quantumSolarPanel)) {
			return "quantumSolarPanel";
		}

		if (stack.isSimilar(main.getItems().geothermalGenerator)) {
			return "geothermalGenerator";
		}

		if (stack.isSimilar(main.getItems().coalGenerator)) {
			return "coalGenerator";
		}

		if (stack.isSimilar(main.getItems().oxygenMask)) {
			return "mask";
		}

		if (stack.isSimilar(main.getItems().adamantiumSword)) {
			return "adamantiumSword";
		}

		// Like the battery, the wrench is recognised by SpaceStack.hasNBT instead of isSimilar.
		if ((SpaceStack.hasNBT(main, stack, "wrench", "spaceRecipeManager"))) {
			return "wrench";
		}

		if (stack.isSimilar(main.getItems().oxygenCollector)) {
			return "oxygenCollector";
		}

		if (stack.isSimilar(main.getItems().nuclearReactor)) {
			return "nuclearReactor";
		}

		if (stack.isSimilar(main.getItems().rocket)) {
			return "rocket";
		}

		if (stack.isSimilar(main.getItems().CO2Scrubber)) {
			return "co2Scrubber";
		}

		if (stack.isSimilar(main.getItems().modularWorkbench)) {
			return "modularWorkbench";
		}

		if (stack.isSimilar(main.getItems().airlockDoor)) {
			return "airlockDoor";
		}

		if (stack.isSimilar(main.getItems().chargingStation)) {
			return "chargingStation";
		}

		// Any stack the lightsaber manager accepts maps to lightsaber, whichever saber it is.
		// getStackFromString turns that name back into the first saber's off state.
		if (main.getLightsaberManager().isSaber(main, stack)) {
			return "lightsaber";
		}

		if (stack.isSimilar(main.getItems().atomiser)) {
			return "atomiser";
		}

		if (stack.isSimilar(main.getItems().tankRefiller)) {
			return "tankRefiller";
		}

		if (main.getItems().getFlags().isFlag(stack)) {
			return "flag";
		}

		if (stack.isSimilar(main.getItems().aluminiumRod)) {
			return "aluminiumRod";
		}

		if (stack.isSimilar(main.getItems().titaniumPickaxe)) {
			return "titaniumPickaxe";
		}

		if (stack.isSimilar(main.getItems().rotarySaw)) {
			return "rotarySaw";
		}

		if (stack.isSimilar(main.getItems().laserGun)) {
			return "laserGun";
		}

		if (stack.isSimilar(main.getItems().aluminiumAlloyPickaxe)) {
			return "aluminiumAlloyPickaxe";
		}

		if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyPickaxe)) {
			return "reinforcedAluminiumAlloyPickaxe";
		}

		if (stack.isSimilar(main.getItems().palladiumPickaxe)) {
			return "palladiumPickaxe";
		}

		if (stack.isSimilar(main.getItems().reinforcedPalladiumPickaxe)) {
			return "reinforcedPalladiumPickaxe";
		}

		if (stack.isSimilar(main.getItems().grapplingHook)) {
			return "grapplingHook";
		}

		if (stack.isSimilar(main.getItems().baguette)) {
			return "baguette";
		}

		if (stack.isSimilar(main.getItems().tinnedbeef)) {
			return "tinnedBeef";
		}

		if (stack.isSimilar(main.getItems().spam)) {
			return "spam";
		}

		if (stack.isSimilar(main.getItems().lunchbox)) {
			return "lunchbox";
		}

		if (stack.isSimilar(main.getItems().trashCan)) {
			return "trashCan";
		}

		// All sixteen elevator colours map to the single name elevator.
		if (stack.isSimilar(main.getItems().elevator_white)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_orange)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_magenta)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_light_blue)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_yellow)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_lime)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_pink)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_gray)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_light_gray)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_cyan)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_purple)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_brown)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_green)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_red)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_black)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().elevator_blue)) {
			return "elevator";
		}

		if (stack.isSimilar(main.getItems().quantumWorkbench)) {
			return "quantumWorkbench";
		}

		if (stack.isSimilar(main.getItems().uraniumDust)) {
			return "uraniumDust";
		}

		if (stack.isSimilar(main.getItems().ironDust)) {
			return "ironDust";
		}

		if (stack.isSimilar(main.getItems().goldDust)) {
			return "goldDust";
		}

		if (stack.isSimilar(main.getItems().copperDust)) {
			return "copperDust";
		}

		if (stack.isSimilar(main.getItems().leadDust)) {
			return "leadDust";
		}

		if (stack.isSimilar(main.getItems().titaniumDust)) {
			return "titaniumDust";
		}

		if (stack.isSimilar(main.getItems().aluminiumAlloyDust)) {
			return "aluminiumAlloyDust";
		}

		if (stack.isSimilar(main.getItems().palladiumDust)) {
			return "palladiumDust";
		}

		if (stack.isSimilar(main.getItems().modularController)) {
			return "modularController";
		}

		if (stack.isSimilar(main.getItems().titaniumBarrel)) {
			return "titaniumBarrel";
		}

		if (stack.isSimilar(main.getItems().palladiumBarrel)) {
			return "palladiumBarrel";
		}

		// The barrel returns aluminiumBarrel, one of the two names getStackFromString accepts for
		// it.
		if (stack.isSimilar(main.getItems().aluminiumAlloyBarrel)) {
			return "aluminiumBarrel";
		}

		if (stack.isSimilar(main.getItems().getSuits().gBoots)) {
			return "gBoots";
		}

		if (stack.isSimilar(main.getItems().aluminiumAlloyNugget)) {
			return "aluminiumAlloyNugget";
		}

		if (stack.isSimilar(main.getItems().palladiumNugget)) {
			return "palladiumNugget";
		}

		if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyNugget)) {
			return "reinforcedAluminiumAlloyNugget";
		}

		if (stack.isSimilar(main.getItems().reinforcedPalladiumNugget)) {
			return "reinforcedPalladiumNugget";
		}

		if (stack.isSimilar(main.getItems().titaniumNugget)) {
			return "titaniumNugget";
		}

		if (stack.isSimilar(main.getItems().leadNugget)) {
			return "leadNugget";
		}

		if (stack.isSimilar(main.getItems().chickennugget)) {
			return "chickenNugget";
		}

		if (stack.isSimilar(main.getItems().plastic)) {
			return "plastic";
		}

		if (stack.isSimilar(main.getItems().printer)) {
			return "printer";
		}

		if (stack.isSimilar(main.getItems().chainsaw)) {
			return "chainsaw";
		}

		if (stack.isSimilar(main.getItems().advancedChainsaw)) {
			return "advancedChainsaw";
		}

		if (stack.isSimilar(main.getItems().smallCoolantCluster)) {
			return "smallCoolantCluster";
		}

		if (stack.isSimilar(main.getItems().mediumCoolantCluster)) {
			return "mediumCoolantCluster";
		}

		if (stack.isSimilar(main.getItems().largeCoolantCluster)) {
			return "largeCoolantCluster";
		}

		if (stack.isSimilar(main.getItems().smallEnergyCluster)) {
			return "smallEnergyCluster";
		}

		if (stack.isSimilar(main.getItems().mediumEnergyCluster)) {
			return "mediumEnergyCluster";
		}

		if (stack.isSimilar(main.getItems().largeEnergyCluster)) {
			return "largeEnergyCluster";
		}

		if (stack.isSimilar(main.getItems().smallOxygenCluster)) {
			return "smallOxygenCluster";
		}

		if (stack.isSimilar(main.getItems().mediumOxygenCluster)) {
			return "mediumOxygenCluster";
		}

		if (stack.isSimilar(main.getItems().largeOxygenCluster)) {
			return "largeOxygenCluster";
		}

		if (stack.isSimilar(main.getItems().electronBeltGenerator)) {
			return "electronBeltGenerator";
		}

		if (stack.isSimilar(main.getItems().coolantUnit)) {
			return "coolantUnit";
		}

		if (stack.isSimilar(main.getItems().refinery)) {
			return "refinery";
		}

		if (stack.isSimilar(main.getItems().electrolyticCondenser)) {
			return "electrolyticCondenser";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatHelmet)) {
			return "hazmatHelmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatChestplate)) {
			return "hazmatChestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatLeggings)) {
			return "hazmatLeggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().hazmatBoots)) {
			return "hazmatBoots";
		}

		if (stack.isSimilar(main.getItems().getSuits().rogueHelmet)) {
			return "rogueHelmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().rogueChestplate)) {
			return "rogueChestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().rogueLeggings)) {
			return "rogueLeggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().rogueBoots)) {
			return "rogueBoots";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager1Helmet)) {
			return "voyager1Helmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager1Chestplate)) {
			return "voyager1Chestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager1Leggings)) {
			return "voyager1Leggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager1Boots)) {
			return "voyager1Boots";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager2Helmet)) {
			return "voyager2Helmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager2Chestplate)) {
			return "voyager2Chestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager2Leggings)) {
			return "voyager2Leggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager2Boots)) {
			return "voyager2Boots";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager3Helmet)) {
			return "voyager3Helmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager3Chestplate)) {
			return "voyager3Chestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager3Leggings)) {
			return "voyager3Leggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager3Boots)) {
			return "voyager3Boots";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager4Helmet)) {
			return "voyager4Helmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager4Chestplate)) {
			return "voyager4Chestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager4Leggings)) {
			return "voyager4Leggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager4Boots)) {
			return "voyager4Boots";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager5Helmet)) {
			return "voyager5Helmet";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager5Chestplate)) {
			return "voyager5Chestplate";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager5Leggings)) {
			return "voyager5Leggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().voyager5Boots)) {
			return "voyager5Boots";
		}

		if (stack.isSimilar(main.getItems().getSuits().woolyHat)) {
			return "woolyHat";
		}

		if (stack.isSimilar(main.getItems().getSuits().woolyJacket)) {
			return "woolyJacket";
		}

		if (stack.isSimilar(main.getItems().getSuits().woolyLeggings)) {
			return "woolyLeggings";
		}

		if (stack.isSimilar(main.getItems().getSuits().woolyBoots)) {
			return "woolyBoots";
		}

		// Vanilla items and anything else not listed return null. monitorTheGrid then keeps the
		// original grid stack.
		return null;

	}

	public ArrayList<ItemStack> getRecipe(String key) {

		ArrayList<ItemStack> ingredientsList = new ArrayList<>();
		// Counting from 0 and skipping 0 visits the slot numbers 1 through 9 as they are written
		// in the file.
		for (int i = 0; i < 10; i++) {
			if (i == 0) continue;
			String path = "Recipes." + key + ".";
			// An absent line gives null from getString. Passing that null to getStackFromString
			// throws outside the try below, so the exception reaches the caller instead of being
			// logged here.
			String line = Recipes.getFile(main).getString(path + i);
			if (getStackFromString(line) != null) {
				// The copy is taken before setAmount so the shared definition keeps its own
				// amount. Comparisons against grid stacks then work with a size of 1.
				ItemStack ingredient = new ItemStack(getStackFromString(line));
				ingredient.setAmount(1);
				ingredientsList.add(ingredient);
				continue;
			} else {
				try {
					// Vanilla names are normalised before lookup: diamond block becomes
					// DIAMOND_BLOCK, and air in any case becomes AIR.
					String type = line.toUpperCase().trim().replace(" ", "_");
					if (!type.equals("AIR")) {
						// Material.valueOf throws IllegalArgumentException for a name that is not
						// a Material constant, and the catch below turns that into log lines.
						ItemStack ingredient = new ItemStack(Material.valueOf(type), 1);
						ingredientsList.add(ingredient);
						continue;
					} else {
						// The null placeholder keeps later slots at their positions. Shaped
						// recipes turn it into AIR, shapeless recipes leave it out, and the grid
						// matchers treat it as a slot that must be empty.
						ingredientsList.add(null);
						continue;
					}
				} catch (Exception ex) {
					main.log("&cThere is a problem with the recipe: " + key);
					main.log("&cPlease check for typos in the recipes.yml");
				}
			}
		}
		return ingredientsList;

	}
	
	/**
	 * Produces the same result as getRecipe for the same key: the same slot lines, the same
	 * normalisation, the same null placeholders and the same logging on bad lines.
	 */
	public ArrayList<ItemStack> getRecipeWithoutFileCall(String key) {

		ArrayList<ItemStack> ingredientsList = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			if (i == 0) continue;
			String path = "Recipes." + key + ".";
			// As in getRecipe, a missing line makes getStackFromString throw rather than being
			// logged.
			String line = Recipes.getFile(main).getString(path + i);
			if (getStackFromString(line) != null) {
				ItemStack ingredient = new ItemStack(getStackFromString(line));
				ingredient.setAmount(1);
				ingredientsList.add(ingredient);
				continue;
			} else {
				try {
					String type = line.toUpperCase().trim().replace(" ", "_");
					if (!type.equals("AIR")) {
						ItemStack ingredient = new ItemStack(Material.valueOf(type), 1);
						ingredientsList.add(ingredient);
						continue;
					} else {
						ingredientsList.add(null);
						continue;
					}
				} catch (Exception ex) {
					main.log("&cThere is a problem with the recipe: " + key);
					main.log("&cPlease check for typos in the recipes.yml");
				}
			}
		}
		return ingredientsList;

	}

	/**
	 * Adjusts the result slot of a crafting grid for plugin items in two cases. When the server
	 * found no recipe, it matches the grid by hand against recipesSimilar, after replacing each
	 * plugin item that getStringFromStack can name with its definition, and places the first
	 * match's result in slot 0. When the server found a shapeless recipe whose result is a plugin
	 * item, it rechecks the grid against the configuration lines and clears the result if no
	 * candidate fits. Slots 1 to 9 of the crafting inventory are the grid, and slot 0 is the
	 * result.
	 */
	public void monitorTheGrid(PrepareItemCraftEvent e) {

		// Setup recipes (For using exact choice)
		if (e.getRecipe() == null) {
			// Only recipes in recipesSimilar are tried here. Every other recipe is left to the
			// server's own matching.
			CraftingInventory inventory = e.getInventory();
			testRecipes: for (Recipe recipe : recipesSimilar) {
				if (recipe instanceof ShapedRecipe) {

					// Make clone
					ShapedRecipe shapedRecipe = (ShapedRecipe) recipe;
					// ingredients is the values view of the ingredient map and is emptied as slots
					// match. originalShaped is a separate list of the same values, used to look up
					// the expected stack for position i through index i-1.
					Collection<ItemStack> ingredients = shapedRecipe.getIngredientMap().values();
					ArrayList<ItemStack> originalShaped = new ArrayList<>(shapedRecipe.getIngredientMap().values());

					// Remove matching slots
					for (int i = 1; i < 10; i++) {
						ItemStack slot = inventory.getItem(i);
						if (SpaceStack.isSpaceItem(main, slot, "spaceRecipeManager")) {
							String name = getStringFromStack(slot, false);
							// A grid stack that getStringFromStack can name is swapped for the
							// plain definition, so the comparison below is made against what the
							// recipe was built from.
							if (name != null) slot = getStackFromString(name);
						}
						// Only a slot equal to the expected stack for the same position removes
						// anything. equals includes amount, so the slot must match in size as well
						// as in type and meta.
						if (originalShaped.get(i - 1).equals(slot)) {
							ingredients.remove(slot);
						}
						// An empty slot removes one AIR stack from the values, standing for a
						// blank position in the shape.
						if (slot == null) {
							ingredients.remove(new ItemStack(XMaterial.AIR.parseMaterial()));
						}
					}

					// Check for matches
					if (ingredients.size() == 0) {
						inventory.setItem(0, shapedRecipe.getResult());
						break testRecipes;
					}
					continue;
				}

				if (recipe instanceof ShapelessRecipe) {

					// Make clone
					ShapelessRecipe shapelessRecipe = (ShapelessRecipe) recipe;
					// Shapeless entries are matched without positions. Each grid slot, replaced by
					// its definition in the same way, removes one equal stack from this list, and
					// an empty slot removes one AIR stack.
					Collection<ItemStack> ingredients = shapelessRecipe.getIngredientList();

					// Remove matching slots
					for (int i = 1; i < 10; i++) {
						ItemStack slot = inventory.getItem(i);
						if (SpaceStack.isSpaceItem(main, slot, "spaceRecipeManager")) {
							String name = getStringFromStack(slot, false);
							if (name != null) slot = getStackFromString(name);
						}
						ingredients.remove(slot);
						if (slot == null) {
							ingredients.remove(new ItemStack(XMaterial.AIR.parseMaterial()));
						}
					}

					// Check for matches
					if (ingredients.size() == 0) {
						// The first recipe whose list is emptied supplies the result and ends the
						// search.
						inventory.setItem(0, shapelessRecipe.getResult());
						break testRecipes;
					}
					continue;
				}
				continue;
			}
			// Returning here stops the later branch, which needs a non-null recipe, from running.
			return;
		}

		// Fix shapeless Space recipes
		if (e.getRecipe().getResult() != null) {

			// Result
			ItemStack stack = e.getRecipe().getResult();

			// Space item
			if (SpaceStack.isSpaceItem(main, stack, "spaceRecipeManager")) {
				// Shaped plugin recipes are left as the server matched them.
				if (e.getRecipe() instanceof ShapelessRecipe) {

					// Find the recipe
					for (Recipe recipe : recipes) {
						// Every entry in recipes comes from addRecipe or addShapelessRecipe, which
						// build ShapedRecipe and ShapelessRecipe, both Keyed, so this cast holds.
						Keyed keyed = (Keyed) recipe;
						// Each registered recipe whose own key equals the name of its own result,
						// taken with fromBlock true, is checked against the grid. Example: an
						// aluminium alloy ingot result gives aluminiumAlloyIngotFromBlock, which
						// is compared in lower case because addShapelessRecipe lowercases its
						// keys. Every result in recipes must be nameable by getStringFromStack,
						// because a null name throws on toLowerCase.
						String key = getStringFromStack(recipe.getResult(), true);
						if (keyed.getKey().getKey().equals(key.toLowerCase())) {

							// Get correct recipe
							ArrayList<ItemStack> correctRecipe = getRecipe(key);

							// Check it against their recipe
							CraftingInventory inventory = e.getInventory();
							for (int i = 1; i < 10; i++) {
								if (inventory.getItem(i) != null) {
									// Each grid stack is cloned and set to amount 1 before
									// removal, so stack size does not matter and the clone can
									// equal the amount-1 ingredients built by getRecipe. An empty
									// slot removes one null placeholder.
									ItemStack d = inventory.getItem(i).clone();
									d.setAmount(1);
									correctRecipe.remove(d);
									continue;
								} else {
									correctRecipe.remove(inventory.getItem(i));
								}
							}

							// Success
							if (correctRecipe.size() == 0) {
								inventory.setItem(0, recipe.getResult());
								return;
							//Fail
							} else {
								// The result is cleared before the second attempt, so if the base
								// recipe also fails the grid shows nothing.
								inventory.setItem(0, null);

								// Try the key without the block variant
								String baseKey = getStringFromStack(recipe.getResult(), false); 
								correctRecipe.clear();
								correctRecipe = getRecipe(baseKey);
								for (int i = 1; i < 10; i++) {
									if (inventory.getItem(i) != null) {
										ItemStack d = inventory.getItem(i).clone();
										d.setAmount(1);
										correctRecipe.remove(d);
										continue;
									} else {
										correctRecipe.remove(inventory.getItem(i));
									}
								}

								// Success
								if (correctRecipe.size() == 0) {
									inventory.setItem(0, e.getRecipe().getResult());
									return;
								//Fail
								} else {
									// When both checks fail, the result stays cleared and the loop
									// goes on to later recipes, any of which can still set a
									// result and return.
									inventory.setItem(0, null);
								}
							}
						}
					}
					// Ending the loop without a success keeps whatever slot 0 holds at that point.
					// It is empty if any candidate failed and untouched if no candidate was
					// examined.
					return;
				}

				// Not shapeless
				return;
			}

			// Not a space item
			return;
		}

		// No/null result
		return;

	}

	/**
	 * Registers a shapeless recipe under the lowercased key that produces a copy of target with
	 * the given amount. Each non-null ingredient must be matched exactly through ExactChoice. Null
	 * ingredients are left out, so AIR lines do not count toward the ingredient total: three named
	 * items and six AIR lines make a three-ingredient recipe. The namespace, the recipe and the
	 * unscaled target are appended to recipesIDs, recipes and recipeResults, but never to
	 * recipesSimilar.
	 */
	public void addShapelessRecipe(ItemStack target, ItemStack i1, ItemStack i2, ItemStack i3, ItemStack i4, ItemStack i5, ItemStack i6, ItemStack i7, ItemStack i8, ItemStack i9, String key, int amount) {

		// The key is lowercased here, and monitorTheGrid lowercases the name it compares against,
		// so the two forms agree.
		NamespacedKey namespace = new NamespacedKey(main, key.toLowerCase());
		// A new stack is built so that setting the amount does not change the target definition.
		ItemStack currentStack = new ItemStack(target);
		currentStack.setAmount(amount);
		ShapelessRecipe recipe = new ShapelessRecipe(namespace, currentStack);
		if (i1 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i1)));
		}
		if (i2 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i2)));
		}
		if (i3 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i3)));
		}
		if (i4 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i4)));
		}
		if (i5 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i5)));
		}
		if (i6 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i6)));
		}
		if (i7 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i7)));
		}
		if (i8 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i8)));
		}
		if (i9 != null) {
			recipe.addIngredient(new RecipeChoice.ExactChoice(new ItemStack(i9)));
		}
		recipesIDs.add(namespace);
		recipes.add(recipe);
		recipeResults.add(target);
		// The lists are updated before the server registration, so if the server rejects the
		// recipe, the lists above already contain it.
		Bukkit.addRecipe(recipe);

	}

	/**
	 * Registers one configuration recipe. Shapeless entries go to addShapelessRecipe. Shaped
	 * entries are laid out as a fixed 3 by 3 shape, with i1 to i3 as the top row, i4 to i6 the
	 * middle row and i7 to i9 the bottom row. Non-null ingredients become ExactChoice requirements
	 * and null ones are bound to AIR. The recipe is also added to recipesSimilar when any
	 * ingredient is a plugin item on a material with durability, so that monitorTheGrid can match
	 * it by hand.
	 */
	public void addRecipe(ItemStack target, ItemStack i1, ItemStack i2, ItemStack i3, ItemStack i4, ItemStack i5, ItemStack i6, ItemStack i7, ItemStack i8, ItemStack i9, String key, int amount, boolean isShapeless) {

		// Not shaped
		if (isShapeless) {
			addShapelessRecipe(target, i1, i2, i3, i4, i5, i6, i7, i8, i9, key, amount);
			return;
		}

		// Shaped
		NamespacedKey namespace = new NamespacedKey(main, key);
		ItemStack currentStack = new ItemStack(target);
		currentStack.setAmount(amount);
		ShapedRecipe recipe = new ShapedRecipe(namespace, currentStack);
		recipe.shape("ABC", "DEF", "GHI");
		// This flag is set when at least one ingredient needs the manual matching done in
		// monitorTheGrid.
		boolean similarDetected = false;

		// Any damageable Space ingredient marks the recipe for manual matching
		if (i1 != null) {
			ItemStack ingredient = new ItemStack(i1);
			// The non-short-circuit & and |= evaluate getStringFromStack for every ingredient. The
			// flag is set only by an ingredient whose material has a maximum durability above 0
			// and which getStringFromStack can name. A vanilla tool that matches no definition, or
			// a named plugin item on a material without durability, leaves the flag unchanged.
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('A', new RecipeChoice.ExactChoice(ingredient));
		} else {
			// An empty position is bound to the AIR material instead of being left unbound, so
			// every letter of the shape has an ingredient.
			recipe.setIngredient('A', XMaterial.AIR.parseMaterial());
		}
		if (i2 != null) {
			ItemStack ingredient = new ItemStack(i2);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('B', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('B', XMaterial.AIR.parseMaterial());
		}
		if (i3 != null) {
			ItemStack ingredient = new ItemStack(i3);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('C', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('C', XMaterial.AIR.parseMaterial());
		}
		if (i4 != null) {
			ItemStack ingredient = new ItemStack(i4);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('D', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('D', XMaterial.AIR.parseMaterial());
		}
		if (i5 != null) {
			ItemStack ingredient = new ItemStack(i5);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('E', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('E', XMaterial.AIR.parseMaterial());
		}
		if (i6 != null) {
			ItemStack ingredient = new ItemStack(i6);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('F', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('F', XMaterial.AIR.parseMaterial());
		}
		if (i7 != null) {
			ItemStack ingredient = new ItemStack(i7);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('G', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('G', XMaterial.AIR.parseMaterial());
		}
		if (i8 != null) {
			ItemStack ingredient = new ItemStack(i8);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('H', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('H', XMaterial.AIR.parseMaterial());
		}
		if (i9 != null) {
			ItemStack ingredient = new ItemStack(i9);
			similarDetected |= (ingredient.getType().getMaxDurability() > 0) & (getStringFromStack(ingredient, false) != null);
			recipe.setIngredient('I', new RecipeChoice.ExactChoice(ingredient));
		} else {
			recipe.setIngredient('I', XMaterial.AIR.parseMaterial());
		}

		//Enable authentic space recipes
		recipesIDs.add(namespace);
		recipes.add(recipe);
		if (similarDetected) {
			recipesSimilar.add(recipe);
		}
		// The target is stored without the crafted amount. The registered result is the separate
		// copy built above.
		recipeResults.add(target);
		
		// Register the recipe
		Bukkit.addRecipe(recipe);

	}

}
