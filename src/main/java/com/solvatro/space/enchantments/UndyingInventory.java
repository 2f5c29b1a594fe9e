/*
 * A list of item stacks that goes through Bukkit configuration serialization under the single key
 * "items".
 */
package com.solvatro.space.enchantments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.ItemStack;

// The Undying items a player keeps through death, saved in inventorystorage.yml while the player is away
public class UndyingInventory implements ConfigurationSerializable {

	private List<ItemStack> list = new ArrayList<>();

	public UndyingInventory() {
	}

	@SuppressWarnings("unchecked")
	public UndyingInventory(Map<String, Object> map) {
		// The map constructor is the one deserialization uses. It copies the list into a new
		// ArrayList, and a map without "items" makes it throw.
		this.list = new ArrayList<>((List<ItemStack>) map.get("items"));
	}

	public List<ItemStack> getList() {
		return list;
	}

	/**
	 * Keeps the given list itself, so later changes the caller makes to that list show here.
	 */
	public void setList(ArrayList<ItemStack> list) {
		this.list = list;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<>();
		map.put("items", list);
		return map;
	}
}
