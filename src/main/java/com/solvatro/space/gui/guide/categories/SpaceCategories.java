/*
 * Builds every guide category in one constructor and registers each with CategoryManager, so the
 * registry holds them in the order of the blocks below. Each category gets an icon made from a
 * localized name and the shared category lore, then its items. Most items pass through the private
 * add helper, which lists an item only when its recipe is enabled in the recipes file; items put
 * straight into a category skip that check. The spacesuit category is filled by reflection over
 * suit fields instead of by name. Running the constructor again appends a second full set, since
 * registration does not check for duplicates.
 */
package com.solvatro.space.gui.guide.categories;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.lightsabers.LightsaberData;

import java.lang.reflect.Field;

import org.bukkit.inventory.ItemStack;

public class SpaceCategories {

	/**
	 * plugin.getItems() must already hold every item used here: add calls isSimilar on the item,
	 * so a null field throws NullPointerException and stops the remaining categories from being
	 * registered.
	 */
	public SpaceCategories(Main plugin){
		// This is a CreativeCategory, so it is dropped from non-creative listings; its items are
		// added directly and are listed whatever the recipe settings.
		CreativeCategory creative = new CreativeCategory(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Creative-Only"), "creativeOnly", 34).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		creative.add(plugin.getItems().spaceGuide);
		creative.add(plugin.getItems().cheatGuide);
		creative.add(plugin.getItems().debugWand);
		creative.add(plugin.getItems().infiniteEnergyCluster);
		creative.add(plugin.getItems().infiniteBattery);
		creative.add(plugin.getItems().infiniteTank);
		creative.add(plugin.getItems().getSuits().technoCrown);
		// Registered first, so it heads the full list returned in creative mode.
		CategoryManager.registerCategory(creative);
		
		// From here most items go through add, so each shows only when its recipe flag reads true;
		// artificialGravityGenerator and oxygenBubbleDistributor are checked against their own
		// fixed keys rather than a tag-based key.
		Category energySystems = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Energy-Systems"), "energySystems", 35).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().conduit, energySystems);
		add(plugin, plugin.getItems().sealedConduit, energySystems);
		add(plugin, plugin.getItems().chargingStation, energySystems);
		add(plugin, plugin.getItems().wirelessChargingStation, energySystems);
		add(plugin, plugin.getItems().artificialGravityGenerator, energySystems);
		add(plugin, plugin.getItems().oxygenBubbleDistributor, energySystems);
		add(plugin, plugin.getItems().oxygenCollector, energySystems);
		add(plugin, plugin.getItems().solarPanel, energySystems);
		add(plugin, plugin.getItems().advancedSolarPanel, energySystems);
		add(plugin, plugin.getItems().quantumSolarPanel, energySystems);
		add(plugin, plugin.getItems().tankRefiller, energySystems);
		add(plugin, plugin.getItems().coalGenerator, energySystems);
		add(plugin, plugin.getItems().smallEnergyCluster, energySystems);
		add(plugin, plugin.getItems().mediumEnergyCluster, energySystems);
		add(plugin, plugin.getItems().largeEnergyCluster, energySystems);
		add(plugin, plugin.getItems().wrench, energySystems);
		add(plugin, plugin.getItems().nuclearReactor, energySystems);
		add(plugin, plugin.getItems().coolantUnit, energySystems);
		add(plugin, plugin.getItems().electrolyticCondenser, energySystems);
		add(plugin, plugin.getItems().smallOxygenCluster, energySystems);
		add(plugin, plugin.getItems().mediumOxygenCluster, energySystems);
		add(plugin, plugin.getItems().largeOxygenCluster, energySystems);
		add(plugin, plugin.getItems().geothermalGenerator, energySystems);
		add(plugin, plugin.getItems().electronBeltGenerator, energySystems);
		add(plugin, plugin.getItems().smallCoolantCluster, energySystems);
		add(plugin, plugin.getItems().mediumCoolantCluster, energySystems);
		add(plugin, plugin.getItems().largeCoolantCluster, energySystems);
		add(plugin, plugin.getItems().blockBreaker, energySystems);
		add(plugin, plugin.getItems().blockPlacer, energySystems);
		add(plugin, plugin.getItems().electricFurnace, energySystems);
		add(plugin, plugin.getItems().electricArcFurnace, energySystems);
		add(plugin, plugin.getItems().pulverizer, energySystems);
		add(plugin, plugin.getItems().forcefieldGenerator, energySystems);
		add(plugin, plugin.getItems().enchanter, energySystems);
		add(plugin, plugin.getItems().disenchanter, energySystems);
		add(plugin, plugin.getItems().airConditioner, energySystems);
		add(plugin, plugin.getItems().chargePad, energySystems);
		add(plugin, plugin.getItems().bioReactor, energySystems);
		add(plugin, plugin.getItems().teleporter, energySystems);
		add(plugin, plugin.getItems().refinery, energySystems);
		CategoryManager.registerCategory(energySystems);
		
		Category machines = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Machines"), "machines", 263).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().modularWorkbench, machines);
		add(plugin, plugin.getItems().suitFabricator, machines);
		add(plugin, plugin.getItems().airlockDoor, machines);
		add(plugin, plugin.getItems().atomiser, machines);
		add(plugin, plugin.getItems().elevator_white, machines);
		add(plugin, plugin.getItems().quantumWorkbench, machines);
		add(plugin, plugin.getItems().titaniumWorkbench, machines);
		add(plugin, plugin.getItems().printer, machines);
		CategoryManager.registerCategory(machines);
		
		Category gadgets = new Category(new SpaceStack(plugin, XMaterial.IRON_SWORD, Lang.getFile(plugin).getString("GUI.Guide.Icons.Gadgets"), "gadgets", 6).hideAllTags().addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().modularController, gadgets);
		add(plugin, plugin.getItems().emergencyKit, gadgets);
		add(plugin, plugin.getItems().blastResistanceCore, gadgets);
		add(plugin, plugin.getItems().grapplingHook, gadgets);
		add(plugin, plugin.getItems().hangGlider, gadgets);
		add(plugin, plugin.getItems().parachute, gadgets);
		add(plugin, plugin.getItems().photonicBarrier, gadgets);
		add(plugin, plugin.getItems().handheldFan, gadgets);
		add(plugin, plugin.getItems().medkit, gadgets);
		add(plugin, plugin.getItems().handheldTeleporter, gadgets);
		add(plugin, plugin.getItems().portableWorkbench, gadgets);
		add(plugin, plugin.getItems().portableEnderChest, gadgets);
		add(plugin, plugin.getItems().portableGenerator, gadgets);
		add(plugin, plugin.getItems().teleporterDrive, gadgets);
		CategoryManager.registerCategory(gadgets);
		
		Category weapons = new Category(new SpaceStack(plugin, XMaterial.IRON_SWORD, Lang.getFile(plugin).getString("GUI.Guide.Icons.Weapons"), "weapons", 0).hideAllTags().addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		// The sword and katana are added directly and always listed, while the tools below depend
		// on recipe flags.
		weapons.add(plugin.getItems().adamantiumSword);
		weapons.add(plugin.getItems().katana);
		// Adds each lightsaber in its off form, once, at construction; the lightsaber manager must
		// already hold its lightsabers, and any registered later never appear here.
		for(LightsaberData ld : plugin.getLightsaberManager().getLightsabers()){
			weapons.add(ld.getOff());
		}
		add(plugin, plugin.getItems().titaniumPickaxe, weapons);
		add(plugin, plugin.getItems().aluminiumAlloyPickaxe, weapons);
		add(plugin, plugin.getItems().reinforcedAluminiumAlloyPickaxe, weapons);
		add(plugin, plugin.getItems().palladiumPickaxe, weapons);
		add(plugin, plugin.getItems().reinforcedPalladiumPickaxe, weapons);
		add(plugin, plugin.getItems().rotarySaw, weapons);
		add(plugin, plugin.getItems().chainsaw, weapons);
		add(plugin, plugin.getItems().advancedChainsaw, weapons);
		add(plugin, plugin.getItems().radioactiveArrow, weapons);
		add(plugin, plugin.getItems().titaniumGauntlet, weapons);
		// Listed only when both its recipe flag and the warhead setting in the main config are
		// true.
		add(plugin, plugin.getItems().nuclearWarhead, weapons);
		add(plugin, plugin.getItems().laserGun, weapons);
		CategoryManager.registerCategory(weapons);
		
		Category components = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Crafting-Components"), "craftingComponents", 236).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().capacitor, components);
		add(plugin, plugin.getItems().surgeProofWire, components);
		add(plugin, plugin.getItems().energizedWire, components);
		add(plugin, plugin.getItems().circuitBoard, components);
		add(plugin, plugin.getItems().advancedCircuitBoard, components);
		add(plugin, plugin.getItems().titaniumCan, components);
		add(plugin, plugin.getItems().aluminiumRod, components);
		add(plugin, plugin.getItems().canvas, components);
		add(plugin, plugin.getItems().rubber, components);
		add(plugin, plugin.getItems().plastic, components);
		// The pipe is checked against its own fixed key, Recipes.pipe.enabled.
		add(plugin, plugin.getItems().pipe, components);
		add(plugin, plugin.getItems().wheel, components);
		add(plugin, plugin.getItems().chair, components);
		add(plugin, plugin.getItems().antenna, components);
		CategoryManager.registerCategory(components);
		
		Category oxygen = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Oxygen"), "oxygen", 262).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().oxygenMask, oxygen);
		add(plugin, plugin.getItems().compressedTank, oxygen);
		add(plugin, plugin.getItems().lightTank, oxygen);
		add(plugin, plugin.getItems().mediumTank, oxygen);
		add(plugin, plugin.getItems().heavyTank, oxygen);
		add(plugin, plugin.getItems().CO2Scrubber, oxygen);
		// tankRefiller is also in energySystems; the duplicate check is per category, so it can
		// show in both.
		add(plugin, plugin.getItems().tankRefiller, oxygen);
		CategoryManager.registerCategory(oxygen);
		
		Category food = new Category(new SpaceStack(plugin, XMaterial.BREAD, Lang.getFile(plugin).getString("GUI.Guide.Icons.Food"), "food", 0).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().baguette, food);
		add(plugin, plugin.getItems().tinnedbeef, food);
		add(plugin, plugin.getItems().spam, food);
		add(plugin, plugin.getItems().chickennugget, food);
		add(plugin, plugin.getItems().lunchbox, food);
		add(plugin, plugin.getItems().iodinePill, food);
		CategoryManager.registerCategory(food);
		
		Category resources = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Resources"), "resources", 162).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		// This dust, and the other dusts and fuelBucket added directly below, are always listed;
		// the ingots, nuggets and blocks depend on their recipe flags.
		resources.add(plugin.getItems().aluminiumAlloyDust);
		add(plugin, plugin.getItems().aluminiumAlloyIngot, resources);
		add(plugin, plugin.getItems().aluminiumAlloyNugget, resources);
		add(plugin, plugin.getItems().aluminiumAlloyBlock, resources);
		add(plugin, plugin.getItems().reinforcedAluminiumAlloyIngot, resources);
		add(plugin, plugin.getItems().reinforcedAluminiumAlloyNugget, resources);
		add(plugin, plugin.getItems().reinforcedAluminiumAlloyBlock, resources);
		resources.add(plugin.getItems().palladiumDust);
		add(plugin, plugin.getItems().palladiumIngot, resources);
		add(plugin, plugin.getItems().palladiumNugget, resources);
		add(plugin, plugin.getItems().palladiumBlock, resources);
		add(plugin, plugin.getItems().reinforcedPalladiumIngot, resources);
		add(plugin, plugin.getItems().reinforcedPalladiumNugget, resources);
		add(plugin, plugin.getItems().reinforcedPalladiumBlock, resources);
		resources.add(plugin.getItems().titaniumDust);
		add(plugin, plugin.getItems().titaniumIngot, resources);
		add(plugin, plugin.getItems().titaniumNugget, resources);
		add(plugin, plugin.getItems().titaniumBlock, resources);
		add(plugin, plugin.getItems().leadIngot, resources);
		add(plugin, plugin.getItems().leadNugget, resources);
		add(plugin, plugin.getItems().leadBlock, resources);
		resources.add(plugin.getItems().leadDust);
		// Unlike the other dusts, uraniumDust goes through the recipe check.
		add(plugin, plugin.getItems().uraniumDust, resources);
		resources.add(plugin.getItems().ironDust);
		resources.add(plugin.getItems().goldDust);
		resources.add(plugin.getItems().copperDust);
		resources.add(plugin.getItems().fuelBucket);
		CategoryManager.registerCategory(resources);
		
		// Filled from the suit fields rather than named items, and none of these pass through the
		// recipe check.
		Category spacesuits = new Category(new SpaceStack(plugin, XMaterial.LEATHER_HELMET, Lang.getFile(plugin).getString("GUI.Guide.Icons.Spacesuits"), "spacesuits", 0).hideAllTags().addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		// Each call adds one slot, so all matching helmets come first, then chestplates, leggings
		// and boots.
		addForString(plugin, spacesuits, "Helmet");
		addForString(plugin, spacesuits, "Chestplate");
		addForString(plugin, spacesuits, "Leggings");
		addForString(plugin, spacesuits, "Boots");
		CategoryManager.registerCategory(spacesuits);
		
		Category armor = new Category(new SpaceStack(plugin, XMaterial.LEATHER_HELMET, Lang.getFile(plugin).getString("GUI.Guide.Icons.Armor"), "armor", 3).hideAllTags().addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		// solarHelmet, kineticLeggings, gBoots, galactic, raincoat and wooly pieces depend on
		// recipe flags, while the four hazmat pieces are added directly and always listed.
		add(plugin, plugin.getItems().getSuits().solarHelmet, armor);
		add(plugin, plugin.getItems().getSuits().kineticLeggings, armor);
		add(plugin, plugin.getItems().getSuits().gBoots, armor);
		armor.add(plugin.getItems().getSuits().hazmatHelmet);
		armor.add(plugin.getItems().getSuits().hazmatChestplate);
		armor.add(plugin.getItems().getSuits().hazmatLeggings);
		armor.add(plugin.getItems().getSuits().hazmatBoots);
		add(plugin, plugin.getItems().getSuits().galacticChestplate, armor);
		add(plugin, plugin.getItems().getSuits().raincoat, armor);
		add(plugin, plugin.getItems().getSuits().woolyHat, armor);
		add(plugin, plugin.getItems().getSuits().woolyJacket, armor);
		add(plugin, plugin.getItems().getSuits().woolyLeggings, armor);
		add(plugin, plugin.getItems().getSuits().woolyBoots, armor);
		CategoryManager.registerCategory(armor);
		
		Category storage = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Storage"), "storage", 172).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		// This barrel is checked against its own fixed key, Recipes.aluminiumBarrel.enabled.
		add(plugin, plugin.getItems().aluminiumAlloyBarrel, storage);
		add(plugin, plugin.getItems().titaniumBarrel, storage);
		add(plugin, plugin.getItems().palladiumBarrel, storage);
		CategoryManager.registerCategory(storage);
		
		Category misc = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Miscellaneous"), "misc", 218).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().coolantCell, misc);
		add(plugin, plugin.getItems().battery, misc);
		add(plugin, plugin.getItems().trashCan, misc);
		// All flags are listed or none, on one shared setting; they skip add and its per-item
		// checks.
		if (Recipes.getFile(plugin).getBoolean("Recipes.flag.enabled")){
			// Each stack goes through Category.add, so equal flags are still listed once.
			for(ItemStack temp : plugin.getItems().getFlags().getFlags()){
				misc.add(temp);
			}
		}
		CategoryManager.registerCategory(misc);
		
		Category vehicles = new Category(new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, Lang.getFile(plugin).getString("GUI.Guide.Icons.Vehicles"), "vehicles", 349).addLore(Lang.getFile(plugin).getString("GUI.Guide.Icons.Category-Lore")));
		add(plugin, plugin.getItems().rocket, vehicles);
		add(plugin, plugin.getItems().rover, vehicles);
		CategoryManager.registerCategory(vehicles);
		
		
	}
	
	// Adds every suit piece whose field name contains the given slot name, skipping the special armor sets
	public static void addForString(Main plugin, Category category, String input){
		// The slot name is matched against field names of the spaceSuits object, not item names,
		// so renaming a field changes what this category shows.
		try{
			// getDeclaredFields returns only fields declared on that class itself, in no
			// guaranteed order, so inherited fields are ignored and the order of pieces within one
			// slot can vary.
			for (Field f : plugin.getItems().spaceSuits.getClass().getDeclaredFields()){
				// The type test passes for fields typed ItemStack or one of its supertypes;
				// contains is a case-sensitive substring test, so "Helmet" matches hazmatHelmet
				// but not a name starting with lowercase "helmet".
				if (f.getType().isAssignableFrom(ItemStack.class) && f.getName().contains(input)){
					// These fragments match field names of pieces listed in the armor and creative
					// categories, keeping them out of spacesuits; for example gBoots contains
					// "Boots" but also "gBoot", so the Boots pass skips it. Because the test is by
					// substring, any new field containing one of these fragments is skipped as
					// well.
					if (!f.getName().contains("hazmat") && !f.getName().contains("solar") && !f.getName().contains("gBoot") && !f.getName().contains("galactic") && !f.getName().contains("raincoa") && !f.getName().contains("wooly") && !f.getName().contains("kineticLe") && !f.getName().contains("techno")) category.add((ItemStack) f.get(plugin.getItems().spaceSuits));
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Chooses the enabling key for an item: the first branch whose item isSimilar to this one,
	 * which ignores stack amount, uses a fixed key, and every other item builds its key from its
	 * spaceRecipeManager tag.
	 */
	private void add(Main plugin, ItemStack item, Category category){
		// These five items are tested first, so an item similar to one of them never reaches the
		// tag-based key.
		if (item.isSimilar(plugin.getItems().aluminiumAlloyBarrel)){
			if (Recipes.getFile(plugin).getBoolean("Recipes.aluminiumBarrel.enabled"))
				category.add(item);
		}else if (item.isSimilar(plugin.getItems().pipe)){
			if (Recipes.getFile(plugin).getBoolean("Recipes.pipe.enabled"))
				category.add(item);
		}else if (item.isSimilar(plugin.getItems().artificialGravityGenerator)){
			if (Recipes.getFile(plugin).getBoolean("Recipes.gravityGenerator.enabled"))
				category.add(item);
		}else if (item.isSimilar(plugin.getItems().oxygenBubbleDistributor)){
			if (Recipes.getFile(plugin).getBoolean("Recipes.bubbleDistributor.enabled"))
				category.add(item);
		}else if (item.isSimilar(plugin.getItems().nuclearWarhead)){
			// Both settings must be true; if either is false the warhead is left out of every
			// category it is passed to.
			if (Recipes.getFile(plugin).getBoolean("Recipes.nuclearWarhead.enabled") &&
					plugin.getConfig().getBoolean("Variables.Radiation.Nuclear-Warhead.Enabled"))
				category.add(item);
		}else{
			// Example: an item whose spaceRecipeManager tag reads solarPanel is listed only when
			// Recipes.solarPanel.enabled is true.
			if (Recipes.getFile(plugin).getBoolean("Recipes." + SpaceStack.getNBTString(plugin, item, "spaceRecipeManager") + ".enabled")) {
				category.add(item);
			}
		}
	}
	
}
