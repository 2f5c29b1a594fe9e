package com.solvatro.space.utils;

import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class EnergizedItem {

	/**
	 * Creates an energized copy of an ItemStack with a charge of zero.
	 * 
	 * @param is ItemStack you want to energize; cannot be null.
	 * @param max Maximum item charge.
	 * @param recharge Whether or not the item can be recharged.
	 * @param displayBar Whether or not the charge is shown as the durability bar.
	 * @return Copy of the inputed ItemStack, after being energized.
	 */
	public static ItemStack create(Main main, ItemStack is, int max, boolean recharge, boolean displayBar) {
		ItemStack item = new ItemStack(is);
		ItemMeta itemMeta = item.getItemMeta();

		List<String> lore = new ArrayList<>();
		if (itemMeta.hasLore()) {
			lore = itemMeta.getLore();
		}

		lore.add(ChatColor.GRAY + "0" + "/" + max);

		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		
		ItemStack energizedItem = setNBT(main, item, "energizeditem", "space_energy");

		if (recharge) {
			energizedItem = setNBT(main, energizedItem, "a", "space_energy_rechargestatus");
		}
		if (displayBar) {
			energizedItem = setNBT(main, energizedItem, "a", "space_energy_displaystatus");
		}

		return energizedItem;
	}

	/**
	 * Creates an energized copy of an ItemStack with the given charge.
	 * 
	 * @param is ItemStack you want to energize; cannot be null.
	 * @param max Maximum item charge.
	 * @param current Current item charge.
	 * @param recharge Whether or not the item can be recharged.
	 * @param displayBar Whether or not the charge is shown as the durability bar.
	 * @return Copy of the inputed ItemStack, after being energized.
	 */
	public static ItemStack create(Main main, ItemStack is, int max, int current, boolean recharge, boolean displayBar) {
		ItemStack item = new ItemStack(is);
		ItemMeta itemMeta = item.getItemMeta();

		List<String> lore = new ArrayList<>();
		if (itemMeta.hasLore()) {
			lore = itemMeta.getLore();
		}

		lore.add(ChatColor.GRAY.toString() + current + "/" + max);

		itemMeta.setLore(lore);
		item.setItemMeta(itemMeta);
		
		ItemStack energizedItem = setNBT(main, item, "energizeditem", "space_energy");

		if (recharge) {
			energizedItem = setNBT(main, energizedItem, "a", "space_energy_rechargestatus");
		}
		if (displayBar) {
			energizedItem = setNBT(main, energizedItem, "a", "space_energy_displaystatus");
		}

		return energizedItem;
	}

	public static void setCorrectDisplayCharge(Main main, ItemStack is) {
		try {

			double max = getMaxCharge(is);
			double current = getCharge(is);

			double percent = (max - current) / max;
			short durability = (short)(is.getType().getMaxDurability() * percent);

			is.setDurability(durability);

		} catch (Exception e) { return; }
	}

	public static int getCharge(ItemStack is) {
		try {
			for (String line : is.getItemMeta().getLore()) {
				if (line.contains("/")) return Integer.parseInt(ChatColor.stripColor(line.split("/")[0]));
			}
			return 0;
		} catch (Exception e) { return 0; }
	}

	public static int getMaxCharge(ItemStack is) {
		try {
			for (String line : is.getItemMeta().getLore()) {
				if (line.contains("/")) return Integer.parseInt(line.split("/")[1]);
			}
			return 0;
		} catch (Exception e) { return 0; }
	}

	public static void setCharge(ItemStack is, int charge) {
		ItemMeta itemMeta = is.getItemMeta();

		List<String> lore = itemMeta.getLore();
		List<String> newLore = new ArrayList<>(lore);

		for (String line : lore) {
			if (line.contains("/")) {
				newLore.remove(line);
				newLore.add(ChatColor.GRAY.toString() + charge + "/" + getMaxCharge(is));
			}
		}

		itemMeta.setLore(newLore);
		is.setItemMeta(itemMeta);
	}

	public static boolean isChargedItem(Main main, ItemStack is) {
		return checkFor(main, is, "energizeditem", "space_energy");
	}
	
	public static boolean isLegacyChargedItem(Main main, ItemStack is) {
		return checkFor(main, is, "energizeditem", "space");
	}
	
	public static boolean canBeRecharged(Main main, ItemStack is) {
		return checkFor(main, is, "a", "space_energy_rechargestatus");
	}
	
	public static boolean shouldShowDisplay(Main main, ItemStack is) {
		return checkFor(main, is, "a", "space_energy_displaystatus");
	}
	
	private static ItemStack setNBT(Main main, ItemStack is, String nbtValue, String nbtTag) {
		ItemStack item = new ItemStack(is);

		NamespacedKey key = new NamespacedKey(main, nbtTag);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.getPersistentDataContainer().set(key, PersistentDataType.STRING, nbtValue);

		item.setItemMeta(itemMeta);
		
		return item;
	}
	
	private static boolean checkFor(Main main, ItemStack is, String value, String tag) {
		try {
			NamespacedKey key = new NamespacedKey(main, tag);
			PersistentDataContainer container = is.getItemMeta().getPersistentDataContainer();

			if (container.has(key, PersistentDataType.STRING)) {

				if (container.get(key, PersistentDataType.STRING).equals(value)) return true;
			}
			return false;
		} catch (Exception e) { return false; }
	}

	public static void onItemDamage(Main main, PlayerItemDamageEvent event) {
		if (event.getItem() != null) {
			if (isChargedItem(main, event.getItem())) {
				if (shouldShowDisplay(main, event.getItem())) event.setCancelled(true);
			}
		}
	}
}
