/*
 * Drives a running server through console lines and checks what Space does for players and for
 * other plug-ins: the guide pages and their buttons, the credits download, the resource pack,
 * join-time housekeeping, advancements, placeholders and the SpaceAPI calls. Each test joins its
 * own named player and reads back the console text that run returns, so assertions match printed
 * inventory lines of the form slot, material, amount and name. The server and its config are
 * shared by all tests in the class, so several tests put changed config values or system
 * properties back in finally blocks or right after use.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import com.solvatro.space.energy.Machine;
import com.solvatro.space.events.api.ChainsawUseEvent;
import com.solvatro.space.gui.guide.categories.Category;
import com.solvatro.space.gui.guide.categories.CategoryManager;
import com.solvatro.space.gui.guide.categories.CreativeCategory;
import com.solvatro.space.main.Main;
import com.solvatro.space.main.SpaceAPI;
import com.solvatro.space.managers.UpdateManager;
import com.solvatro.space.managers.worlds.Planet;
import com.sun.net.httpserver.HttpServer;

import me.clip.placeholderapi.PlaceholderAPI;

// The guide, credits, resource pack, join, advancements, placeholders and the API for other plug-ins
class GuideAndApiTest extends ServerTest {

	/**
	 * Five placeholders joined by a bar, so one setPlaceholders call yields every value in order;
	 * the oxygen tests look only at the last two fields, current and maximum oxygen.
	 */
	private static final String PLACEHOLDERS = "%space_planet%|%space_gravity_level%|%space_gravity_status%|%space_oxygen%|%space_oxygen_max%";

	/**
	 * Every helper and test reaches the plug-in through this static field.
	 */
	private static Main main() {
		return Main.apiInstance;
	}

	private static Planet planet(String world) {
		// Picks the planet whose world name matches; get() throws NoSuchElementException when no
		// planet has that world, so callers pass only worlds such as moon and world.
		return main().getWorldManager().getPlanets().stream().filter(p -> p.getWorld().equals(world)).findFirst().get();
	}

	private static int count(Player player, ItemStack like) {
		int n = 0;
		for (ItemStack item : player.getInventory().getContents()) {
			// isSimilar ignores the amount, so stacks of the same item in different slots add up,
			// for example two single guides count as 2; empty slots add zero.
			n += item != null && item.isSimilar(like) ? item.getAmount() : 0;
		}
		return n;
	}

	@Test
	void spaceGuide() {
		Player reader = player("Reader");
		// Before op the command is refused, so at this point the player holds only the first-join
		// guide.
		assertTrue(run("Reader: space guide").contains("[to Reader] [Space] You need the permission space.guide."));
		run("op Reader", "Reader: space guide");
		assertEquals(2, count(reader, main().getItems().spaceGuide)); // the first-join guide and this one

		// Slot 0 holds the first-join guide; the tick lets the inventory open before the output is
		// read.
		String out = run("Reader hold 0", "Reader right", "tick 1");
		// Each printed slot reads slot: MATERIAL xamount "name", so slot 10 is the Energy Systems
		// category and 49 the cheat entry an operator sees.
		assertTrue(out.contains("[Reader opens \"Space Guide \"]") && out.contains("10: REDSTONE_LAMP x1 \"Energy Systems\""), out);
		assertTrue(out.contains("49: REDSTONE_LAMP x1 \"Cheat Guide\""), out);
		// Clicking slot 10 opens that category's recipe list, page 1; clicking 10 again opens the
		// Conduit recipe with the crafting table at 10 and the result, eight conduits, at 16.
		out = run("Reader click 10", "tick 1");
		assertTrue(out.contains("[Reader opens \"Select a recipe - 1\"]") && out.contains("10: REDSTONE_LAMP x1 \"Conduit\""), out);
		out = run("Reader click 10", "tick 1");
		assertTrue(out.contains("[Reader opens \"Recipe \"]") && out.contains("10: CRAFTING_TABLE x1 \"Crafting Table\"")
				&& out.contains("16: REDSTONE_LAMP x8 \"Conduit\""), out);
		// Back goes to the page before; the guide reopens the page last closed
		assertTrue(run("Reader click 0", "tick 1").contains("[Reader opens \"Select a recipe - 1\"]"));
		assertTrue(run("Reader close", "tick 1", "Reader right", "tick 1").contains("[Reader opens \"Select a recipe - 1\"]"));
		// A right-click opens an item's usages
		out = run("Reader click 0", "tick 1", "Reader click 14", "tick 1", "Reader click 10 right", "tick 1");
		// The run above backs out with slot 0, opens the recipe at 14 and right-clicks its
		// ingredient at slot 10; the usages page lists Capacitor at slot 4, and it is also the
		// page reopened after closing.
		assertTrue(out.contains("[Reader opens \"Usages - 1\"]") && out.contains("4: REDSTONE_LAMP x1 \"Capacitor\""), out);
		assertTrue(run("Reader close", "tick 1", "Reader right", "tick 1").contains("[Reader opens \"Usages - 1\"]"));
		// Clicks in the guide never take an item
		assertTrue(reader.getItemOnCursor() == null || reader.getItemOnCursor().getType() == Material.AIR);
	}

	@Test
	void guideChecksSenderPermissionAndButtons() {
		// The console gets the guide neither as item nor as page
		assertTrue(run("space guide").contains("Only players can do this."));
		// Bare space opens the guide page, which the console cannot view either.
		assertTrue(run("space").contains("Only players can do this."));
		// An unknown argument opens the guide; without the cheat permission there is no cheat icon
		player("Visitor");
		String out = run("Visitor: space foo", "tick 1");
		// Without the cheat permission slot 49 is an unnamed filler lamp.
		assertTrue(out.contains("[Visitor opens \"Space Guide \"]") && out.contains("49: REDSTONE_LAMP x1 \"\""), out);
		// The wiki book sends the link, the resource-pack button the pack
		out = run("Visitor click 1");
		// Slot 1 sends the wiki message and closes the inventory.
		assertTrue(out.contains("[to Visitor] [Space] Link to wiki") && out.contains("[Visitor closes"), out);
		// The guide is reopened first because the wiki click closed it; slot 7 then sends the
		// configured pack.
		out = run("Visitor: space", "Visitor click 7");
		assertTrue(out.contains("[to Visitor] [Space] The resource pack was sent.") && out.contains("[resource pack to Visitor] https://example.org/space/pack.zip"), out);
		// With the button off, slot 7 is filler
		main().getConfig().set("Variables.Resource-Pack.Button-Enabled", false);
		out = run("Visitor: space", "tick 1");
		// The flag is restored before asserting, so a failed assertion cannot leave the button off
		// for other tests.
		main().getConfig().set("Variables.Resource-Pack.Button-Enabled", true);
		assertTrue(out.contains("7: REDSTONE_LAMP x1 \"\""), out);
	}

	@Test
	void credits() throws Exception {
		Player fan = player("Fan");
		// Port 0 lets the system pick a free loopback port, so the credits are served locally.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each line is a UUID followed by text; the third line has no valid UUID, so per the
		// assertions below only the first two lines become heads and the fourth, Late, never
		// shows.
		byte[] body = (fan.getUniqueId() + " Lead/N&aBuilder\n" + fan.getUniqueId() + " Tester\nnot-a-uuid Ghost\n" + fan.getUniqueId() + " Late\n").getBytes(StandardCharsets.UTF_8);
		http.createContext("/credits.txt", exchange -> {
			// The length is given up front so the body goes out as a fixed-length response.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		try {
			main().getConfig().set("Variables.Credits-URL", "http://127.0.0.1:" + http.getAddress().getPort() + "/credits.txt");
			// Two ticks let the download finish and the heads be added.
			String out = run("Fan: space credits", "tick 2");
			// One head a line read, added once the download is done; a malformed line ends the list
			assertTrue(out.contains("[Fan opens \"[Space] Credits\"]"), out);
			// Slot 11 is the second line's head, named after the player with colour codes; slot 12
			// stays empty because the third line ends the list.
			assertEquals("§9§lFan", fan.getOpenInventory().getTopInventory().getItem(11).getItemMeta().getDisplayName());
			assertNull(fan.getOpenInventory().getTopInventory().getItem(12));
			List<String> lore = fan.getOpenInventory().getTopInventory().getItem(10).getItemMeta().getLore();
			// Slot 10 is the first line: Lead/N&aBuilder becomes the lore lines Lead and
			// §aBuilder, the & turned into §.
			assertEquals(List.of("Lead", "§aBuilder"), lore);
			// The heads cannot be taken
			run("Fan click 10");
			assertEquals(Material.PLAYER_HEAD, fan.getOpenInventory().getTopInventory().getItem(10).getType());
			assertTrue(fan.getItemOnCursor() == null || fan.getItemOnCursor().getType() == Material.AIR);
		} finally {
			// The configured URL still points at this port after the stop, so the next open gets
			// no answer.
			http.stop(0);
		}
		// No answer: the frame alone
		String out = run("Fan: space credits", "tick 2");
		// With nothing served the frame opens with no player heads.
		assertTrue(out.contains("[Fan opens \"[Space] Credits\"]") && !fan.getOpenInventory().getTopInventory().contains(Material.PLAYER_HEAD), out);
		assertTrue(run("space credits").contains("Only players can do this."));
	}

	@Test
	void resourcePack() {
		Player surfer = player("Surfer");
		String out = run("Surfer: space resourcepack");
		assertTrue(out.contains("[to Surfer] [Space] The resource pack was sent.") && out.contains("[resource pack to Surfer] https://example.org/space/pack.zip"), out);
		// Declining only kicks when Kick.Enabled
		run("Surfer pack declined");
		// Kick.Enabled is still off here, so declining leaves the player online.
		assertTrue(surfer.isOnline());
		main().getConfig().set("Variables.Resource-Pack.Kick.Enabled", true);
		main().getConfig().set("Variables.Resource-Pack.Send-On-Join", true);
		try {
			out = run("Surfer pack declined");
			assertTrue(out.contains("The Space resource pack is required.") && !surfer.isOnline(), out);
			// Send-On-Join sends the pack without the message
			out = run("Surfer join");
			// A join sends the pack but not the chat line that the command sends.
			assertTrue(out.contains("[resource pack to Surfer]") && !out.contains("The resource pack was sent."), out);
		} finally {
			main().getConfig().set("Variables.Resource-Pack.Kick.Enabled", false);
			main().getConfig().set("Variables.Resource-Pack.Send-On-Join", false);
		}
		assertTrue(run("space resourcepack").contains("Only players can do this."));
	}

	@Test
	void joinHousekeeping() {
		// First join: the guide; later joins: no second guide
		Player newbie = player("Newbie");
		// A new player's join already gives exactly one guide.
		assertEquals(1, count(newbie, main().getItems().spaceGuide));
		// A charged item tagged the old way is converted on join and when an inventory opens
		ItemStack legacy = legacyCharged();
		newbie.getInventory().setItem(5, legacy);
		// Rejoining must neither add a second guide nor leave the old tag on slot 5.
		run("Newbie quit", "Newbie join");
		assertEquals(1, count(newbie, main().getItems().spaceGuide));
		assertTrue(isConverted(newbie.getInventory().getItem(5)));
		org.bukkit.inventory.Inventory chest = Bukkit.createInventory(null, 27, "Chest");
		chest.setItem(3, legacyCharged());
		// Opening the chest converts the legacy item inside it, not only the player's own
		// inventory.
		newbie.openInventory(chest);
		assertTrue(isConverted(chest.getItem(3)));
		// The update notice reaches operators only, when a newer release is known
		System.setProperty("standin.latest." + UpdateManager.RESOURCE_ID, "9.9");
		try {
			// Newbie is not an operator yet, so no notice is printed.
			assertFalse(run("Newbie quit", "Newbie join").contains("is available"));
			assertTrue(run("op Newbie", "Newbie quit", "Newbie join").contains("[to Newbie] [Space] A newer version of Space is available (this server runs 1.0)."));
		} finally {
			// Cleared again, so the last join below shows no notice once no newer release is
			// known.
			System.clearProperty("standin.latest." + UpdateManager.RESOURCE_ID);
		}
		assertFalse(run("Newbie quit", "Newbie join").contains("is available"));
	}

	/**
	 * Builds an item carrying the old marker: the string energizeditem under the key space.
	 */
	private static ItemStack legacyCharged() {
		ItemStack item = new ItemStack(Material.IRON_SWORD);
		ItemMeta meta = item.getItemMeta();
		meta.getPersistentDataContainer().set(new NamespacedKey(main(), "space"), PersistentDataType.STRING, "energizeditem");
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Converted means the old space key is gone and the same value now sits under space_energy.
	 */
	private static boolean isConverted(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return !meta.getPersistentDataContainer().has(new NamespacedKey(main(), "space"), PersistentDataType.STRING)
				&& "energizeditem".equals(meta.getPersistentDataContainer().get(new NamespacedKey(main(), "space_energy"), PersistentDataType.STRING));
	}

	@Test
	void advancementTree() throws Exception {
		Player pilot = player("Pilot");
		// Progress is saved per player as a text file of granted keys, one per line.
		File saved = new File(runFolder, "plugins/CrazyAdvancementsAPI/saved_data/space/spaceAdvancementManager/" + pilot.getUniqueId() + ".txt");
		// A milestone grants only once its parents are granted
		run("Pilot: space station", "tick 6");
		// The file may not exist yet, so isFile is checked before reading.
		assertFalse(saved.isFile() && Files.readAllLines(saved.toPath()).contains("space:orbit"));
		// Grants the three parents of orbit; the next station command still gives no orbit because
		// the player owns no station.
		run("space advancement grant Pilot advancedalloys", "space advancement grant Pilot reinforcement", "space advancement grant Pilot liftoff");
		// and once the player has a station
		run("Pilot: space station");
		assertFalse(Files.readAllLines(saved.toPath()).contains("space:orbit"));
		// A balance of 5000 lets the purchase go through; confirm buys the station and the
		// following command leads to the orbit grant.
		System.setProperty("standin.economy.balance", "5000");
		run("Pilot: space station confirm", "Pilot: space station");
		assertTrue(Files.readAllLines(saved.toPath()).contains("space:orbit"));
		// Progress saved on quit is loaded on join
		run("Pilot quit");
		// The file is rewritten while the player is offline, so after the join the only source of
		// step is this file.
		Files.write(saved.toPath(), List.of("space:step"));
		run("Pilot join", "tick 6");
		assertTrue(run("space advancement grant Pilot step").contains("Pilot already has the advancement step"));
		// The rewrite dropped orbit, so granting it succeeds again.
		assertTrue(run("space advancement grant Pilot orbit").contains("Granted orbit to Pilot"));
	}

	@Test
	void advancementCommandChecksItsArguments() {
		player("Rookie");
		assertTrue(run("space advancement revoke Rookie liftoff").contains("Rookie does not have the advancement liftoff"));
		assertTrue(run("space advancement grant Rookie nope").contains("nope is not a valid advancement."));
		// Only grant and revoke are accepted; any other verb, or a missing advancement name,
		// prints the usage.
		assertTrue(run("space advancement give Rookie step").contains("Usage: /Space advancement (grant/revoke) (username) (advancement)"));
		assertTrue(run("space advancement grant Rookie").contains("Usage: /Space advancement"));
		assertTrue(run("Rookie: space advancement grant Rookie step").contains("You need the permission space.advancement."));
		// everything grants or revokes all advancements in one command.
		assertTrue(run("space advancement grant Rookie everything").contains("Granted all advancements to Rookie"));
		assertTrue(run("space advancement revoke Rookie everything").contains("Revoked all advancements from Rookie"));
		assertTrue(run("space advancement grant Rookie step").contains("Granted step to Rookie"));
	}

	@Test
	void planetAndGravityPlaceholders() {
		Player star = player("Star");
		run("Star tp 0 80 0 moon", "tick 1");
		// Name, gravity level and gravity status for the moon; Mars follows with its own values.
		assertEquals("§7Moon|2|false", PlaceholderAPI.setPlaceholders(star, "%space_planet%|%space_gravity_level%|%space_gravity_status%"));
		run("Star tp 0 80 0 mars", "tick 1");
		assertEquals("§cMars|0|true", PlaceholderAPI.setPlaceholders(star, "%space_planet%|%space_gravity_level%|%space_gravity_status%"));
		// Outside space worlds the expansion gives nothing, so the placeholders stay
		World lobby = Bukkit.createWorld(new WorldCreator("lobby"));
		star.teleport(lobby.getSpawnLocation());
		// In a non-space world the three planet placeholders stay unreplaced while both oxygen
		// fields read Infinite.
		assertEquals("%space_planet%|%space_gravity_level%|%space_gravity_status%|Infinite|Infinite", PlaceholderAPI.setPlaceholders(star, PLACEHOLDERS));
	}

	@Test
	void oxygenPlaceholders() {
		Player diver = player("Diver");
		run("Diver tp 0 80 0 moon", "tick 1");
		// On the moon with no tank both oxygen values are 0.
		assertTrue(PlaceholderAPI.setPlaceholders(diver, PLACEHOLDERS).endsWith("|0|0"));
		// An empty tank counts as none; a charged one gives its charge and size
		run("space give Diver LightTank", "op Diver");
		assertTrue(PlaceholderAPI.setPlaceholders(diver, PLACEHOLDERS).endsWith("|0|0"));
		run("Diver: space charge all");
		// Once charged, the light tank reports 300 of 300.
		assertTrue(PlaceholderAPI.setPlaceholders(diver, PLACEHOLDERS).endsWith("|300|300"));
		// Breathable air: infinite
		run("Diver tp 0 80 0 space_station", "tick 1");
		assertTrue(PlaceholderAPI.setPlaceholders(diver, PLACEHOLDERS).endsWith("|Infinite|Infinite"));
	}

	/**
	 * Slot 0 holds the first-join guide, so the conduit lands in slot 1 and the generator in slot
	 * 2; they are placed side by side at x and x+1 so they form one network.
	 */
	private static SpaceAPI network(String player, int x) {
		player(player);
		run("op " + player, "space give " + player + " Conduit", "space give " + player + " CoalGenerator", player + " hold 1",
				player + " place " + x + " 70 5", player + " hold 2", player + " place " + (x + 1) + " 70 5", "tick 2");
		return new SpaceAPI();
	}

	@Test
	void querySpaceState() {
		Player builder = player("Builder");
		SpaceAPI api = network("Builder", 20);
		World world = Bukkit.getWorld("world");
		assertSame(main(), api.getSpace());
		assertSame(main().getItems(), api.getItems());
		assertSame(main().getWorldManager(), api.getWorldManager());
		assertNotNull(api.getNetworkByBlock(world.getBlockAt(20, 70, 5)));
		// Both blocks return the same network object, showing the conduit and generator were
		// joined.
		assertSame(api.getNetworkByBlock(world.getBlockAt(20, 70, 5)), api.getNetworkByBlock(world.getBlockAt(21, 70, 5)));
		assertTrue(api.getMachineByBlock(world.getBlockAt(21, 70, 5)).isMachine(main(), "Coal-Generator"));
		// A conduit is part of a network but is not a machine.
		assertNull(api.getMachineByBlock(world.getBlockAt(20, 70, 5)));
		assertNull(api.getNetworkByBlock(world.getBlockAt(40, 70, 40)));
		// Network speed 20 and energy density 10 are the configured values.
		assertEquals(20, api.getNetworkSpeed());
		assertEquals(10, api.getNetworkEnergyDensity());
		// No stored spot: the planet world's spawn
		assertEquals(Bukkit.getWorld("moon").getSpawnLocation(), api.getLastLocation(builder, planet("moon")));
	}

	@Test
	void registerCustomMachineItems() {
		SpaceAPI api = new SpaceAPI();
		ItemStack battery = new ItemStack(Material.STONE);
		// Tags the stack for that id, so only the same id matches and an untagged stone does not.
		api.registerAsMachine(battery, "testBattery");
		assertTrue(api.isMachine(battery, "testBattery"));
		assertFalse(api.isMachine(battery, "otherMachine"));
		assertFalse(api.isMachine(new ItemStack(Material.STONE), "testBattery"));
		// Another plug-in places it through Space like a built-in machine
		List<Machine> placed = new ArrayList<>();
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void place(BlockPlaceEvent event) {
				if (api.isMachine(event.getItemInHand(), "testBattery")) {
					// The listener builds its own machine for the placed block and hands it to
					// attemptPlaceMachine, after which getMachineByBlock returns this same object.
					Machine machine = new Machine("Test Battery", 0, 100, 0, 0, 0, 0, event.getBlock().getLocation(), true, false, false, false, false, null, -1);
					placed.add(machine);
					api.attemptPlaceMachine(event.getItemInHand(), event, machine);
				}
			}
		}, main());
		Player maker = player("Maker");
		maker.getInventory().setItem(0, battery);
		run("Maker hold 0", "Maker place 30 70 30", "tick 2");
		Block block = Bukkit.getWorld("world").getBlockAt(30, 70, 30);
		// A placed machine block becomes a barrier.
		assertEquals(Material.BARRIER, block.getType());
		assertSame(placed.get(0), api.getMachineByBlock(block));
	}

	@Test
	void discardPlanetNetworks() {
		SpaceAPI api = network("Cleaner", 50);
		Block conduit = Bukkit.getWorld("world").getBlockAt(50, 70, 5);
		int before = api.getNetworkManager().getNetworks().size();
		assertNotNull(api.getNetworkByBlock(conduit));
		api.discardEnergyNetworks(planet("moon"));
		// The conduit sits in world, so discarding the moon's networks leaves the count as it was.
		assertSame(before, api.getNetworkManager().getNetworks().size());
		api.discardEnergyNetworks(planet("world"));
		assertNull(api.getNetworkByBlock(conduit));
		// No network that remains has any conduit in world.
		assertTrue(api.getNetworkManager().getNetworks().stream().noneMatch(nw -> nw.getConduits().stream().anyMatch(l -> ((org.bukkit.Location) l).getWorld().getName().equals("world"))));
	}

	@Test
	void hookGameplayEvents() {
		List<ChainsawUseEvent> seen = new ArrayList<>();
		// A one-element array lets the listener read a flag the test changes later.
		boolean[] cancel = { false };
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void saw(ChainsawUseEvent event) {
				seen.add(event);
				// Dropping the y 72 block from the event's list leaves that log standing while the
				// y 71 log is cut.
				event.getBlocks().removeIf(b -> b.getY() == 72);
				event.setCancelled(cancel[0]);
			}
		}, main());
		World world = Bukkit.getWorld("world");
		for (int y = 70; y < 73; y++) {
			world.getBlockAt(60, y, 60).setType(Material.OAK_LOG);
		}
		player("Logger");
		// Breaking the bottom log with a charged chainsaw fires one event whose source is that
		// block.
		run("op Logger", "space give Logger Chainsaw", "Logger hold 1", "Logger: space charge all", "Logger break 60 70 60");
		assertEquals(1, seen.size());
		assertEquals(world.getBlockAt(60, 70, 60).getLocation(), seen.get(0).getSourceBlock().getLocation());
		assertEquals(Material.AIR, world.getBlockAt(60, 71, 60).getType());
		assertEquals(Material.OAK_LOG, world.getBlockAt(60, 72, 60).getType());
		// Cancelled: the break is cancelled too
		cancel[0] = true;
		// The second event still reaches the listener, but cancelling it keeps the log.
		run("Logger break 60 72 60");
		assertEquals(Material.OAK_LOG, world.getBlockAt(60, 72, 60).getType());
		assertEquals(2, seen.size());
	}

	@Test
	void addGuideCategories() {
		ItemStack icon = new ItemStack(Material.DIAMOND);
		ItemMeta meta = icon.getItemMeta();
		meta.setDisplayName("Gems");
		icon.setItemMeta(meta);
		Category gems = new Category(icon);
		gems.add(new ItemStack(Material.EMERALD));
		CategoryManager.registerCategory(gems);
		ItemStack secret = new ItemStack(Material.GOLD_INGOT);
		meta = secret.getItemMeta();
		meta.setDisplayName("Secret");
		secret.setItemMeta(meta);
		// A creative category appears only in the cheat GUI, not in the normal guide.
		CreativeCategory hidden = new CreativeCategory(secret);
		hidden.add(new ItemStack(Material.IRON_INGOT));
		CategoryManager.registerCategory(hidden);
		// An empty category is not shown
		CategoryManager.registerCategory(new Category(new ItemStack(Material.COAL)));

		String out = run("Curator: space", "tick 1");
		assertTrue(out.contains("DIAMOND x1 \"Gems\"") && !out.contains("\"Secret\"") && !out.contains("COAL"), out);
		// The slot number is cut from the output: the text between the last "; " before ": DIAMOND
		// x1" and that marker.
		out = run("Curator click " + out.substring(out.lastIndexOf("; ", out.indexOf(": DIAMOND x1")) + 2, out.indexOf(": DIAMOND x1")), "tick 1");
		assertTrue(out.contains("[Curator opens \"Select a recipe - 1\"]") && out.contains("10: EMERALD x1"), out);
		out = run("op Curator", "Curator: space cheat", "tick 1");
		// As an operator the cheat GUI shows both the creative and the normal category.
		assertTrue(out.contains("[Space] Cheat GUI") && out.contains("GOLD_INGOT x1 \"Secret\"") && out.contains("DIAMOND x1 \"Gems\""), out);
	}
}
