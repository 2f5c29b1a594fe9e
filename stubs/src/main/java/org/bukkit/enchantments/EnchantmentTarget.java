// Stand-in for the Bukkit API (org.bukkit.enchantments.EnchantmentTarget), for building and running Space without a server.
package org.bukkit.enchantments;

import org.bukkit.Material;

public enum EnchantmentTarget {
	ARMOR,
	ARMOR_FEET,
	ARMOR_LEGS,
	ARMOR_TORSO,
	ARMOR_HEAD,
	WEAPON,
	TOOL,
	BREAKABLE;

	public boolean includes(Material item) {
		String name = item.name();
		switch (this) {
		case ARMOR:
			return ARMOR_FEET.includes(item) || ARMOR_LEGS.includes(item) || ARMOR_TORSO.includes(item) || ARMOR_HEAD.includes(item);
		case ARMOR_FEET:
			return name.endsWith("_BOOTS");
		case ARMOR_LEGS:
			return name.endsWith("_LEGGINGS");
		case ARMOR_TORSO:
			return name.endsWith("_CHESTPLATE") || item == Material.ELYTRA;
		case ARMOR_HEAD:
			return name.endsWith("_HELMET");
		case WEAPON:
			return name.endsWith("_SWORD");
		case TOOL:
			return name.endsWith("_SHOVEL") || name.endsWith("_PICKAXE") || name.endsWith("_AXE") || name.endsWith("_HOE");
		default:
			// Bukkit's BREAKABLE takes any unstackable item with durability, such as shears; here
			// only these kinds count.
			return ARMOR.includes(item) || WEAPON.includes(item) || TOOL.includes(item) || item == Material.FISHING_ROD;
		}
	}
}
