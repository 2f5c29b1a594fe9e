/*
 * Builds the plugin's dyed leather armour items once, in the constructor, and exposes each as a
 * public ItemStack field. Each piece starts as a SpaceStack whose display name comes from the
 * language file under the shared root prefix with a leading "&f". Its non-armour tags are hidden,
 * and applyColour dyes it with its ColorConstant. The suit builders then attach a space
 * enchantment through the shared SpaceEnchantmentManager, with a glint flag from hasGlint, while
 * createArmorSet leaves pieces without one. The constructor then adds per-set extras:
 * config-listed vanilla enchantments, Hazmat or Insulated, an energy charge, or lore.
 */
package com.solvatro.space.gui.items;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Hazmat;
import com.solvatro.space.enchantments.Insulated;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.ColorConstant;
import com.solvatro.space.utils.EnergizedItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

/**
 * Every item is built when an instance is created, so the fields reflect the config and language
 * files as they were at that moment; a fresh instance is needed to pick up changed values.
 */
public class SpaceSuits {
	/**
	 * Shared by createSpaceSuit, createHazmatSuit and the constructor's later addEnchant calls for
	 * the Rogue and Wooly pieces.
	 */
	private SpaceEnchantmentManager enchantmentManager;
	/**
	 * Prefix joined to every getName path, so "Voyager.Tier-1.Helmet" is looked up as
	 * "Items.General.Space-Suits.Voyager.Tier-1.Helmet".
	 */
	private String root = "Items.General.Space-Suits.";

	/**
	 * Filled in by the constructor and read directly by other code; each field holds a single
	 * ItemStack instance.
	 */
	public ItemStack voyager1Helmet, voyager1Chestplate, voyager1Leggings, voyager1Boots, voyager2Helmet,
			voyager2Chestplate, voyager2Leggings, voyager2Boots, voyager3Helmet, voyager3Chestplate,
			voyager3Leggings, voyager3Boots, voyager4Helmet, voyager4Chestplate, voyager4Leggings, voyager4Boots,
			voyager5Helmet, voyager5Chestplate, voyager5Leggings, voyager5Boots, explorerHelmet, explorerChestplate,
			explorerLeggings, explorerBoots, rogueHelmet, rogueChestplate, rogueLeggings, rogueBoots, hazmatHelmet,
			hazmatChestplate, hazmatLeggings, hazmatBoots, solarHelmet, gBoots, galacticChestplate, raincoat,
			woolyHat, woolyJacket, woolyLeggings, woolyBoots, kineticLeggings, technoCrown;

	/**
	 * Builds the sets in a fixed order; within each set, every piece is created before the
	 * set-wide enchantment loop runs, because that loop touches all four pieces.
	 */
	public SpaceSuits(Main main) {
		// Must run before the first createSpaceSuit call, since the builders dereference this
		// field and would fail on null.
		enchantmentManager = new SpaceEnchantmentManager(main);
		voyager1Helmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Voyager.Tier-1.Helmet"),
				"voyager1Helmet", ColorConstant.VOYAGER_1);
		voyager1Chestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Voyager.Tier-1.Chestplate"), "voyager1Chestplate", ColorConstant.VOYAGER_1);
		voyager1Leggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Voyager.Tier-1.Leggings"),
				"voyager1Leggings", ColorConstant.VOYAGER_1);
		voyager1Boots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Voyager.Tier-1.Boots"),
				"voyager1Boots", ColorConstant.VOYAGER_1);

		// Each config entry has the form NAME:LEVEL, for example "DURABILITY:3", and the
		// enchantment is added to all four tier-1 pieces; an empty or missing list simply adds
		// nothing.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Voyager.Tier-1.Enchantments")) {

			try {
				// For " DURABILITY:3 " the trim gives "DURABILITY:3", the split gives
				// ["DURABILITY", "3"], so the name is "DURABILITY" and the level is 3.
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				voyager1Helmet.addUnsafeEnchantment(ench, lvl);
				voyager1Chestplate.addUnsafeEnchantment(ench, lvl);
				voyager1Leggings.addUnsafeEnchantment(ench, lvl);
				voyager1Boots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		voyager2Helmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Voyager.Tier-2.Helmet"),
				"voyager2Helmet", ColorConstant.VOYAGER_2);
		voyager2Chestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Voyager.Tier-2.Chestplate"), "voyager2Chestplate", ColorConstant.VOYAGER_2);
		voyager2Leggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Voyager.Tier-2.Leggings"),
				"voyager2Leggings", ColorConstant.VOYAGER_2);
		voyager2Boots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Voyager.Tier-2.Boots"),
				"voyager2Boots", ColorConstant.VOYAGER_2);

		// Same NAME:LEVEL parsing as tier 1, read from the tier-2 list and applied only to the
		// tier-2 pieces.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Voyager.Tier-2.Enchantments")) {

			try {
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				voyager2Helmet.addUnsafeEnchantment(ench, lvl);
				voyager2Chestplate.addUnsafeEnchantment(ench, lvl);
				voyager2Leggings.addUnsafeEnchantment(ench, lvl);
				voyager2Boots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		voyager3Helmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Voyager.Tier-3.Helmet"),
				"voyager3Helmet", ColorConstant.VOYAGER_3);
		voyager3Chestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Voyager.Tier-3.Chestplate"), "voyager3Chestplate", ColorConstant.VOYAGER_3);
		voyager3Leggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Voyager.Tier-3.Leggings"),
				"voyager3Leggings", ColorConstant.VOYAGER_3);
		voyager3Boots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Voyager.Tier-3.Boots"),
				"voyager3Boots", ColorConstant.VOYAGER_3);

		// Same parsing as the earlier tiers, applied to the tier-3 pieces.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Voyager.Tier-3.Enchantments")) {

			try {
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				voyager3Helmet.addUnsafeEnchantment(ench, lvl);
				voyager3Chestplate.addUnsafeEnchantment(ench, lvl);
				voyager3Leggings.addUnsafeEnchantment(ench, lvl);
				voyager3Boots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		voyager4Helmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Voyager.Tier-4.Helmet"),
				"voyager4Helmet", ColorConstant.VOYAGER_4);
		voyager4Chestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Voyager.Tier-4.Chestplate"), "voyager4Chestplate", ColorConstant.VOYAGER_4);
		voyager4Leggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Voyager.Tier-4.Leggings"),
				"voyager4Leggings", ColorConstant.VOYAGER_4);
		voyager4Boots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Voyager.Tier-4.Boots"),
				"voyager4Boots", ColorConstant.VOYAGER_4);

		// Same parsing as the earlier tiers, applied to the tier-4 pieces.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Voyager.Tier-4.Enchantments")) {

			try {
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				voyager4Helmet.addUnsafeEnchantment(ench, lvl);
				voyager4Chestplate.addUnsafeEnchantment(ench, lvl);
				voyager4Leggings.addUnsafeEnchantment(ench, lvl);
				voyager4Boots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		voyager5Helmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Voyager.Tier-5.Helmet"),
				"voyager5Helmet", ColorConstant.VOYAGER_5);
		voyager5Chestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Voyager.Tier-5.Chestplate"), "voyager5Chestplate", ColorConstant.VOYAGER_5);
		voyager5Leggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Voyager.Tier-5.Leggings"),
				"voyager5Leggings", ColorConstant.VOYAGER_5);
		voyager5Boots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Voyager.Tier-5.Boots"),
				"voyager5Boots", ColorConstant.VOYAGER_5);

		// Same parsing as the earlier tiers, applied to the tier-5 pieces.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Voyager.Tier-5.Enchantments")) {

			try {
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				voyager5Helmet.addUnsafeEnchantment(ench, lvl);
				voyager5Chestplate.addUnsafeEnchantment(ench, lvl);
				voyager5Leggings.addUnsafeEnchantment(ench, lvl);
				voyager5Boots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		// ROGUE
		rogueHelmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Rogue.Helmet"), "rogueHelmet",
				ColorConstant.ROGUE);
		// Rogue pieces already carry Airtight from createSpaceSuit; this adds Hazmat on top, with
		// the glint flag fixed at true rather than read from config.
		enchantmentManager.addEnchant(rogueHelmet, new Hazmat(main), true);

		rogueChestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE, getName(main, "Rogue.Chestplate"),
				"rogueChestplate", ColorConstant.ROGUE);
		enchantmentManager.addEnchant(rogueChestplate, new Hazmat(main), true);

		rogueLeggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Rogue.Leggings"),
				"rogueLeggings", ColorConstant.ROGUE);
		enchantmentManager.addEnchant(rogueLeggings, new Hazmat(main), true);

		rogueBoots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Rogue.Boots"), "rogueBoots",
				ColorConstant.ROGUE);
		enchantmentManager.addEnchant(rogueBoots, new Hazmat(main), true);

		// Runs after both space enchantments are in place, so the config-listed vanilla
		// enchantments come last; the parsing matches the Voyager loops.
		for (String enchantment : main.getConfig().getStringList("Variables.Space-Suits.Rogue.Enchantments")) {

			try {
				String enchantmentName = enchantment.trim().split(":")[0];
				int lvl = Integer.parseInt(enchantment.trim().split(":")[1]);
				Enchantment ench = Enchantment.getByName(enchantmentName);

				rogueHelmet.addUnsafeEnchantment(ench, lvl);
				rogueChestplate.addUnsafeEnchantment(ench, lvl);
				rogueLeggings.addUnsafeEnchantment(ench, lvl);
				rogueBoots.addUnsafeEnchantment(ench, lvl);
			} catch (Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantment);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}

		}

		// Hazmat \\
		hazmatHelmet = createHazmatSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Hazmat.Helmet"), "hazmatHelmet",
				ColorConstant.HAZMAT);
		// Hazmat pieces go through createHazmatSuit, so they get Hazmat instead of Airtight and no
		// config enchantment list.
		hazmatChestplate = createHazmatSuit(main, XMaterial.LEATHER_CHESTPLATE, getName(main, "Hazmat.Chestplate"),
				"hazmatChestplate", ColorConstant.HAZMAT);
		hazmatLeggings = createHazmatSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Hazmat.Leggings"),
				"hazmatLeggings", ColorConstant.HAZMAT);
		hazmatBoots = createHazmatSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Hazmat.Boots"), "hazmatBoots",
				ColorConstant.HAZMAT);

		// EXPLORER
		explorerHelmet = createSpaceSuit(main, XMaterial.LEATHER_HELMET, getName(main, "Explorer.Helmet"),
				"explorerHelmet", ColorConstant.EXPLORER);
		// The field is reassigned because EnergizedItem.create returns the item to keep. The max
		// charge comes from config, and getInt yields 0 when the key is absent.
		explorerHelmet = EnergizedItem.create(main, explorerHelmet,
				main.getConfig().getInt("Variables.Space-Suits.Explorer.Max-Charge.Helmet"), true, true);
		// Called after create so the piece shows its current charge from the moment it is built;
		// the same two steps repeat for each Explorer piece.
		EnergizedItem.setCorrectDisplayCharge(main, explorerHelmet);
		
		explorerChestplate = createSpaceSuit(main, XMaterial.LEATHER_CHESTPLATE, getName(main, "Explorer.Chestplate"),
				"explorerChestplate", ColorConstant.EXPLORER);
		explorerChestplate = EnergizedItem.create(main, explorerChestplate,
				main.getConfig().getInt("Variables.Space-Suits.Explorer.Max-Charge.Chestplate"), true, true);
		EnergizedItem.setCorrectDisplayCharge(main, explorerChestplate);
		explorerLeggings = createSpaceSuit(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Explorer.Leggings"),
				"explorerLeggings", ColorConstant.EXPLORER);
		explorerLeggings = EnergizedItem.create(main, explorerLeggings,
				main.getConfig().getInt("Variables.Space-Suits.Explorer.Max-Charge.Leggings"), true, true);
		EnergizedItem.setCorrectDisplayCharge(main, explorerLeggings);

		explorerBoots = createSpaceSuit(main, XMaterial.LEATHER_BOOTS, getName(main, "Explorer.Boots"), "explorerBoots",
				ColorConstant.EXPLORER);
		explorerBoots = EnergizedItem.create(main, explorerBoots,
				main.getConfig().getInt("Variables.Space-Suits.Explorer.Max-Charge.Boots"), true, true);
		EnergizedItem.setCorrectDisplayCharge(main, explorerBoots);

		// Solar Helmet \\
		solarHelmet = createArmorSet(main, XMaterial.LEATHER_HELMET, getName(main, "Solar-Helmet.Name"), "solarHelmet",
				ColorConstant.SOLAR_HELMET);
		// G Boots \\
		gBoots = createArmorSet(main, XMaterial.LEATHER_BOOTS, getName(main, "G-Boots.Name"), "gBoots",
				ColorConstant.GBOOTS);
		// The boots' meta is edited and written back as a whole, because the ItemStack keeps the
		// change only after setItemMeta.
		ItemMeta boot = gBoots.getItemMeta();
		// A new list is built, so setLore replaces any lore the boots had with this single
		// translated line from the language file.
		List<String> lore = new ArrayList<String>();
		lore.add(ChatColor.translateAlternateColorCodes('&',
				Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Inactive.Name")));
		boot.setLore(lore);
		gBoots.setItemMeta(boot);

		// Galactic Chestplate \\
		galacticChestplate = createArmorSet(main, XMaterial.LEATHER_CHESTPLATE,
				getName(main, "Galactic-Chestplate.Name"), "galacticChestplate", ColorConstant.GALACTIC_CHESTPLATE);
		// The Galactic Chestplate gets no space enchantment from createArmorSet, only an energy
		// charge with its own config maximum, followed by the same display refresh as the Explorer
		// pieces.
		galacticChestplate = EnergizedItem.create(main, galacticChestplate,
				main.getConfig().getInt("Variables.Space-Suits.Galactic-Chestplate.Max-Charge"), true, true);
		EnergizedItem.setCorrectDisplayCharge(main, galacticChestplate);

		// RAINCOAT \\
		raincoat = createArmorSet(main, XMaterial.LEATHER_CHESTPLATE, getName(main, "Raincoat.Name"), "raincoat",
				ColorConstant.RAINCOAT);
		
		//Wooly Set \\
		woolyHat = createArmorSet(main, XMaterial.LEATHER_HELMET, getName(main, "Wooly.Hat"), "woolyHat",
				ColorConstant.WOOLY);
		// Insulated is added with the glint flag false; the same is done for each Wooly piece.
		enchantmentManager.addEnchant(woolyHat, new Insulated(main), false);
		woolyJacket = createArmorSet(main, XMaterial.LEATHER_CHESTPLATE, getName(main, "Wooly.Jacket"), "woolyJacket",
				ColorConstant.WOOLY);
		enchantmentManager.addEnchant(woolyJacket, new Insulated(main), false);
		woolyLeggings = createArmorSet(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Wooly.Leggings"), "woolyLeggings",
				ColorConstant.WOOLY);
		enchantmentManager.addEnchant(woolyLeggings, new Insulated(main), false);
		woolyBoots = createArmorSet(main, XMaterial.LEATHER_BOOTS, getName(main, "Wooly.Boots"), "woolyBoots",
				ColorConstant.WOOLY);
		enchantmentManager.addEnchant(woolyBoots, new Insulated(main), false);
		
		// The Kinetic Leggings and Raincoat get only name, tags and colour, with no enchantment,
		// charge or lore.
		kineticLeggings = createArmorSet(main, XMaterial.LEATHER_LEGGINGS, getName(main, "Kinetic.Leggings"), "kineticLeggings",
				ColorConstant.KINETIC);
		
		//Crowns \\
		technoCrown = createArmorSet(main, XMaterial.LEATHER_HELMET, "&eTechnoblade's Crown", "&7RIP 1999 - 2022", "technobladeCrown", 
				ColorConstant.TECHNO);
	}

	// HELPER \\
	private ItemStack createSpaceSuit(Main plugin, XMaterial material, String name, String registry_key,
			ColorConstant color) {
		// Creates the SpaceStack, hides its non-armour tags and dyes it, then adds Airtight. The
		// glint flag comes from hasGlint, so it depends on which colour constant is passed in.
		return enchantmentManager.addEnchant(
				applyColour(new SpaceStack(plugin, material, "&f" + name, registry_key, color.getID())
						.hideNonArmorTags(), color),
				new Airtight(plugin), hasGlint(plugin, color));
	}

	/**
	 * Plain builder: name, hidden tags and colour only, with no space enchantment and no glint
	 * lookup.
	 */
	private ItemStack createArmorSet(Main plugin, XMaterial material, String name, String registry_key,
			ColorConstant color) {
		return (applyColour(
				new SpaceStack(plugin, material, "&f" + name, registry_key, color.getID()).hideNonArmorTags(), color));
	}

	/**
	 * Overload that also adds one lore string. The crown passes its name directly instead of
	 * through getName, so its "&e" code follows the "&f" prefix and sets the name's colour.
	 */
	private ItemStack createArmorSet(Main plugin, XMaterial material, String name, String lore, String registry_key,
			ColorConstant color) {
		return (applyColour(new SpaceStack(plugin, material, "&f" + name, registry_key, color.getID()).addLores(lore)
				.hideNonArmorTags(), color));
	}

	/**
	 * Identical to createSpaceSuit except that it attaches Hazmat instead of Airtight.
	 */
	private ItemStack createHazmatSuit(Main plugin, XMaterial material, String name, String registry_key,
			ColorConstant color) {
		return enchantmentManager.addEnchant(
				applyColour(new SpaceStack(plugin, material, "&f" + name, registry_key, color.getID())
						.hideNonArmorTags(), color),
				new Hazmat(plugin), hasGlint(plugin, color));
	}

	/**
	 * Returns whatever the language file holds at root plus path; a missing key is not checked
	 * here before the value is used as a name.
	 */
	private String getName(Main main, String path) {
		return Lang.getFile(main).getString(root + path);
	}

	/**
	 * Maps a set's colour constant to its config glint key. All five Voyager tiers share one
	 * Voyager key, while Explorer, Rogue and Hazmat each read their own.
	 */
	private boolean hasGlint(Main main, ColorConstant color) {
		// The single-bar operator evaluates every equals call rather than stopping at the first
		// match, but the boolean result is the same as with ||.
		if (color.equals(ColorConstant.VOYAGER_1) | color.equals(ColorConstant.VOYAGER_2)
				| color.equals(ColorConstant.VOYAGER_3) | color.equals(ColorConstant.VOYAGER_4)
				| color.equals(ColorConstant.VOYAGER_5)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.Voyager.Glint");
		} else if (color.equals(ColorConstant.EXPLORER)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.Explorer.Glint");
		} else if (color.equals(ColorConstant.ROGUE)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.Rogue.Glint");
		} else if (color.equals(ColorConstant.HAZMAT)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.Hazmat.Glint");
		} else if (color.equals(ColorConstant.HAZMAT)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.G-Boots.Glint");
		} else if (color.equals(ColorConstant.HAZMAT)) {
			return main.getConfig().getBoolean("Variables.Space-Suits.Galactic-Chestplate.Glint");
		}
		// Reached by every colour not matched above, so those pieces get no glint from this
		// method.
		return false;
	}
	
	/**
	 * Converts the SpaceStack to an ItemStack first, because the dye is set on the finished item's
	 * meta.
	 */
	public ItemStack applyColour(SpaceStack stack, ColorConstant colour) {
		ItemStack item = stack.toItemStack();
		// The cast assumes a leather armour item; every caller here passes a LEATHER_* material,
		// and any other material would fail at this cast.
		LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
		// Color.fromRGB takes a single packed 0xRRGGBB integer, so getColor must fit in 24 bits.
		meta.setColor(Color.fromRGB(colour.getColor()));
		// Without this write-back the colour change would stay on the meta object and never reach
		// the item.
		item.setItemMeta(meta);
		return (item);
	}


	/**
	 * Same dyeing as the SpaceStack overload, but it changes the stack passed in and returns that
	 * same instance rather than a new one.
	 */
	public ItemStack applyColour(ItemStack stack, ColorConstant colour) {
		LeatherArmorMeta meta = (LeatherArmorMeta) stack.getItemMeta();
		meta.setColor(Color.fromRGB(colour.getColor()));
		stack.setItemMeta(meta);
		return (stack);
	}
}
