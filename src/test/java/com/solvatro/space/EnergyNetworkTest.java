package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Hopper;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import standin.v1_20_R1.StandinPlayer;

// Energy networks and machines, placed, used and broken by players in the stand-in server
class EnergyNetworkTest extends ServerTest {

	// A machine at x 0 and the next one at x 1 of row z join into one network; the generator gets coal through its GUI
	private static void generatorAndMachine(String who, String machine, int z) {
		run(who + " join", "op " + who, "space give " + who + " coalGenerator", "space give " + who + " " + machine,
				who + " hold 1", who + " place 0 64 " + z, who + " hold 2", who + " place 1 64 " + z, "tick 1",
				who + " hold 5", who + " hold coal 5", who + " right 0 64 " + z, who + " click 77 shift", who + " close");
	}

	// A right-click with the player's wrench (given if none) on the network block at x 64 z
	private static String wrench(String who, int x, int z) {
		if (slot(who, "§fWrench") < 0) {
			run("space give " + who + " wrench");
		}
		player(who).getInventory().setHeldItemSlot(slot(who, "§fWrench"));
		return run(who + " right " + x + " 64 " + z);
	}

	private static int slot(String who, String name) {
		for (int i = 0; i < 9; i++) {
			if (name.equals(name(player(who).getInventory().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	private static Inventory top(String who) {
		return player(who).getOpenInventory().getTopInventory();
	}

	private static String name(ItemStack item) {
		return item == null ? null : item.hasItemMeta() && item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name();
	}

	// An item with this name (or type) dropped in row z
	private static Item dropped(World world, String name, int z) {
		for (Entity e : world.getEntities()) {
			if (e instanceof Item && name.equals(name(((Item) e).getItemStack())) && Math.abs(e.getLocation().getZ() - z) < 3) {
				return (Item) e;
			}
		}
		return null;
	}

	@Test
	void placeMachinesAndConduits() {
		run("Ann join", "op Ann", "space give Ann coalGenerator", "space give Ann conduit 3", "space give Ann electricFurnace",
				"Ann hold 1", "Ann place 1 64 0", "Ann hold 2", "Ann place 2 64 0", "Ann hold 3", "Ann place 3 64 0",
				"Ann hold 2", "Ann place 5 64 0", "tick 1");
		World world = player("Ann").getWorld();
		assertEquals(Material.BARRIER, world.getBlockAt(1, 64, 0).getType());
		assertEquals(Material.BARRIER, world.getBlockAt(2, 64, 0).getType());
		assertNull(player("Ann").getInventory().getItem(1));
		assertTrue(dataFile("machines.yml").isFile());
		// The lone conduit is a network of its own until the conduit between joins them
		assertTrue(wrench("Ann", 5, 0).contains("Energy 0/0, oxygen 0/0, coolant 0/0"));
		run("Ann hold 2", "Ann place 4 64 0", "tick 1");
		assertTrue(wrench("Ann", 5, 0).contains("Energy 0/2000, oxygen 0/0, coolant 0/0"));
		// The machine's model stand, named after it
		boolean stand = false;
		for (Entity e : world.getEntities()) {
			stand |= e instanceof ArmorStand && "Coal Generator".equals(e.getCustomName()) && e.getLocation().getBlockX() == 1 && e.getLocation().getBlockZ() == 0;
		}
		assertTrue(stand);
	}

	@Test
	void breakMachinesAndConduits() throws Exception {
		run("Bob join", "op Bob", "space give Bob coalGenerator", "space give Bob conduit", "space give Bob electricFurnace",
				"Bob hold 1", "Bob place 1 64 10", "Bob hold 2", "Bob place 2 64 10", "Bob hold 3", "Bob place 3 64 10", "tick 1",
				"Bob hold 5", "Bob hold coal 5", "Bob right 1 64 10", "Bob click 77 shift", "Bob close", "tick 60");
		World world = player("Bob").getWorld();
		// Breaking the conduit by hand drops it and splits the network
		run("Bob hold 6", "Bob left 2 64 10", "tick 1");
		assertEquals(Material.AIR, world.getBlockAt(2, 64, 10).getType());
		assertNotNull(dropped(world, "§f§fConduit", 10));
		assertTrue(wrench("Bob", 3, 10).contains("Energy 4/1000"));
		// With a wrench the generator keeps its energy; its coal drops too, and the wrench wears
		assertTrue(wrench("Bob", 1, 10).contains("Energy 2/1000"));
		ItemStack held = player("Bob").getInventory().getItemInMainHand();
		short worn = held.getDurability();
		run("Bob left 1 64 10", "tick 1");
		Item generator = dropped(world, "§f§fCoal Generator", 10);
		assertEquals(2, SpaceStack.getNBT(Main.apiInstance, generator.getItemStack(), "machineEnergy"));
		assertNotNull(dropped(world, "COAL", 10));
		assertEquals(worn + 1, held.getDurability());
		assertFalse(world.getBlockAt(1, 64, 10).hasMetadata("machine"));
		String saved = new String(Files.readAllBytes(dataFile("machines.yml").toPath()));
		assertFalse(saved.contains("world!1!64!10"));
		assertTrue(saved.contains("world!3!64!10"));
		// A conduit whose loss leaves one machine alone and the rest in two parts makes three networks
		player("Bob").getInventory().clear();
		run("space give Bob coalGenerator", "space give Bob conduit 3", "space give Bob electricFurnace 2", "Bob hold 0", "Bob place 1 64 14",
				"Bob hold 1", "Bob place 2 64 14", "Bob place 3 64 14", "Bob place 4 64 14", "Bob hold 2", "Bob place 3 64 15", "Bob place 5 64 14", "tick 1");
		assertTrue(wrench("Bob", 1, 14).contains("Energy 0/3000"));
		run("Bob hold 6", "Bob left 3 64 14", "tick 1");
		assertTrue(wrench("Bob", 1, 14).contains("Energy 0/1000"));
	}

	@Test
	void machineControlGUI() throws Exception {
		generatorAndMachine("Cat", "electricFurnace", 20);
		run("Cat hold 6", "Cat right 0 64 20", "tick 1");
		assertTrue(player("Cat").getOpenInventory().getTitle().endsWith("Coal Generator"));
		assertEquals(4, top("Cat").getItem(23).getAmount());
		assertEquals("§f§aOn", name(top("Cat").getItem(25)));
		// Off and hologram on; an inactive generator burns nothing
		run("Cat click 25", "Cat click 19", "tick 20");
		assertEquals("§f§cOff", name(top("Cat").getItem(25)));
		assertTrue(name(top("Cat").getItem(19)).contains("shown"), name(top("Cat").getItem(19)));
		run("tick 60");
		assertEquals(4, top("Cat").getItem(23).getAmount());
		// Only the machine's slot takes items; it is kept in inventorystorage.yml
		run("Cat click 23", "Cat click 24");
		assertNull(top("Cat").getItem(23));
		assertEquals(Material.COAL, player("Cat").getItemOnCursor().getType());
		run("Cat click 23", "Cat close");
		String key = Base64.getEncoder().encodeToString(new Location(player("Cat").getWorld(), 0, 64, 20).toString().getBytes());
		List<?> stored = YamlConfiguration.loadConfiguration(dataFile("inventorystorage.yml")).getList("Inventories." + key + ".Items");
		assertEquals(new ItemStack(Material.COAL, 4), stored.get(23));
	}

	@Test
	void networkResourceFlow() {
		// A generator and a consumer placed by a player share one network; each network tick (20) the
		// generator burns coal for 2 energy and hands what it holds to the furnace, none made from nothing
		generatorAndMachine("Dan", "electricFurnace", 30);
		run("Dan hold 6", "Dan right 1 64 30", "tick 1");
		int[] furnace = new int[3];
		int[] total = new int[3];
		for (int i = 0; i < 3; i++) {
			run("tick 20");
			furnace[i] = Integer.parseInt(name(top("Dan").getItem(21)).replaceAll("§.", "").split("/")[0]);
			String readout = wrench("Eve", 0, 30);
			total[i] = Integer.parseInt(readout.substring(readout.indexOf("Energy ") + 7, readout.indexOf("/2000")));
		}
		assertEquals("[0, 2, 4]", java.util.Arrays.toString(furnace));
		assertEquals("[2, 4, 6]", java.util.Arrays.toString(total));
		// The furnace smelts titanium dust into an ingot with that energy
		run("space give Dan titaniumDust");
		run("Dan click " + (72 + slot("Dan", "§fTitanium Dust")) + " shift", "tick 300");
		assertEquals("§fTitanium Ingot", name(top("Dan").getItem(25)));
		assertNull(top("Dan").getItem(23));
		run("Dan close");

		// A tesseract from the cheat GUI fills its network; a block breaker there breaks the block above it
		run("Dan: space cheat", "tick 1", "Dan click 10", "tick 1", "Dan click 13", "Dan close", "space give Dan blockBreaker",
				"space give Dan solarPanel", "Dan hold 1", "Dan place 0 64 35", "Dan hold 2", "Dan place 1 64 35", "Dan hold 3",
				"Dan place 5 64 37", "Dan hold 7", "Dan hold stone", "Dan place 1 65 35", "tick 210");
		World world = player("Dan").getWorld();
		assertEquals(Material.AIR, world.getBlockAt(1, 65, 35).getType());
		assertNotNull(dropped(world, "COBBLESTONE", 35));
		assertTrue(wrench("Eve", 1, 35).contains("Energy ∞/∞, oxygen ∞/∞, coolant ∞/∞"));
		// A solar panel charges by daylight
		assertTrue(wrench("Eve", 5, 37).contains("Energy 2/1000"));
	}

	@Test
	void hopperAutomation() {
		generatorAndMachine("Fay", "electricFurnace", 40);
		run("space give Fay titaniumDust 2", "Fay hold 6", "Fay right 1 64 40");
		run("Fay click " + (72 + slot("Fay", "§fTitanium Dust")) + " shift", "Fay close", "Fay hold hopper 2", "Fay place 0 65 40",
				"Fay place 1 63 40");
		World world = player("Fay").getWorld();
		Inventory above = ((Hopper) world.getBlockAt(0, 65, 40).getState()).getInventory();
		Inventory below = ((Hopper) world.getBlockAt(1, 63, 40).getState()).getInventory();
		above.addItem(new ItemStack(Material.COAL, 10));
		// Every 5 ticks the hopper above feeds one coal; the hopper below takes the furnace's ingots
		run("tick 300");
		assertFalse(above.contains(Material.COAL));
		run("Fay hold 6", "Fay right 0 64 40", "tick 1");
		assertTrue(top("Fay").getItem(23).getAmount() >= 10);
		run("Fay close");
		assertEquals("§fTitanium Ingot", name(below.getItem(0)));
	}

	@Test
	void forcefieldGenerator() {
		generatorAndMachine("Gus", "forcefieldGenerator", 50);
		run("Hal join", "Hal tp 4 64 50", "tick 60");
		StandinPlayer gus = (StandinPlayer) player("Gus");
		StandinPlayer hal = (StandinPlayer) player("Hal");
		World world = gus.getWorld();
		// A barrier shell of radius 10 around the powered generator, shown to players not let through
		assertEquals(Material.BARRIER, hal.getClientBlock(new Location(world, 10, 64, 50)));
		assertEquals(Material.BARRIER, gus.getClientBlock(new Location(world, 1, 73, 50)));
		assertEquals(Material.AIR, hal.getClientBlock(new Location(world, 11, 64, 50)));
		assertEquals(Material.AIR, world.getBlockAt(10, 64, 50).getType());
		// The radius grows by one from the GUI
		run("Gus hold 6", "Gus right 1 64 50", "tick 1");
		assertEquals(10, top("Gus").getItem(26).getAmount());
		run("Gus click 17", "tick 20");
		assertEquals(11, top("Gus").getItem(26).getAmount());
		assertEquals(Material.BARRIER, hal.getClientBlock(new Location(world, 11, 64, 50)));
		// Hal is added from the add-user page and no longer sees it
		run("Gus click 6", "tick 20");
		int skull = -1;
		for (int i = 0; i < 45; i++) {
			skull = "§9§lHal".equals(name(top("Gus").getItem(i))) ? i : skull;
		}
		run("Gus click " + skull + " shift", "tick 20", "Gus close");
		assertEquals(Material.AIR, hal.getClientBlock(new Location(world, 11, 64, 50)));
		assertEquals(Material.BARRIER, gus.getClientBlock(new Location(world, 11, 64, 50)));
		// Breaking the generator takes the shell away
		run("Gus left 1 64 50");
		assertEquals(Material.AIR, gus.getClientBlock(new Location(world, 11, 64, 50)));
	}

	@Test
	void teleporters() {
		// Handheld: too little charge, then 20 charge a jump to a saved spot, renamed by chat, deleted by shift-click
		String said = run("Ivy join", "op Ivy", "Ivy tp 0 64 60", "space give Ivy handheldTeleporter", "Ivy hold 1", "Ivy right");
		assertTrue(said.contains("[to Ivy] [Space] The teleporter has too little charge."), said);
		run("Ivy: space charge set 100", "Ivy right", "tick 1", "Ivy click 0", "Ivy tp 20 64 60", "Ivy right", "tick 1");
		assertEquals("Location", name(top("Ivy").getItem(0)));
		run("Ivy click 0");
		Player ivy = player("Ivy");
		assertEquals(0, ivy.getLocation().getBlockX());
		assertEquals(80, EnergizedItem.getCharge(ivy.getInventory().getItemInMainHand()));
		said = run("Ivy right", "Ivy click 0 right", "Ivy chat Home");
		assertTrue(said.contains("Type a name in chat, or cancel.") && said.contains("Renamed to Home."), said);
		run("Ivy right", "tick 1");
		assertEquals("§9§lHome", name(top("Ivy").getItem(0)));
		run("Ivy click 0 shift", "tick 1");
		assertEquals("§7Empty slot", name(top("Ivy").getItem(0)));
		run("Ivy close");

		// Machine: a drive's saved spot is listed by the teleporter, powered by a tesseract, and takes the player there
		run("Ivy: space cheat", "tick 1", "Ivy click 10", "tick 1", "Ivy click 13", "Ivy close", "space give Ivy teleporter",
				"space give Ivy teleporterDrive", "Ivy tp 0 64 70", "Ivy hold 4", "Ivy right", "tick 1", "Ivy click 1", "Ivy close",
				"Ivy tp 0 64 65", "Ivy hold 2", "Ivy place 0 64 66", "Ivy hold 3", "Ivy place 1 64 66", "tick 21", "Ivy hold 6",
				"Ivy right 1 64 66", "Ivy click 76 shift", "tick 21");
		assertTrue(name(top("Ivy").getItem(4)).endsWith("2000/2000"));
		assertEquals(Material.GRASS_BLOCK, top("Ivy").getItem(11).getType());
		run("Ivy click 11");
		assertEquals(70, ivy.getLocation().getBlockZ());
	}

	@Test
	void wrenchReadoutAndVisualiser() {
		generatorAndMachine("Jay", "electricFurnace", 80);
		assertTrue(wrench("Jay", 1, 80).contains("[to Jay] [Space] Energy 0/2000, oxygen 0/0, coolant 0/0"));
		ItemStack held = player("Jay").getInventory().getItemInMainHand();
		// Sneaking: a glowing marker for each machine and conduit instead of the totals
		String shown = run("Jay sneak", "Jay right 0 64 80");
		assertEquals(2, shown.split("plugin message on minecraft:debug/game_test_add_marker to Jay", -1).length - 1, shown);
		assertFalse(shown.contains("Energy"));
		assertEquals(2, held.getDurability());
		// A worn-out wrench breaks; in creative it does not wear
		held.setDurability((short) 250);
		run("Jay sneak", "Jay right 0 64 80");
		assertEquals(Material.AIR, player("Jay").getInventory().getItemInMainHand().getType());
		run("gamemode creative Jay");
		wrench("Jay", 0, 80);
		assertEquals(0, player("Jay").getInventory().getItemInMainHand().getDurability());
		// Elsewhere the wrench says nothing
		assertFalse(run("Jay right 9 64 80").contains("Energy"));
	}

	@Test
	void padAndWirelessCharging() {
		generatorAndMachine("Kim", "chargePad", 90);
		run("space give Kim handheldTeleporter", "tick 200");
		ItemStack teleporter = player("Kim").getInventory().getItem(1);
		String before = wrench("Kim", 1, 90);
		// Each 5 ticks on the pad: one charge for one pad energy (the generator adds 2 energy each 20 ticks)
		run("Kim tp 1.5 65 90.5", "tick 40");
		assertEquals(8, EnergizedItem.getCharge(teleporter));
		int energy = Integer.parseInt(before.substring(before.indexOf("Energy ") + 7, before.indexOf("/2000")));
		assertTrue(wrench("Kim", 1, 90).contains("Energy " + (energy + 4 - 8) + "/2000"));
		// Off the pad nothing charges
		run("Kim tp 3.5 64 90.5", "tick 40");
		assertEquals(8, EnergizedItem.getCharge(teleporter));
		// A wireless charging station charges within its range
		generatorAndMachine("Lea", "wirelessChargingStation", 120);
		run("tick 200", "space give Lea handheldTeleporter", "Lea tp 1 64 125", "tick 40");
		assertEquals(4, EnergizedItem.getCharge(player("Lea").getInventory().getItem(slot("Lea", "§fHandheld Teleporter"))));
	}

	@Test
	void clustersAndCollectorsFollowTheirRules() {
		// An active cluster gives out and is not filled; switched to taking in, it takes the generator's energy
		generatorAndMachine("Nia", "smallEnergyCluster", 130);
		run("tick 60", "Nia hold 6", "Nia right 1 64 130", "tick 1");
		assertEquals("§f§aGiving out", name(top("Nia").getItem(25)));
		assertEquals("§e0/1000", name(top("Nia").getItem(21)));
		run("Nia click 25", "tick 60");
		assertEquals("§f§cTaking in", name(top("Nia").getItem(25)));
		assertEquals("§e10/1000", name(top("Nia").getItem(21)));
		// Sneaking with an item in hand opens no GUI
		run("Nia close", "Nia sneak", "Nia hold coal", "Nia right 0 64 130");
		assertEquals("Crafting", player("Nia").getOpenInventory().getTitle());

		// An oxygen collector turns energy into oxygen when leaves are around it, and not without
		generatorAndMachine("Oli", "oxygenCollector", 140);
		run("tick 60");
		assertTrue(wrench("Oli", 1, 140).contains("oxygen 0/1000"));
		run("Oli hold 7", "Oli hold oak_leaves 8");
		for (String at : new String[] { "2 64 140", "2 64 141", "2 64 139", "1 64 141", "1 64 139", "0 64 141", "0 64 139", "1 65 140" }) {
			run("Oli place " + at);
		}
		run("tick 40");
		assertTrue(wrench("Oli", 1, 140).contains("oxygen 8/1000"));
	}

	// The energy saved in machines.yml for the machine at this location
	private static int savedEnergy(String location) {
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("machines.yml"));
		for (String network : saved.getConfigurationSection("Networks").getKeys(false)) {
			for (String machine : saved.getConfigurationSection("Networks." + network + ".machines").getKeys(false)) {
				String prefix = "Networks." + network + ".machines." + machine + ".";
				if (location.equals(saved.getString(prefix + "location"))) {
					return saved.getInt(prefix + "energy");
				}
			}
		}
		return -1;
	}

	@Test
	void networksSurviveARestart() throws Exception {
		generatorAndMachine("Mia", "electricFurnace", 110);
		run("tick 60");
		server.stop();
		assertEquals(2, savedEnergy("world!0!64!110"));
		int furnace = savedEnergy("world!1!64!110");
		assertTrue(furnace > 0);
		String config = new String(Files.readAllBytes(dataFile("config.yml").toPath()));
		Files.write(dataFile("config.yml").toPath(), config.replace("Blacklist-Worlds: []\n    Conduits", "Blacklist-Worlds: [moon]\n    Conduits").getBytes());

		// The same network, with the generator's coal, keeps working after a new start
		server = start(runFolder);
		run("Mia tp 2 64 108", "tick 100");
		assertTrue(printed().matches("(?s).*Loaded [1-9][0-9]* energy networks successfully.*"), printed());
		server.stop();
		assertTrue(savedEnergy("world!1!64!110") > furnace);
		server = start(runFolder);

		// Machines cannot be placed in a blacklisted world
		String said = run("tick 1", "Mia join", "space give Mia coalGenerator", "Mia tp 0 64 0 moon");
		assertTrue(slot("Mia", "§f§fCoal Generator") >= 0, said);
		said = run("Mia hold " + slot("Mia", "§f§fCoal Generator"), "Mia place 3 150 3", "tick 1");
		assertTrue(said.contains("[to Mia] This cannot be used in this world."), said);
		assertEquals(Material.AIR, Bukkit.getWorld("moon").getBlockAt(3, 150, 3).getType());
	}
}
