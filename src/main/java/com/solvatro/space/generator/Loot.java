/*
 * Builds the item list for a structure's chests from the "Loot.<name>.items" entries of the chest
 * loot config. Each entry reads as an item name, "!", and an upper amount bound. A name is
 * resolved first as "randomSpaceItem", then through the crafting manager, then as a Bukkit
 * material name.
 */
package com.solvatro.space.generator;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.ChestLootConfig;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Loot {
    private final static Random random = new Random();

    public static ArrayList<ItemStack> generate(Main main, String lootName) {
        ArrayList<ItemStack> items = new ArrayList<ItemStack>();
        List<String> l = ChestLootConfig.getFile(main).getStringList("Loot." + lootName + ".items");
        // Runs over the whole entry list at least 10 and at most 25 times, so each entry can be
        // added many times.
        for(int i = 0; i < 10 + random.nextInt(16); i++) {
            for (String s : l) {
                String itemName = s.split("!")[0];
                // nextInt returns 0 up to one below the bound, so "COAL!5" yields 0..4.
                int amount = random.nextInt(Integer.parseInt(s.split("!")[1]));
                if (itemName.equalsIgnoreCase("randomSpaceItem")) {
                    ItemStack stack = new ItemStack(getRandomSpaceItem(main));
                    // When the amount is above the stack's maximum, the stack keeps the amount it
                    // came with.
                    if (stack.getMaxStackSize() >= amount) {
                        stack.setAmount(amount);
                    }
                    items.add(stack);
                    continue;
                }
                if (main.getCraftingManager().getStackFromString(itemName) != null) {

                    ItemStack stack = new ItemStack(main.getCraftingManager().getStackFromString(itemName));
                    if (stack.getMaxStackSize() >= amount) {
                        stack.setAmount(amount);
                    }
                    items.add(stack);
                } else {
                    try {
                        // Config names may use spaces and any case: "iron ingot" becomes
                        // IRON_INGOT.
                        itemName = itemName.replace(" ", "_").toUpperCase().trim();
                        items.add(new ItemStack(Material.valueOf(itemName), amount));
                    } catch(Exception e) {
                        System.out.println("There is a problem with the loottable.yml file");
                        System.out.println("Please check for typos. This is not a bug.");
                        System.out.println("Try check to see if " + itemName + " is a valid item");

                    }
                }
            }
        }

        return items;
    }

    /**
     * Picks any recipe result at random. If the recipe found under its spaceRecipeManager tag is
     * not enabled in the recipes file, it returns an air stack instead of drawing again.
     */
    private static ItemStack getRandomSpaceItem(Main main) {
        ItemStack stack = main.getCraftingManager().recipeResults.get(random.nextInt(main.getCraftingManager().recipeResults.size()));
        if(Recipes.getFile(main).getBoolean("Recipes." + SpaceStack.getNBTString(main, stack, "spaceRecipeManager") + ".enabled")) {
            return stack;
        } else {
            return new ItemStack(XMaterial.AIR.parseMaterial());
        }
    }

}
