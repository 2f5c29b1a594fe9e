// Stand-in for the Bukkit API (org.bukkit.Material), for building and running Space without a server.
package org.bukkit;

import java.util.Locale;
import java.util.Set;

public enum Material implements Keyed {
	ACACIA_LEAVES, ACACIA_SAPLING, AIR, ANDESITE, ANVIL, APPLE, ARMOR_STAND, ARROW, BAKED_POTATO, BARRIER, BEDROCK, BEEF,
	BEETROOT, BEETROOT_SOUP, BIRCH_LEAVES, BIRCH_SAPLING, BLACK_DYE, BLAST_FURNACE, BLUE_DYE, BONE_MEAL, BOOK, BOW,
	BREAD, BROWN_DYE, BROWN_MUSHROOM, BUCKET, CACTUS, CARROT, CAULDRON, CAVE_AIR, CHARCOAL, CHEST, CHICKEN,
	CHORUS_FRUIT, COAL, COAL_ORE, COBBLESTONE, COD, COMMAND_BLOCK, COMPOSTER, COOKED_BEEF, COOKED_CHICKEN,
	COOKED_COD, COOKED_MUTTON, COOKED_PORKCHOP, COOKED_RABBIT, COOKED_SALMON, COOKIE, COPPER_INGOT, CRAFTING_TABLE,
	CREEPER_SPAWN_EGG, CYAN_DYE, DARK_OAK_LEAVES, DARK_OAK_SAPLING, DAYLIGHT_DETECTOR, DIAMOND, DIAMOND_BLOCK,
	DIAMOND_ORE, DIAMOND_PICKAXE, DIAMOND_SWORD, DIRT, DISPENSER, DRIED_KELP, ELYTRA, EMERALD, EMERALD_ORE,
	ENCHANTED_BOOK, ENCHANTING_TABLE, ENDER_CHEST, ENDER_PEARL, END_STONE, FIREWORK_ROCKET, FISHING_ROD, FLINT,
	FURNACE, GLASS, GLOWSTONE_DUST, GOLDEN_APPLE, GOLDEN_CARROT, GOLDEN_PICKAXE, GOLD_INGOT, GOLD_ORE, GRASS,
	GRASS_BLOCK, GRAVEL, GRAY_DYE, GREEN_DYE, GRINDSTONE, HOPPER, ICE, IRON_AXE, IRON_BLOCK, IRON_BOOTS,
	IRON_INGOT, IRON_ORE, IRON_PICKAXE, IRON_SWORD, ITEM_FRAME, JUNGLE_LEAVES, JUNGLE_SAPLING, KNOWLEDGE_BOOK,
	LAPIS_ORE, LAVA, LAVA_BUCKET, LEATHER_BOOTS, LEATHER_CHESTPLATE, LEATHER_HELMET, LEATHER_LEGGINGS, LEVER,
	LIGHT_BLUE_DYE, LIGHT_GRAY_DYE, LIME_DYE, MAGENTA_DYE, MAGMA_BLOCK, MANGROVE_ROOTS, MELON_SLICE, MUTTON,
	NETHERRACK, NETHER_BRICK, NETHER_PORTAL, OAK_LEAVES, OAK_LOG, OAK_PLANKS, OAK_SAPLING, OAK_SIGN, OAK_SLAB, OAK_WALL_SIGN,
	OBSIDIAN, ORANGE_DYE, PINK_DYE, PISTON, PLAYER_HEAD, PORKCHOP, POTATO, POTION, PUMPKIN_PIE, PURPLE_DYE, RABBIT,
	RABBIT_FOOT, RAW_COPPER, RAW_GOLD, RAW_IRON, REDSTONE, REDSTONE_LAMP, REDSTONE_ORE, RED_DYE, RED_MUSHROOM,
	ROTTEN_FLESH, SALMON, SAND, SEA_PICKLE, SHEEP_SPAWN_EGG, SKELETON_SKULL, SKELETON_SPAWN_EGG, SLIME_BALL, SNOW,
	SNOWBALL, SPRUCE_LEAVES, SPRUCE_SAPLING, STICK, STONE, STONE_BRICKS, STONE_PICKAXE, STONE_SWORD, STRING,
	STRUCTURE_VOID, SUGAR, TNT, VINE, VOID_AIR, WARPED_FUNGUS, WATER, WATER_BUCKET, WHEAT, WHEAT_SEEDS, WHITE_CARPET, WHITE_DYE,
	WHITE_WOOL, YELLOW_DYE, ZOMBIE_SPAWN_EGG;

	/**
	 * Bukkit answers isBlock, isSolid, isItem and the stack size and durability queries from
	 * per-material tables; this stub infers them from the constant's name, through these suffix
	 * lists, the name sets below and checks such as the _BLOCK ending.
	 */
	private static final String[] TOOL_ENDS = {"_SWORD", "_PICKAXE", "_AXE", "_SHOVEL", "_HOE"};
	private static final String[] ARMOR_ENDS = {"_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS"};
	private static final String[] ITEM_ENDS = {"_DYE", "_INGOT", "_SPAWN_EGG", "BUCKET", "BOOK", "_SEEDS", "_SLICE", "_FOOT",
			"_SOUP", "_STEW", "_PIE", "_FRUIT", "_ROCKET", "_ROD", "_MEAL", "_DUST", "_BALL"};
	private static final Set<String> ITEM_NAMES = Set.of("APPLE", "ARMOR_STAND", "ARROW", "BAKED_POTATO", "BEEF", "BEETROOT", "BOW", "BREAD", "CARROT",
			"CHARCOAL", "CHICKEN", "COAL", "COD", "COOKIE", "DIAMOND", "DRIED_KELP", "ELYTRA", "EMERALD", "ENDER_PEARL", "FLINT",
			"GOLDEN_APPLE", "GOLDEN_CARROT", "ITEM_FRAME", "MUTTON", "NETHER_BRICK", "PORKCHOP", "POTATO", "POTION", "RABBIT", "REDSTONE",
			"ROTTEN_FLESH", "SALMON", "SNOWBALL", "STICK", "STRING", "SUGAR");
	private static final Set<String> NOT_ITEMS = Set.of("AIR", "CAVE_AIR", "VOID_AIR", "WATER", "LAVA", "OAK_WALL_SIGN");
	private static final Set<String> NOT_SOLID = Set.of("WATER", "LAVA", "STRUCTURE_VOID", "VINE", "GRASS", "SNOW", "SEA_PICKLE", "WHEAT");
	private static final Set<String> STACK_16 = Set.of("ARMOR_STAND", "BUCKET", "SNOWBALL", "EGG", "ENDER_PEARL");

	private static boolean endsWith(String name, String[] ends) {
		for (String end : ends) {
			if (name.endsWith(end)) {
				return true;
			}
		}
		return false;
	}

	public boolean isAir() {
		return this == AIR || this == CAVE_AIR || this == VOID_AIR;
	}

	public boolean isItem() {
		return !NOT_ITEMS.contains(name());
	}

	public boolean isBlock() {
		String n = name();
		if (n.endsWith("_BLOCK")) {
			return true;
		}
		return !(ITEM_NAMES.contains(n) || n.startsWith("COOKED_") || n.startsWith("RAW_") || endsWith(n, TOOL_ENDS)
				|| endsWith(n, ARMOR_ENDS) || endsWith(n, ITEM_ENDS));
	}

	public boolean isSolid() {
		String n = name();
		return isBlock() && !isAir() && !NOT_SOLID.contains(n) && !n.endsWith("_SAPLING") && !n.endsWith("_MUSHROOM");
	}

	public int getMaxStackSize() {
		String n = name();
		if (STACK_16.contains(n) || n.endsWith("_SIGN")) {
			return 16;
		}
		if (getMaxDurability() > 0 || n.endsWith("_BUCKET") || n.endsWith("_SOUP") || n.endsWith("_STEW") || this == POTION
				|| this == ENCHANTED_BOOK || this == KNOWLEDGE_BOOK) {
			return 1;
		}
		return 64;
	}

	public short getMaxDurability() {
		String n = name();
		if (this == ELYTRA) {
			return 432;
		}
		if (this == FISHING_ROD) {
			return 64;
		}
		if (this == BOW) {
			return 384;
		}
		String tier = n.substring(0, Math.max(0, n.indexOf('_')));
		for (int i = 0; i < ARMOR_ENDS.length; i++) {
			if (n.endsWith(ARMOR_ENDS[i])) {
				int[] base = {11, 16, 15, 13};
				int factor = tier.equals("LEATHER") ? 5 : tier.equals("GOLDEN") ? 7 : tier.equals("IRON") || tier.equals("CHAINMAIL") ? 15
						: tier.equals("DIAMOND") ? 33 : tier.equals("NETHERITE") ? 37 : 0;
				return (short) (base[i] * factor);
			}
		}
		if (endsWith(n, TOOL_ENDS)) {
			return (short) (tier.equals("WOODEN") ? 59 : tier.equals("STONE") ? 131 : tier.equals("IRON") ? 250
					: tier.equals("GOLDEN") ? 32 : tier.equals("DIAMOND") ? 1561 : tier.equals("NETHERITE") ? 2031 : 0);
		}
		return 0;
	}

	@Override
	public NamespacedKey getKey() {
		return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
	}

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException | NullPointerException e) {
			return null;
		}
	}
}
