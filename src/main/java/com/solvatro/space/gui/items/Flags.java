/*
 * Builds a fixed set of flag items and recognises them later by display name. The constructor
 * calls createFlag once per listed model offset and stores the results in order in a list that
 * getFlags hands out. isFlag reads the same localised name key that createFlag uses, so both
 * follow the current language file.
 */
package com.solvatro.space.gui.items;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.inventory.ItemStack;

public class Flags {

    private Main main;
    /**
     * Filled once by the constructor with 24 items in listed order; getFlags returns this same
     * list, so callers that change it change it here.
     */
    ArrayList<ItemStack> flags = new ArrayList<>();

    public Flags(Main main) {
        this.main = main;

        flags.add(createFlag(218));
        flags.add(createFlag(219));
        flags.add(createFlag(220));
        flags.add(createFlag(221));
        flags.add(createFlag(222));
        flags.add(createFlag(223));
        flags.add(createFlag(224));
        flags.add(createFlag(225));
        flags.add(createFlag(226));
        flags.add(createFlag(227));
        flags.add(createFlag(228));
        flags.add(createFlag(229));
        flags.add(createFlag(230));
        flags.add(createFlag(310));
        flags.add(createFlag(311));
        flags.add(createFlag(324));
        flags.add(createFlag(337));
        flags.add(createFlag(338));
        flags.add(createFlag(339));
        flags.add(createFlag(340));
        flags.add(createFlag(341));
        flags.add(createFlag(342));
        flags.add(createFlag(343));
        flags.add(createFlag(344));
    }

    /**
     * addLores keeps the chain on SpaceStack for the first lore line, then addLore adds the second
     * line and returns the underlying ItemStack.
     */
    private ItemStack createFlag(int model) {
        return new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("Items.General.Flag.Name"), "flag", model).addLores(Lang.getFile(main).getString("Items.General.Flag.Lore.1")).addLore(Lang.getFile(main).getString("Items.General.Flag.Lore.2"));
    }

    public ArrayList<ItemStack> getFlags() {
        return this.flags;
    }

    public boolean isFlag(ItemStack stack) {
        if(stack == null) return false;
        if(stack.getType().equals(XMaterial.AIR.parseMaterial())) return false;
        if(stack.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Flag.Name")))) return true;
        return false;
    }

}
