/*
 * Drives the admin commands of /space through a scripted server and checks their chat output,
 * saved YAML files and world state. Most tests pair an operator's success path with the permission
 * message that a plain player, Alex, gets. Lines of the form "Name: command" run as that player,
 * and bare lines run from the console, which is how "Only players can do this." is reached. Tests
 * run in method-name order, and the helpers make an operator, look up planets, flatten lore and
 * scan blocks around a spot.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

// Administration and admin commands, run by an operator (Steve) and a plain player (Alex)
@TestMethodOrder(MethodOrderer.MethodName.class)
class AdministrationTest extends ServerTest {

	/**
	 * Joins the player through player() and then grants operator status with the console op
	 * command, so the permission checks that follow pass.
	 */
	private static Player op(String name) {
		Player player = player(name);
		run("op " + name);
		return player;
	}

	/**
	 * Looks up planets by their display name ("Moon", "Mars"), while worlds.yml keys them in lower
	 * case (moon, mars).
	 */
	private static Planet planet(String name) {
		return Main.apiInstance.getWorldManager().getPlanetByName(name);
	}

	/**
	 * Strips colour codes and joins the lines with "|" so that assertions compare plain text such
	 * as "Airtight|Breathable"; an item without meta or lore gives "".
	 */
	private static String lore(ItemStack item) {
		return item.hasItemMeta() && item.getItemMeta().hasLore() ? ChatColor.stripColor(String.join("|", item.getItemMeta().getLore())) : "";
	}

	/**
	 * The horizontal range is -radius..radius but the vertical one starts at -2; with radius 12
	 * that is 25 × 15 × 25 = 9375 blocks checked.
	 */
	private static List<Block> blocks(Location at, int radius, Material type) {
		List<Block> found = new ArrayList<>();
		for (int x = -radius; x <= radius; x++)
			for (int y = -2; y <= radius; y++)
				for (int z = -radius; z <= radius; z++) {
					Block block = at.clone().add(x, y, z).getBlock();
					if (block.getType() == type) found.add(block);
				}
		return found;
	}

	@Test
	void reload() throws Exception {
		File worlds = dataFile("worlds.yml");
		// (?s) lets .*? run across line breaks, and the lazy match stops at the first "oxygen:
		// false" after "moon:", so only that value becomes true.
		Files.writeString(worlds.toPath(), Files.readString(worlds.toPath()).replaceFirst("(?s)(moon:.*?oxygen: )false", "$1true"));
		File lang = dataFile("lang.yml");
		// Editing a lang.yml message as well shows that reload rereads both files.
		Files.writeString(lang.toPath(), Files.readString(lang.toPath()).replace("Unstuck: You are unstuck.", "Unstuck: Free again."));
		// Only the files on disk were changed, so the loaded planet keeps its old value until the
		// reload.
		assertFalse(planet("Moon").hasOxygen());
		op("Steve");

		assertTrue(run("space reload").contains("Reloaded."));
		assertTrue(planet("Moon").hasOxygen());
		// unstuck now answers with the edited message.
		assertTrue(run("Steve: space unstuck").contains("Free again."));
		// rl is an alias that is checked against the same space.reload permission.
		assertTrue(run("Alex: space rl").contains("You need the permission space.reload."));
	}

	@Test
	void backup() throws Exception {
		String out = run("space backup");
		// The count in the message and the number of zip entries below must both be 10.
		assertTrue(out.contains("Backup of 10 files saved to backups/"), out);
		File[] zips = dataFile("backups").listFiles();
		try (ZipFile zip = new ZipFile(zips[zips.length - 1])) {
			assertNotNull(zip.getEntry("worlds.yml"));
			assertNotNull(zip.getEntry("machines.yml"));
			assertEquals(10, zip.size());
		}
		assertTrue(run("Alex: space backup").contains("You need the permission space.backup."));
	}

	@Test
	void versionHooksWikiDiscord() {
		assertTrue(run("space ver").contains("Space is currently running version: 1.0"));
		String hooks = run("space hooks");
		// Each hooked plugin is listed as "- Name version".
		assertTrue(hooks.contains("- Vault 1.0") && hooks.contains("- CrazyAdvancementsAPI 1.0") && hooks.contains("- StandinEconomy 1.0"), hooks);
		assertTrue(run("space wiki").contains("https://example.org/space/wiki"));
		// discord needs no permission; the others do
		assertTrue(run("Alex: space discord").contains("[to Alex] [Space] The official space discord: https://discord.com/invite/example"));
		// version and hooks each check their own permission, unlike discord.
		assertTrue(run("Alex: space version").contains("You need the permission space.version."));
		assertTrue(run("Alex: space hooks").contains("You need the permission space.hooks."));
	}

	@Test
	void tabComplete() {
		op("Steve");
		// The trailing space asks for completions of the next argument; the output puts them
		// between spaces, so " give " matches a whole word.
		String all = run("Steve tab space ");
		assertTrue(all.contains(" give ") && all.contains(" admin ") && all.contains(" advancement "), all);
		// jigsaw, invertmachines and unstuck are not offered here, even to an operator.
		assertFalse(all.contains("jigsaw") || all.contains("invertmachines") || all.contains("unstuck"), all);
		// A partial word narrows the list: "gi" yields give alone, since the line ends right after
		// it.
		assertTrue(run("Steve tab space gi").contains("[tab Steve] give\n"));
		assertTrue(run("Steve tab space enchant ").contains("airtight magnetic undying voidtraversal breathable"));
		assertTrue(run("Steve tab space module grant ").contains("Jetpack"));
		assertTrue(run("Steve tab space schematic ").contains("lab lab_surface ufo station"));
		// After the player argument, advancement names are offered, "everything" among them.
		assertTrue(run("Steve tab space advancement grant Steve ").contains("everything advancedalloys"));
		// a player without permissions is offered only what he may run
		assertTrue(run("Alex tab space ").contains("[tab Alex] wiki station credits resourcepack gui discord\n"));
	}

	@Test
	void adminPanel() {
		op("Steve");
		// The tick runs before the opened inventory is read; the output lists each filled slot as
		// slot: MATERIAL xN "name".
		String out = run("Steve: space admin", "tick 1");
		assertTrue(out.contains("[Steve opens \"Admin\"] 1: ENCHANTED_BOOK x1 \"Cheat Menu\"; 3: GRASS_BLOCK x1 \"World Manager\"; 5: CHEST x1 \"Backup\"; 7: COMMAND_BLOCK x1 \"Reload\";"), out);
		// the backup button runs the command as the player
		assertTrue(run("Steve click 5").contains("[to Steve] [Space] Backup of"));
		// Slot 7 of the panel runs reload for the clicking player.
		assertTrue(run("Steve: space admin", "Steve click 7").contains("Reloaded."));
		run("Steve close");
		assertTrue(run("Alex: space admin").contains("You need the permission space.admin."));
		// From the console the command is refused, because the panel is an inventory.
		assertTrue(run("space admin").contains("[Space] Only players can do this."));
	}

	@Test
	void worldManager() {
		Player steve = op("Steve");
		// Slot 3 of the panel opens the World Manager, whose own slot 3 then opens the settings
		// page for mars.
		String out = run("Steve: space admin", "Steve click 3", "tick 1", "Steve click 3", "tick 1");
		assertTrue(out.contains("[Steve opens \"Admin - World Manager - mars\"]"), out);
		// The old values are read first, because the buttons toggle or step the current value
		// rather than setting a fixed one.
		boolean oxygen = planet("Mars").hasOxygen();
		int temperature = planet("Mars").getTemperature();
		// oxygen (3), radioactive (13), rocket mode (31), temperature (32)
		run("Steve click 3", "Steve click 13", "Steve click 31", "Steve click 32");
		// enabled settings glow
		assertEquals(!oxygen, !steve.getOpenInventory().getTopInventory().getItem(3).getEnchantments().isEmpty());
		// The radioactive button shows no glow after its click, matching the false value saved
		// below.
		assertTrue(steve.getOpenInventory().getTopInventory().getItem(13).getEnchantments().isEmpty());
		run("Steve close");
		// worlds.yml is read after close and must already hold every change.
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("worlds.yml"));
		assertEquals(!oxygen, planet("Mars").hasOxygen());
		assertEquals(!oxygen, saved.getBoolean("Worlds.mars.oxygen"));
		assertFalse(saved.getBoolean("Worlds.mars.radioactive"));
		// rocket-mode is 1 after one click, both in the file and on the loaded planet.
		assertEquals(1, saved.getInt("Worlds.mars.rocket-mode"));
		assertEquals(1, planet("Mars").getRocketMode());
		// Temperature steps up by one per click and wraps from 1 to -1: 0 becomes 1, 1 becomes -1,
		// and -3 becomes -2.
		assertEquals(temperature == 1 ? -1 : temperature + 1, saved.getInt("Worlds.mars.temperature"));
		assertEquals(saved.getInt("Worlds.mars.temperature"), planet("Mars").getTemperature());
	}

	@Test
	void invertMachines() {
		Player steve = op("Steve");
		steve.getInventory().clear();
		// Places a coal generator, opens it and shift-clicks the coal from the player's side into
		// it, so the generator's contents get saved.
		run("Steve tp 20 64 20", "space give Steve coalGenerator 1", "Steve hold 0", "Steve place 22 64 20", "Steve hold 1", "Steve hold coal 8",
				"Steve interact", "tick 1", "Steve click 73 shift", "Steve close");
		// At least one inventory entry exists in inventorystorage.yml before the live state is
		// dropped.
		assertFalse(YamlConfiguration.loadConfiguration(dataFile("inventorystorage.yml")).getConfigurationSection("Inventories").getKeys(false).isEmpty());
		// the network is lost: no live machine at the block any more, none in the manager
		Block block = steve.getWorld().getBlockAt(22, 64, 20);
		// Without the "machine" metadata and with no networks loaded, the saved data is all that
		// inversion can rebuild the generator from.
		block.removeMetadata("machine", Main.apiInstance);
		Main.apiInstance.getNetworkManager().getNetworks().clear();

		// Without confirm the command only asks; the next assertion checks that nothing was
		// rebuilt.
		assertTrue(run("Steve: space invertmachines").contains("To proceed, type \"/space invertmachines confirm\""));
		assertTrue(Main.apiInstance.getNetworkManager().getNetworks().isEmpty());
		String out = run("Steve: space invertmachines confirm");
		assertTrue(out.contains("[to Steve] [Space] - Restored as Coal Generator"), out);
		// The totals reach Alex as well, while the restore line goes to Steve; 0 networks before
		// and 1 after.
		assertTrue(out.contains("[to Alex] [Space] Total energy networks pre-inversion: 0"), out);
		assertTrue(out.contains("[to Alex] [Space] Total energy networks post-inversion: 1"), out);
		assertTrue(block.hasMetadata("machine"));
		// A machine location is saved as world!x!y!z.
		assertTrue(YamlConfiguration.loadConfiguration(dataFile("machines.yml")).getString("Networks.0.machines.0.location").equals("world!22!64!20"));
		// The confirm step checks space.admin on its own.
		assertTrue(run("Alex: space invertmachines confirm").contains("You need the permission space.admin."));
	}

	@Test
	void schematics() {
		Player steve = op("Steve");
		// Each spawn happens at a fresh spot, away from the blocks placed by the other tests.
		run("Steve tp 100 64 100");
		assertTrue(run("Steve: space schematic lab").contains("Schematic lab spawned"));
		// The lab must contain a chest in the scanned box, and that chest must be filled.
		List<Block> chests = blocks(steve.getLocation(), 12, Material.CHEST);
		assertFalse(chests.isEmpty());
		assertFalse(((Chest) chests.get(0).getState()).getInventory().isEmpty());
		assertTrue(run("Steve: space schematic nope").contains("nope is not a valid schematic"));
		assertTrue(run("Steve: space schematic").contains("Usage: /space schematic <schematic>"));

		// jigsaw takes schematic file names and says nothing
		run("Steve tp 200 64 200");
		// Removing the server's log line for the issued command must leave no output at all.
		assertEquals("", run("Steve: space jigsaw well").replaceAll("Steve issued server command: .*\n", ""));
		// The well schematic puts cobblestone near the player.
		assertFalse(blocks(steve.getLocation(), 6, Material.COBBLESTONE).isEmpty());
		assertTrue(run("Steve: space jigsaw").contains("Usage: /space jigsaw"));
		assertTrue(run("Alex: space schematic lab").contains("You need the permission space.schematic."));
	}

	@Test
	void debugWand() {
		Player steve = op("Steve");
		steve.getInventory().clear();
		// Opens the cheat GUI, picks the Creative Only category at slot 10 and takes slot 12,
		// which must then be the Debug Wand in hand.
		run("Steve tp 40 64 40", "space give Steve solarPanel 1", "Steve hold 0", "Steve place 42 64 40", "Steve: space cheat", "Steve click 10", "tick 1",
				"Steve click 12", "Steve close");
		assertTrue(ChatColor.stripColor(steve.getInventory().getItemInMainHand().getItemMeta().getDisplayName()).equals("Debug Wand"));
		// Interacting with the wand reports the custom name of the placed solar panel.
		assertTrue(run("Steve interact").contains("[to Steve] Custom Name: Solar Panel"));
		// Sneaking while interacting reports equipment instead, a REDSTONE_LAMP helmet among it;
		// the second sneak ends the sneaking.
		String equipment = run("Steve sneak", "Steve interact", "Steve sneak");
		assertTrue(equipment.contains("[to Steve] Helmet: ItemStack{REDSTONE_LAMP") && equipment.contains("Boots: "), equipment);
		// The armour stand closest to Steve is taken as the one belonging to the panel.
		ArmorStand stand = (ArmorStand) nearest(steve, EntityType.ARMOR_STAND);
		// A hit with the wand kills that stand.
		run("Steve hit");
		assertTrue(stand.isDead());
	}

	/**
	 * Linear scan of every entity in the player's world that keeps the closest one of the type;
	 * null when there is none.
	 */
	private static Entity nearest(Player player, EntityType type) {
		Entity found = null;
		for (Entity entity : player.getWorld().getEntities()) {
			if (entity.getType() == type && (found == null || entity.getLocation().distance(player.getLocation()) < found.getLocation().distance(player.getLocation()))) found = entity;
		}
		return found;
	}

	@Test
	void commandSigns() {
		Player steve = op("Steve");
		run("Steve tp 60 64 60", "Steve hold oak_sign 4", "Steve place 61 64 60", "Steve sign 61 64 60 [space]|version");
		Sign sign = (Sign) steve.getWorld().getBlockAt(61, 64, 60).getState();
		assertEquals("Space", ChatColor.stripColor(sign.getLine(1)));
		assertEquals("version", sign.getLine(2));
		// Right-clicking the sign runs the subcommand as the clicking player.
		assertTrue(run("Steve right 61 64 60").contains("[to Steve] [Space] Space is currently running version: 1.0"));
		// a blank line 2 explains; a player without the permission makes no sign, but may use one
		assertTrue(run("Steve place 62 64 60", "Steve sign 62 64 60 [space]").contains("Line 2 is the /space subcommand."));
		run("Alex tp 60 64 60", "Alex hold oak_sign", "Alex place 60 64 61");
		assertTrue(run("Alex sign 60 64 61 [space]|wiki").contains("You need the permission space.commandsigns.create."));
		// Alex's sign keeps its raw first line, so it was not turned into a command sign.
		assertEquals("[space]", ((Sign) steve.getWorld().getBlockAt(60, 64, 61).getState()).getLine(0));
		// Using a sign needs no create permission: Alex's click issues /space version.
		assertTrue(run("Alex right 61 64 60").contains("Alex issued server command: /space version"));
		// with command signs turned off, a new sign stays as written and an old one does nothing
		Main.apiInstance.getConfig().set("Variables.Command-Signs.Enabled", false);
		run("Steve place 63 64 60", "Steve sign 63 64 60 [space]|version");
		assertEquals("version", ((Sign) steve.getWorld().getBlockAt(63, 64, 60).getState()).getLine(1));
		assertFalse(run("Steve right 61 64 60").contains("/space version"));
		// The setting lives in the plugin's config object, which later tests also read, so it is
		// turned back on.
		Main.apiInstance.getConfig().set("Variables.Command-Signs.Enabled", true);
	}

	@Test
	void give() {
		// No op here: the give commands below come from the console.
		Player steve = player("Steve");
		steve.getInventory().clear();
		assertTrue(run("space give Steve battery 2").contains("Gave 2x battery to Steve"));
		ItemStack given = steve.getInventory().getItem(0);
		// The stack must match the crafting manager's item in meta, not only in material.
		assertTrue(given.isSimilar(Main.apiInstance.getCraftingManager().getStackFromString("battery")));
		// The two batteries fill slots 0 and 1, so this item does not stack past one.
		assertTrue(steve.getInventory().getItem(1).isSimilar(given));
		player("Alex").getInventory().clear();
		// "*" targets every online player.
		run("space give * titaniumIngot 5");
		assertEquals(5, player("Alex").getInventory().getItem(0).getAmount());
		assertTrue(run("space give Steve nothing").contains("nothing is not an item."));
		// An unknown or offline name is reported rather than ignored.
		assertTrue(run("space give Bob battery").contains("Bob is not online."));
		assertTrue(run("space give Steve").contains("Usage: /Space give"));
		assertTrue(run("Alex: space give Alex battery").contains("You need the permission space.give."));
	}

	@Test
	void cheatBrowser() {
		Player steve = op("Steve");
		steve.getInventory().clear();
		String out = run("Steve: space cheat", "tick 1");
		// The category screen shows Creative Only at slot 10 and also lists Vehicles.
		assertTrue(out.contains("10: REDSTONE_LAMP x1 \"Creative Only\"") && out.contains("\"Vehicles\""), out);
		out = run("Steve click 10", "tick 1");
		assertTrue(out.contains("[Steve opens \"[Space] Creative Only\"]") && out.contains("\"Infinite Battery\""), out);
		// A plain click gives one item.
		assertTrue(run("Steve click 14").contains("[to Steve] [Space] Giving you 1x Infinite Battery"));
		// A right click gives a full stack of 64, which lands in slot 1 because slot 0 holds the
		// battery.
		assertTrue(run("Steve click 11 right").contains("Giving you 64x Cheat Guide"));
		assertEquals(64, steve.getInventory().getItem(1).getAmount());
		// the back arrow returns to the categories
		assertTrue(run("Steve click 0", "tick 1").contains("[Steve opens \"[Space] Cheat GUI\"]"));
		run("Steve close");
		assertTrue(run("Alex: space cheat").contains("You need the permission space.cheat."));

		// the held Cheat Guide opens the browser, whose guide icon swaps it for a Space Guide
		out = run("Steve hold 1", "Steve right", "tick 1");
		assertTrue(out.contains("[Steve opens \"[Space] Cheat GUI\"]") && out.contains("49: REDSTONE_LAMP x1 \"Space Guide\""), out);
		assertTrue(run("Steve click 49", "tick 1").contains("[Steve opens \"Space Guide \"]"));
		// The Cheat Guide in hand is replaced by a Space Guide of the same stack size.
		assertTrue(steve.getInventory().getItemInMainHand().isSimilar(Main.apiInstance.getItems().spaceGuide));
		assertEquals(64, steve.getInventory().getItemInMainHand().getAmount());
		run("Steve close");
		// Alex gets a guide directly, since he cannot run the cheat command himself.
		player("Alex").getInventory().setItemInMainHand(Main.apiInstance.getItems().cheatGuide.clone());
		assertTrue(run("Alex right").contains("You need the permission space.admin."));
	}

	@Test
	void enchant() {
		Player steve = op("Steve");
		// Selects hotbar slot 3 and puts a helmet there for the command to enchant.
		run("Steve hold 3", "Steve hold leather_helmet");
		assertTrue(run("Steve: space enchant airtight").contains("Added airtight to the item in your hand"));
		run("Steve: space enchant breathable");
		ItemStack helmet = steve.getInventory().getItemInMainHand();
		// Each enchantment adds its own lore line, in the order they were added.
		assertEquals("Airtight|Breathable", lore(helmet));
		// Each custom enchantment also puts one real enchantment on the item.
		assertEquals(2, helmet.getEnchantments().size());
		// an enchantment that does not fit the item is not added
		run("Steve hold diamond_sword", "Steve: space enchant airtight");
		// The sword gets no lore, so airtight does not fit it.
		assertEquals("", lore(steve.getInventory().getItemInMainHand()));
		assertTrue(run("Steve: space enchant sharpness").contains("sharpness is not a valid enchantment"));
		assertTrue(run("Steve: space enchant").contains("Usage: /space enchant <enchantment>"));
		run("Alex hold leather_helmet");
		assertTrue(run("Alex: space enchant airtight").contains("[to Alex] [Space] You need the permission space.enchant."));
		// Alex's refused command leaves his helmet untouched.
		assertEquals("", lore(player("Alex").getInventory().getItemInMainHand()));
	}

	@Test
	void modules() {
		Player steve = op("Steve");
		// A fresh hotbar slot with a chestplate, so earlier lore does not mix in.
		run("Steve hold 4", "Steve hold leather_chestplate");
		assertTrue(run("Steve: space module grant Jetpack").contains("Added module Jetpack"));
		run("Steve: space module grant Fireproof");
		// Jetpack adds a status line and a charge line, 0/300; Fireproof adds only a status line.
		assertEquals("Jetpack: Active|0/300|Fireproof: Active", lore(steve.getInventory().getItemInMainHand()));
		assertTrue(run("Steve: space module toggle Fireproof").contains("Toggled Fireproof"));
		assertTrue(run("Steve: space module grant Fireproof").contains("This already has this module"));
		run("Steve: space module revoke Jetpack");
		// Fireproof now shows Inactive after the toggle, and revoking Jetpack removed both of its
		// lines.
		assertEquals("Fireproof: Inactive", lore(steve.getInventory().getItemInMainHand()));
		assertTrue(run("Steve: space module revoke Jetpack").contains("This does not have this module"));
		assertTrue(run("Steve: space module toggle Jetboots").contains("This does not have Jetboots"));
		assertTrue(run("Steve: space module grant Wings").contains("Wings is not a valid module"));
		// Only grant, revoke and toggle are accepted; any other word gives the usage.
		assertTrue(run("Steve: space module take Jetpack").contains("Usage: /space module <grant/revoke/toggle> <module>"));
		// Slot 5 is empty, so there is nothing to add a module to.
		assertTrue(run("Steve hold 5", "Steve: space module grant Jetpack").contains("You must be holding an item to use this command"));
	}

	@Test
	void charge() {
		Player steve = op("Steve");
		run("Steve hold 6", "Steve hold leather_boots", "Steve: space module grant Jetpack");
		// set writes the given charge into the lore of the held item.
		assertTrue(run("Steve: space charge set 100").contains("Recharged"));
		assertTrue(lore(steve.getInventory().getItemInMainHand()).contains("100/300"));
		run("Steve: space charge set 999");
		// The charge is clamped to 0..300: 999 gives 300, and -5 below gives 0.
		assertTrue(lore(steve.getInventory().getItemInMainHand()).contains("300/300"));
		run("Steve: space charge set -5");
		assertTrue(lore(steve.getInventory().getItemInMainHand()).contains("|0/300"));
		// Without arguments the held item is filled to its maximum.
		run("Steve: space charge");
		assertTrue(lore(steve.getInventory().getItemInMainHand()).contains("300/300"));
		// Sets the boots to 7 and then moves off them, so "all" has to reach an item that is no
		// longer held.
		run("Steve: space charge set 7", "Steve hold 7");
		assertTrue(run("Steve: space charge all").contains("Charged all items"));
		assertTrue(lore(steve.getInventory().getItem(6)).contains("300/300"));
		// A value that is not an integer shows the usage.
		assertTrue(run("Steve: space charge set x").contains("Usage: /space charge set <Integer>"));
		run("Steve hold diamond_sword");
		assertTrue(run("Steve: space charge").contains("You aren't holding an item that can be charged"));
	}

	@Test
	void summonDeadAstronaut() {
		Player steve = op("Steve");
		run("Steve tp 80 64 80");
		// Counts the zombies first, since the world may already hold some.
		long before = steve.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count();
		assertTrue(run("Steve: space summon deadastronaut").contains("Summoned dead astronaut"));
		assertTrue(run("Steve: space summon deadastronaut -baby").contains("Summoned baby dead astronaut"));
		assertEquals(before + 2, steve.getWorld().getEntities().stream().filter(e -> e.getType() == EntityType.ZOMBIE).count());
		Zombie zombie = (Zombie) nearest(steve, EntityType.ZOMBIE);
		// The last one summoned spawns within a block of the player.
		assertTrue(zombie.getLocation().distance(steve.getLocation()) < 1);
		// The dead astronaut wears a named helmet and boots with meta.
		assertTrue(zombie.getEquipment().getHelmet().getItemMeta().getDisplayName().contains("Voyager"), zombie.getEquipment().getHelmet().toString());
		assertTrue(zombie.getEquipment().getBoots().hasItemMeta());
		assertTrue(run("Steve: space summon creeper").contains("creeper is not a valid mob"));
		assertTrue(run("Steve: space summon").contains("Usage: /space summon (mob)"));
	}

	@Test
	void unstuck() {
		Player steve = op("Steve");
		// Turning gravity off gives unstuck something to undo.
		steve.setGravity(false);
		assertTrue(run("Steve: space unstuck").contains("[to Steve] [Space] "));
		assertTrue(steve.hasGravity());
		assertTrue(run("space unstuck").contains("[Space] Only players can do this."));
	}

	@Test
	void advancements() throws Exception {
		op("Steve");
		assertTrue(run("space advancement grant Steve liftoff").contains("Granted liftoff to Steve"));
		assertTrue(run("space advancement grant Steve liftoff").contains("Steve already has the advancement liftoff"));
		// Grants are checked in the per-UUID file that CrazyAdvancementsAPI writes, not only
		// through the command output.
		File saved = new File(runFolder, "plugins/CrazyAdvancementsAPI/saved_data/space/spaceAdvancementManager/" + player("Steve").getUniqueId() + ".txt");
		assertTrue(Files.readString(saved.toPath()).contains("space:liftoff"));
		assertTrue(run("space advancement revoke Steve liftoff").contains("Revoked liftoff from Steve"));
		assertTrue(run("space advancement revoke Steve liftoff").contains("Steve does not have the advancement liftoff"));
		assertFalse(Files.readString(saved.toPath()).contains("space:liftoff"));
		run("Steve: space advancement grant Steve everything");
		// "everything" grants every advancement, including space:death.
		assertTrue(Files.readString(saved.toPath()).contains("space:death"));
		run("Steve: space advancement revoke Steve everything");
		// After revoking everything, no space: key is left in the file.
		assertFalse(Files.readString(saved.toPath()).contains("space:"));
		assertTrue(run("space advancement grant Steve nope").contains("nope is not a valid advancement."));
		// Only grant and revoke are accepted.
		assertTrue(run("space advancement take Steve liftoff").contains("Usage: /Space advancement"));
		assertTrue(run("Alex: space advancement grant Alex liftoff").contains("You need the permission space.advancement."));
	}
}
