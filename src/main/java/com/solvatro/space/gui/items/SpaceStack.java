/*
 * Wraps a Bukkit ItemStack that is built once in the constructor and then decorated through
 * chaining methods, plus static helpers that read and write string and integer tags in an item's
 * persistent data container. Every helper builds a NamespacedKey from main and the given name,
 * edits the item meta and writes it back, since getItemMeta hands out a copy that only reaches the
 * stack through setItemMeta. Readers wrap their lookups in try blocks so a null stack or meta, or
 * any other exception, yields false, 0 or null instead of propagating.
 */
package com.solvatro.space.gui.items;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class SpaceStack {
    /**
     * Kept only for getIdentifier; the same text is also written to the stack's tag under
     * "spaceRecipeManager" when it is not null.
     */
    private String identifier;
    private ItemStack stack;
    private Main main;


    public SpaceStack(Main main, XMaterial itemType, String displayName, String identifier, int customModelData) {
        this.identifier = identifier;
        this.main = main;
        ItemStack stack = new ItemStack(itemType.parseMaterial(), 1);
        ItemMeta meta = stack.getItemMeta();
        // -1 means no model data; any other value is an offset on the configured
        // Variables.Texture-Base, so with a base of 1000 an argument of 218 stores 1218.
        if (customModelData != -1) {
            meta.setCustomModelData(main.getConfig().getInt("Variables.Texture-Base") + customModelData);
        }
        if (displayName != null) {
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
        }
        stack.setItemMeta(meta);
        // The identifier tag is written after setItemMeta, because setNBT fetches its own meta
        // from the stack and an earlier tag would be overwritten by the meta held here.
        if (identifier != null) {
            setNBT(main, stack, identifier, "spaceRecipeManager");
        }
        this.stack = stack;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public ItemStack toItemStack() {
        return this.stack;
    }

    /**
     * Appends lore to the wrapped stack and returns the ItemStack itself, so it ends a builder
     * chain; addLores applies the identical rules but returns this to keep chaining.
     */
    public ItemStack addLore(String lore) {
        ItemStack stack = toItemStack();
        // A lore equal to "null" or "&fnull", ignoring case, adds nothing and leaves existing lore
        // untouched.
        boolean notColoredNull = !lore.equalsIgnoreCase("&fnull");
        boolean notNull = !lore.equalsIgnoreCase("null");
        if (notColoredNull & notNull) {
            // "_N_" separates several lines: "&aOne_N_&bTwo" appends two lines, each with its &
            // codes translated.
            if (lore.contains("_N_")) {
                String[] loresplit = lore.split("_N_");
                ItemMeta im = stack.getItemMeta();
                List<String> lo = new ArrayList<>();
                // Existing lore is kept and the new lines go after it.
                if (im.hasLore()) {
                    lo = im.getLore();
                }
                for (String s : loresplit) {
                    lo.add(ChatColor.translateAlternateColorCodes('&', s));
                }
                im.setLore(lo);
                stack.setItemMeta(im);
            } else {
                ItemMeta im = stack.getItemMeta();
                List<String> lo = new ArrayList<>();
                if (im.hasLore()) {
                    lo = im.getLore();
                }
                lo.add(ChatColor.translateAlternateColorCodes('&', lore));
                im.setLore(lo);
                stack.setItemMeta(im);
            }
        }
        return stack;
    }

    public SpaceStack addLores(String lore) {
        boolean notColoredNull = !lore.equalsIgnoreCase("&fnull");
        boolean notNull = !lore.equalsIgnoreCase("null");
        if (notColoredNull & notNull) {
            if (lore.contains("_N_")) {
                String[] loresplit = lore.split("_N_");
                ItemMeta im = stack.getItemMeta();
                List<String> lo = new ArrayList<>();
                if (im.hasLore()) {
                    lo = im.getLore();
                }
                for (String s : loresplit) {
                    lo.add(ChatColor.translateAlternateColorCodes('&', s));
                }
                im.setLore(lo);
                stack.setItemMeta(im);
            } else {
                ItemMeta im = stack.getItemMeta();
                List<String> lo = new ArrayList<>();
                if (im.hasLore()) {
                    lo = im.getLore();
                }
                lo.add(ChatColor.translateAlternateColorCodes('&', lore));
                im.setLore(lo);
                stack.setItemMeta(im);
            }
        }
        return this;
    }

    public static void setNBT(Main main, ItemStack stack, String value, String namespace) {
        NamespacedKey key = new NamespacedKey(main, namespace);
        ItemMeta meta = stack.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.STRING, value);
        stack.setItemMeta(meta);
    }

    /**
     * Marks the stack with the string "true" under space_machine and starts energy, oxygen and
     * coolant integer tags at 0; the marker meta is written back before the setNBT calls, which
     * each fetch the meta again.
     */
    public static void registerAsMachine(Main main, ItemStack stack) {
        NamespacedKey key = new NamespacedKey(main, "space_machine");
        ItemMeta meta = stack.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.STRING, "true");
        stack.setItemMeta(meta);
        setNBT(main, stack, 0, "machineEnergy");
        setNBT(main, stack, 0, "machineOxygen");
        setNBT(main, stack, 0, "machineCoolant");
    }

    /**
     * Zeroes the same three integer tags registerAsMachine creates, without touching the machine
     * marker.
     */
    public static void resetMachineValues(Main main, ItemStack stack) {
        setNBT(main, stack, 0, "machineEnergy");
        setNBT(main, stack, 0, "machineOxygen");
        setNBT(main, stack, 0, "machineCoolant");
    }

    public static void setNBT(Main main, ItemStack stack, int value, String namespace) {
        NamespacedKey key = new NamespacedKey(main, namespace);
        ItemMeta meta = stack.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.set(key, PersistentDataType.INTEGER, value);
        stack.setItemMeta(meta);
    }

    /**
     * Removing an absent key leaves the data as it was, but the meta is still written back.
     */
    public static void unsetNBT(Main main, ItemStack stack, String namespace) {
        NamespacedKey key = new NamespacedKey(main, namespace);
        ItemMeta meta = stack.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();
        container.remove(key);
        stack.setItemMeta(meta);
    }

    public SpaceStack hideAllTags() {
        ItemMeta meta = stack.getItemMeta();
        // Loops over ItemFlag.values(), so every flag the running server defines is set.
        for (ItemFlag itemFlag : ItemFlag.values()) {
            meta.addItemFlags(itemFlag);
        }
        stack.setItemMeta(meta);
        return this;
    }


    /**
     * True only when a string value is stored under the key; an integer under the same name does
     * not count.
     */
    public static boolean isSpaceItem(Main main, ItemStack stack, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(key, PersistentDataType.STRING) && container.get(key, PersistentDataType.STRING) != null)
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isMachineItem(Main main, ItemStack stack) {
        try {
            NamespacedKey key = new NamespacedKey(main, "space_machine");
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(key, PersistentDataType.STRING) && container.get(key, PersistentDataType.STRING) != null)
                return true;
            // Also accepts a byte value of 1 under space_machine, so items carrying either the
            // string form written by registerAsMachine or a byte flag are recognised.
            if (container.has(key, PersistentDataType.BYTE) && container.get(key, PersistentDataType.BYTE) == 1)
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasNBT(Main main, ItemStack stack, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            // Checks only that a string exists, whatever its content; hasNBTInt does the same for
            // integers.
            if (container.has(key, PersistentDataType.STRING)) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasNBTInt(Main main, ItemStack stack, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(key, PersistentDataType.INTEGER)) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasNBT(Main main, ItemStack stack, String value, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            // Matches only when the stored string equals value exactly, case included.
            if (container.has(key, PersistentDataType.STRING) && container.get(key, PersistentDataType.STRING).equals(value))
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Returns 0 when the key is missing or holds a non-integer, so a stored 0 and an absent tag
     * look the same to callers.
     */
    public static int getNBT(Main main, ItemStack stack, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(key, PersistentDataType.INTEGER))
                return container.get(key, PersistentDataType.INTEGER);
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String getNBTString(Main main, ItemStack stack, String namespace) {
        try {
            NamespacedKey key = new NamespacedKey(main, namespace);
            PersistentDataContainer container = stack.getItemMeta().getPersistentDataContainer();
            if (container.has(key, PersistentDataType.STRING))
                return container.get(key, PersistentDataType.STRING);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Hides every item flag except placed-on, attributes and enchantments, so those three stay
     * visible in the tooltip while the rest are hidden.
     */
    public SpaceStack hideNonArmorTags() {
        ItemMeta meta = stack.getItemMeta();
        for (ItemFlag itemFlag : ItemFlag.values()) {
            if (
                    !itemFlag.equals(ItemFlag.HIDE_PLACED_ON) &&
                            !itemFlag.equals(ItemFlag.HIDE_ATTRIBUTES) &&
                            !itemFlag.equals(ItemFlag.HIDE_ENCHANTS)
            ) {
                meta.addItemFlags(itemFlag);
            }
        }
        stack.setItemMeta(meta);
        return this;
    }

    /**
     * Tags the item as save immune
     * @return SpaceStack
     */
    public SpaceStack makeSaveImmune() {
        ItemStack stack = this.toItemStack();
        // The stored 0 has no meaning of its own; isSaveImmune only tests that an integer exists
        // under space_inventoryhandler.
        setNBT(main, stack, 0, "space_inventoryhandler");
        return this;
    }

    /**
     * Returns true if the item carries the save immune tag
     * @param main reference to Main class
     * @param itemStack ItemStack
     * @return true if item is save immune
     */
    public static boolean isSaveImmune(Main main, ItemStack itemStack) {
        try {
            // A null stack or meta throws here and is reported as not save immune.
            return itemStack.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(main, "space_inventoryhandler"), PersistentDataType.INTEGER);
        } catch (Exception e) {
            return false;
        }
    }

}
