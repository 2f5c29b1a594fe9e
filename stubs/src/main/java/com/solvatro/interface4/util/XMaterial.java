// Stand-in for Interface4's XMaterial (com.solvatro.interface4.util.XMaterial), for building and running Space without the library.
package com.solvatro.interface4.util;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

// Each constant hands on to the Material of the same name.
public enum XMaterial {

	// the constants Space names
	ACACIA_LEAVES, ACACIA_SAPLING, AIR, APPLE, ARROW, BAKED_POTATO, BARRIER, BEDROCK, BEEF, BEETROOT,
	BEETROOT_SOUP, BIRCH_LEAVES, BIRCH_SAPLING, BLACK_DYE, BLUE_DYE, BONE_MEAL, BOOK, BREAD, BROWN_DYE,
	BROWN_MUSHROOM, BUCKET, CACTUS, CARROT, CAVE_AIR, CHARCOAL, CHEST, CHICKEN, CHORUS_FRUIT, COAL, COAL_ORE,
	COBBLESTONE, COD, COMMAND_BLOCK, COOKED_BEEF, COOKED_CHICKEN, COOKED_COD, COOKED_MUTTON, COOKED_PORKCHOP,
	COOKED_RABBIT, COOKED_SALMON, COOKIE, COPPER_INGOT, CRAFTING_TABLE, CREEPER_SPAWN_EGG, CYAN_DYE,
	DARK_OAK_LEAVES, DARK_OAK_SAPLING, DIAMOND_BLOCK, DIAMOND_ORE, DIAMOND_PICKAXE, DRIED_KELP, ELYTRA,
	EMERALD_ORE, ENCHANTED_BOOK, END_STONE, FIREWORK_ROCKET, FISHING_ROD, GLASS, GOLDEN_CARROT, GOLDEN_PICKAXE,
	GOLD_INGOT, GOLD_ORE, GRASS_BLOCK, GRAVEL, GRAY_DYE, GREEN_DYE, HOPPER, IRON_AXE, IRON_BOOTS, IRON_INGOT,
	IRON_ORE, IRON_PICKAXE, IRON_SWORD, ITEM_FRAME, JUNGLE_LEAVES, JUNGLE_SAPLING, KNOWLEDGE_BOOK, LAPIS_ORE,
	LAVA_BUCKET, LEATHER_BOOTS, LEATHER_CHESTPLATE, LEATHER_HELMET, LEATHER_LEGGINGS, LIGHT_BLUE_DYE,
	LIGHT_GRAY_DYE, LIME_DYE, MAGENTA_DYE, MAGMA_BLOCK, MELON_SLICE, MUTTON, NETHERRACK, NETHER_BRICK,
	OAK_LEAVES, OAK_SAPLING, OBSIDIAN, ORANGE_DYE, PINK_DYE, PLAYER_HEAD, PORKCHOP, POTATO, POTION, PUMPKIN_PIE,
	PURPLE_DYE, RABBIT, RABBIT_FOOT, RAW_COPPER, RAW_GOLD, RAW_IRON, REDSTONE_LAMP, REDSTONE_ORE, RED_DYE,
	RED_MUSHROOM, ROTTEN_FLESH, SALMON, SAND, SEA_PICKLE, SHEEP_SPAWN_EGG, SKELETON_SPAWN_EGG, SNOWBALL,
	SPRUCE_LEAVES, SPRUCE_SAPLING, STONE, STONE_PICKAXE, STONE_SWORD, STRUCTURE_VOID, VINE, WARPED_FUNGUS, WATER, WHEAT_SEEDS,
	WHITE_DYE, YELLOW_DYE, ZOMBIE_SPAWN_EGG,
	// the other materials of the stand-in server, so that any of them can be matched
	ANDESITE, ARMOR_STAND, BLAST_FURNACE, CAULDRON, COMPOSTER, DAYLIGHT_DETECTOR, DIAMOND, DIAMOND_SWORD, DIRT,
	DISPENSER, EMERALD, ENCHANTING_TABLE, ENDER_CHEST, ENDER_PEARL, FLINT, FURNACE, GLOWSTONE_DUST,
	GOLDEN_APPLE, GRASS, GRINDSTONE, ICE, IRON_BLOCK, LAVA, MANGROVE_ROOTS, OAK_LOG, OAK_PLANKS, OAK_SIGN,
	OAK_SLAB, OAK_WALL_SIGN, PISTON, REDSTONE, SKELETON_SKULL, SLIME_BALL, SNOW, STICK, STONE_BRICKS, STRING,
	SUGAR, TNT, VOID_AIR, WATER_BUCKET, WHEAT, WHITE_CARPET, WHITE_WOOL;

	public Material parseMaterial() {
		return Material.getMaterial(name());
	}

	public ItemStack parseItem() {
		return new ItemStack(parseMaterial());
	}

	// Takes a name as a player or a config may write it: any case, spaces or dashes, a "minecraft:" prefix.
	public static Optional<XMaterial> matchXMaterial(String name) {
		if (name == null) return Optional.empty();
		String key = name.trim().toUpperCase(java.util.Locale.ROOT).replace(' ', '_').replace('-', '_');
		if (key.startsWith("MINECRAFT:")) key = key.substring(10);
		for (XMaterial material : values()) {
			if (material.name().equals(key)) return Optional.of(material);
		}
		return Optional.empty();
	}

	public static XMaterial matchXMaterial(ItemStack item) {
		return matchXMaterial(item.getType().name()).orElseThrow(() -> new IllegalArgumentException("Unsupported material: " + item.getType()));
	}
}
