/*
 * Drives the plug-in end to end through text commands passed to run, whose returned output the
 * tests search for messages, titles and opened menus. One listener is registered before all tests.
 * It records each rocket launch, station warp and station reset in a static list, and it cancels
 * launches and warps while the static cancel flag is set. Helpers find the nearest named armour
 * stand, read a rocket's fuel, place a rocket loaded with one fuel bucket, and find tagged items.
 * Config switches and the economy balance property are set inside the tests, so several tests turn
 * a setting off and back on around a single step.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.solvatro.space.events.api.RocketLaunchEvent;
import com.solvatro.space.events.api.StationResetEvent;
import com.solvatro.space.events.api.StationTeleportEvent;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

// Rockets, planet travel, stations, vehicles and the astronaut list, as players and the console run them
class TravelTest extends ServerTest {

	/**
	 * Never cleared, so it keeps entries from every test run before; the checks therefore use
	 * contains rather than comparing the whole list.
	 */
	private static final List<String> events = new ArrayList<>();
	/**
	 * Read by the listener on each launch and warp; tests that set it to true reset it right after
	 * the one step, so later launches and warps go through.
	 */
	private static boolean cancel;

	@BeforeAll
	static void listen() {
		// Registered once for the whole class against the plug-in instance, so it sees the events
		// of every test in it.
		Bukkit.getPluginManager().registerEvents(new Listener() {
			@EventHandler
			public void launch(RocketLaunchEvent e) {
				// Entries such as "launch Bea world>moon" (player name, then the world left and
				// the world headed for) are what the tests look for.
				events.add("launch " + e.getPlayer().getName() + " " + e.getFrom().getWorld() + ">" + e.getTo().getWorld());
				// Recorded before the cancel is applied, so a cancelled launch still leaves its
				// entry.
				e.setCancelled(cancel);
			}

			@EventHandler
			public void warp(StationTeleportEvent e) {
				events.add("warp " + e.getPlayer().getName() + ">" + e.getTarget().getName());
				e.setCancelled(cancel);
			}

			@EventHandler
			public void reset(StationResetEvent e) {
				// Reset events are only recorded; the cancel flag is not applied to them.
				events.add("reset " + e.getPlayer().getName());
			}
		}, Main.apiInstance);
	}

	// The nearest stand of that name within 4 blocks of the player
	private static ArmorStand stand(Player p, String name) {
		ArmorStand found = null;
		for (Entity e : p.getWorld().getEntities()) {
			// A stand is kept only if its custom name matches exactly, it is under 4 blocks away
			// and it is closer than the best so far; null comes back when none qualifies.
			if (e instanceof ArmorStand && name.equals(e.getCustomName()) && e.getLocation().distance(p.getLocation()) < 4
					&& (found == null || e.getLocation().distance(p.getLocation()) < found.getLocation().distance(p.getLocation()))) {
				found = (ArmorStand) e;
			}
		}
		return found;
	}

	private static int fuel(ArmorStand rocket) {
		// Reads the integer under the plug-in's "fuel" key on the stand; a stand without that key
		// counts as 0.
		return rocket.getPersistentDataContainer().getOrDefault(new NamespacedKey(Main.apiInstance, "fuel"), PersistentDataType.INTEGER, 0);
	}

	// A player at x 64 z on the ground of the main world, with a rocket of 200 fuel placed 2 blocks east
	private static ArmorStand fuelledRocket(String name, int x, int z) {
		// Gives a rocket and one fuel bucket, puts the player at y 64, selects slot 1 and places
		// the rocket at x + 2; for Ann at 20 0 the rocket stands at 22 64 0.
		run(name + " join", "op " + name, name + ": space give " + name + " rocket", name + ": space give " + name + " fuelBucket 1",
				name + " tp " + x + " 64 " + z + " world", name + " hold 1", name + " place " + (x + 2) + " 64 " + z);
		ArmorStand rocket = stand(player(name), "Rocket");
		// Sneaking while interacting opens the fuel menu, and the shift-click on raw slot 56 moves
		// the bucket in. The second sneak stands the player up again, so the rocket returned holds
		// 200 fuel and its owner is not sneaking.
		run(name + " sneak", name + " interact " + rocket.getEntityId(), name + " click 56 shift", name + " close", name + " sneak");
		return rocket;
	}

	// Whether the output shows that player opening an inventory whose title holds the given text and no raw & code
	private static boolean opens(String out, String who, String title) {
		// (?s) lets .* run across output lines, and Pattern.quote makes the title literal. The
		// text before the title may hold no quote or &. So [Bea opens "§6Moon"] matches the title
		// Moon, while a title with an & code before Moon does not.
		return out.matches("(?s).*\\[" + who + " opens \"[^\"&]*" + Pattern.quote(title) + "[^\"]*\"\\].*");
	}

	private static ItemStack held(Player p, String tag) {
		// Returns the first item carrying the given tag as the plug-in's recipe items record it,
		// or null; empty slots come back as null and are skipped.
		for (ItemStack item : p.getInventory().getContents()) {
			if (item != null && SpaceStack.hasNBT(Main.apiInstance, item, tag, "spaceRecipeManager")) {
				return item;
			}
		}
		return null;
	}

	@Test
	void placeRefuelAndPickUpARocket() {
		ArmorStand rocket = fuelledRocket("Ann", 20, 0);
		// One bucket gives 200 fuel, and placing used the rocket item up.
		assertEquals(200, fuel(rocket));
		assertNull(held(player("Ann"), "rocket"));
		// Sneaking and interacting again reopens the fuel menu; the output is read after one tick,
		// with printed() as the failure message.
		assertTrue(opens(run("Ann sneak", "Ann interact " + rocket.getEntityId(), "tick 1"), "Ann", "Rocket Fuel"), printed());
		// The second sneak stands Ann up before she hits the rocket, which breaks it into a
		// dropped item.
		run("Ann close", "Ann sneak", "Ann hit " + rocket.getEntityId());
		assertTrue(rocket.isDead());
		// get() throws, failing the test, if no item lies within 3 blocks of the broken rocket.
		Item drop = (Item) player("Ann").getWorld().getEntities().stream()
				.filter(e -> e instanceof Item && e.getLocation().distance(rocket.getLocation()) < 3).findFirst().get();
		assertEquals(200, SpaceStack.getNBT(Main.apiInstance, drop.getItemStack(), "rocketFuel"));

		// Placed again, the rocket keeps its fuel
		player("Ann").getInventory().setItemInMainHand(drop.getItemStack());
		// The dropped entity is removed, leaving only the copy in hand; the new stand at 20 64 3
		// reads the 200 fuel back from it.
		drop.remove();
		run("Ann place 20 64 3");
		assertEquals(200, fuel(stand(player("Ann"), "Rocket")));
	}

	@Test
	void rocketPlacingAndFuelRules() {
		run("Sam join", "op Sam", "Sam: space give Sam rocket 3", "Sam: space give Sam fuelBucket 6", "Sam tp 100 64 0 world", "Sam hold 1");
		// With rockets disabled the placement does nothing. The setting is restored before the
		// assert, so a failed check does not leave rockets off for later tests.
		Main.apiInstance.getConfig().set("Variables.Rockets.Enabled", false);
		run("Sam place 102 64 0");
		Main.apiInstance.getConfig().set("Variables.Rockets.Enabled", true);
		assertNull(stand(player("Sam"), "Rocket"));

		Location moon = Bukkit.getWorld("moon").getSpawnLocation();
		// Listing moon refuses any placement there with a message, and no stand appears.
		Main.apiInstance.getConfig().set("Variables.Rockets.Blacklist-Worlds", List.of("moon"));
		run("Sam tp " + moon.getBlockX() + " " + moon.getBlockY() + " " + moon.getBlockZ() + " moon");
		assertTrue(run("Sam place " + (moon.getBlockX() + 2) + " " + moon.getBlockY() + " " + moon.getBlockZ()).contains("This cannot be used in this world."));
		assertNull(stand(player("Sam"), "Rocket"));
		Main.apiInstance.getConfig().set("Variables.Rockets.Blacklist-Worlds", List.of());

		// Five buckets fill a rocket to Max-Fuel; a sixth is not taken
		run("Sam tp 110 64 0 world", "Sam place 112 64 0");
		ArmorStand rocket = stand(player("Sam"), "Rocket");
		run("Sam sneak", "Sam interact " + rocket.getEntityId());
		// Six rounds over raw slots 56 to 61, one bucket each. Fuel stops at 1000, which is five
		// buckets of 200. The sixth bucket stays with the player and is found in slot 7.
		for (int raw = 56; raw < 62; raw++) {
			run("Sam click " + raw + " shift", "Sam click 10", "Sam click " + raw);
		}
		run("Sam close");
		assertEquals(1000, fuel(rocket));
		assertTrue(SpaceStack.hasNBT(Main.apiInstance, player("Sam").getInventory().getItem(7), "fuelBucket", "spaceRecipeManager"));
	}

	@Test
	void launchARocketToAPlanet() {
		ArmorStand rocket = fuelledRocket("Bea", 30, 0);
		// From the Earth page, slot 15 turns to the Moon page and slot 40 launches there, so both
		// titles appear as opened.
		String out = run("Bea interact " + rocket.getEntityId(), "Bea click 15", "Bea click 40");
		assertTrue(opens(out, "Bea", "Earth") && opens(out, "Bea", "Moon"), out);
		assertTrue(events.contains("launch Bea world>moon"), events.toString());
		// Launching spends the fuel at once, here all 200, and renames the stand while it counts
		// down.
		assertEquals(0, fuel(rocket));
		assertEquals("RocketLaunching", rocket.getCustomName());
		// Within 100 ticks the countdown has shown 1 and then lift-off as titles.
		out = run("tick 100");
		assertTrue(out.contains("[title to Bea] 1\n") && out.contains("[title to Bea] Lift off"), out);
		// After 200 ticks more Bea is on the moon, the stand is gone and the rocket is back in her
		// inventory as an item.
		run("tick 200");
		assertEquals("moon", player("Bea").getWorld().getName());
		assertTrue(rocket.isDead());
		assertNotNull(held(player("Bea"), "rocket"));
	}

	@Test
	void rocketLaunchNeedsFuelAndAFreePathAndAbortsWhenLeft() {
		// Too little fuel for Mars (400)
		ArmorStand rocket = fuelledRocket("Cal", 40, 0);
		// A second 15 turns from Moon to Mars, whose 400 is more than the 200 loaded, so nothing
		// is spent.
		String out = run("Cal interact " + rocket.getEntityId(), "Cal click 15", "Cal click 15", "Cal click 40");
		assertTrue(out.contains("[to Cal] [Space] Not enough fuel: 400 needed."), out);
		assertEquals(200, fuel(rocket));

		// A cancelled launch does not count down, nor use fuel
		cancel = true;
		// The listener cancels this launch. So 40 ticks show no countdown title, but the event is
		// still logged and the 200 fuel stays.
		out = run("Cal sneak", "Cal sneak", "Cal interact " + rocket.getEntityId(), "Cal click 15", "Cal click 40", "tick 40");
		cancel = false;
		assertFalse(out.contains("[title to Cal]"), out);
		assertTrue(events.contains("launch Cal world>moon"));
		assertEquals(200, fuel(rocket));

		// Leaving during the countdown aborts: the rocket comes back as an item
		ArmorStand second = fuelledRocket("Dee", 50, 0);
		// Dee sneaks 20 ticks into the countdown. After 300 ticks the stand is gone and Dee is
		// still in the main world. The returned rocket item holds 0 fuel, since the launch had
		// already spent it.
		run("Dee interact " + second.getEntityId(), "Dee click 15", "Dee click 40", "tick 20", "Dee sneak", "tick 300");
		assertTrue(second.isDead());
		assertEquals("world", player("Dee").getWorld().getName());
		assertEquals(0, SpaceStack.getNBT(Main.apiInstance, held(player("Dee"), "rocket"), "rocketFuel"));

		// A block above the rocket fails the ascent
		ArmorStand third = fuelledRocket("Eli", 60, 0);
		// Stone at 62 66 0 lies two blocks above the rocket at 62 64 0, in its way up.
		run("Eli hold stone", "Eli place 62 66 0", "Eli interact " + third.getEntityId(), "Eli click 15", "Eli click 40");
		// The failure title shows within 110 ticks, and after 200 more Eli is still in the main
		// world.
		assertTrue(run("tick 110").contains("[title to Eli] Launch failed"));
		run("tick 200");
		assertEquals("world", player("Eli").getWorld().getName());
	}

	@Test
	void teleportByPlanetMenu() {
		run("Flo join", "Flo tp 5 64 5 world");
		// Flo is neither op nor holding a rocket, yet the planet menu opens on Earth; slot 15
		// turns to the Moon page, whose item in slot 22 describes the planet in its lore.
		String out = run("Flo: space gui rocket", "Flo click 15", "tick 1");
		assertTrue(opens(out, "Flo", "Moon"), out);
		List<String> lore = player("Flo").getOpenInventory().getTopInventory().getItem(22).getItemMeta().getLore();
		assertEquals("§7No air, low gravity", lore.get(0));
		// Slot 40 on that page moves Flo straight to the moon and adds damage resistance.
		run("Flo click 40");
		assertEquals("moon", player("Flo").getWorld().getName());
		assertTrue(player("Flo").getActivePotionEffects().stream().anyMatch(e -> e.getType() == PotionEffectType.DAMAGE_RESISTANCE));

		// Back home through the menu: the spot left behind
		run("Flo: space gui rocket", "Flo click 40");
		// Location.equals also compares yaw and pitch, so Flo must be back at exactly 5 64 5,
		// facing 0 and 0 as the new Location does.
		assertEquals(new Location(Bukkit.getWorld("world"), 5, 64, 5), player("Flo").getLocation());
	}

	@Test
	void planetMenuRules() {
		// The console cannot open the menu, and a player who leaves out the rocket argument gets
		// the usage line.
		assertTrue(run("space gui rocket").contains("Only players can do this."));
		assertTrue(run("Gil: space gui").contains("Usage /space gui rocket"));
		// The station world goes through /space station: a player without one is offered it
		String out = run("Gil: space gui rocket", "Gil click 33", "Gil click 33", "Gil click 33", "Gil click 40");
		assertTrue(opens(out, "Gil", "Space Station") && out.contains("Buy a space station for 1000?"), out);
		assertEquals("world", player("Gil").getWorld().getName());
		// A shift-click in the player's own inventory leaves the item there
		run("Gil hold dirt 3", "Gil: space gui rocket", "Gil click 72 shift");
		// The stack of 3 in slot 0 must be whole after the shift-click.
		assertEquals(3, player("Gil").getInventory().getItem(0).getAmount());
	}

	@Test
	void obsidianRocketPortals() {
		// The portal is obsidian at 82 64 0 and 82 64 1, a portal block at 82 65 0 and an item
		// frame at 83 65 1. The final interact, with slot 1 held, puts the rocket into the frame.
		run("Hal join", "op Hal", "Hal: space give Hal rocket", "Hal tp 80 64 0 world", "Hal hold obsidian 8", "Hal place 82 64 0",
				"Hal place 82 64 1", "Hal hold nether_portal", "Hal place 82 65 0", "Hal hold item_frame", "Hal place 83 65 1", "Hal hold 1",
				"Hal interact");
		// Walking into the portal block opens the Earth page within 5 ticks.
		assertTrue(opens(run("Hal move 82 65 0", "tick 5"), "Hal", "Earth"));

		// A frame holding anything else makes no portal
		run("Hal close", "Hal tp 90 64 0", "Hal hold obsidian 8", "Hal place 92 64 0", "Hal place 92 64 1", "Hal hold nether_portal", "Hal place 92 65 0",
				"Hal hold item_frame", "Hal place 93 65 1", "Hal hold stone", "Hal interact");
		assertFalse(run("Hal move 92 65 0", "tick 5").contains("opens"));
		Main.apiInstance.getConfig().set("Variables.Portals.Enabled", false);
		// With portals switched off, even the first, valid portal opens no menu; the setting is
		// turned back on after.
		assertFalse(run("Hal move 82 64 0", "Hal move 82 65 0", "tick 5").contains("opens"));
		Main.apiInstance.getConfig().set("Variables.Portals.Enabled", true);
	}

	@Test
	void buyAndVisitSpaceStations() {
		// This property sets the balance players get. With 500, Ida cannot pay the 1000 and keeps
		// 500; with 5000, Jon pays and is left with 4000.
		System.setProperty("standin.economy.balance", "500");
		// Without confirm, the command only offers the purchase.
		assertTrue(run("Ida: space station").contains("Buy a space station for 1000? Click to confirm."));
		assertTrue(run("Ida: space station confirm").contains("You cannot pay 1000 for a station."));
		assertEquals(500, Main.apiInstance.getEconomy().getBalance(player("Ida")));

		System.setProperty("standin.economy.balance", "5000");
		// Confirming buys at once and moves Jon onto his new station. He lands at y 100 above an
		// iron block, and database.yml marks him as having a station.
		assertTrue(run("Jon: space station confirm").contains("You bought a space station for 1000."));
		Player jon = player("Jon");
		assertEquals(4000, Main.apiInstance.getEconomy().getBalance(jon));
		Location at = jon.getLocation();
		assertEquals("space_station", at.getWorld().getName());
		assertEquals(100, at.getBlockY());
		assertEquals(Material.IRON_BLOCK, at.clone().add(0, -1, 0).getBlock().getType());
		YamlConfiguration db = YamlConfiguration.loadConfiguration(dataFile("database.yml"));
		assertTrue(db.getBoolean(jon.getUniqueId() + ".station"));

		// Visiting needs a rocket
		run("Jon tp 0 64 0 world");
		// Back in the main world without a rocket, the warp is refused. Once op and holding a
		// rocket, he returns to the exact spot of purchase, and the warp event names him as its
		// target.
		assertTrue(run("Jon: space station").contains("You need a rocket for this."));
		assertEquals("world", jon.getWorld().getName());
		assertTrue(run("op Jon", "Jon: space give Jon rocket", "Jon: space station").contains("Warping to your station."));
		assertEquals(at, jon.getLocation());
		assertTrue(events.contains("warp Jon>Jon"));

		// Ida visits Jon's station
		assertTrue(run("Ida: space station tp Jon").contains("Warping to the station of Jon."));
		assertEquals(at, player("Ida").getLocation());
	}

	@Test
	void stationCommandRules() {
		run("Kim join");
		// Each refusal is read from the output: a player without a station, a name not online, the
		// console, and an unknown subcommand.
		assertTrue(run("Kim: space station tp").contains("Kim has no space station."));
		assertTrue(run("Kim: space station tp Nobody").contains("Nobody is not online."));
		assertTrue(run("space station").contains("Only players can do this."));
		assertTrue(run("space station tp").contains("Only players can do this."));
		assertTrue(run("Kim: space station foo").contains("Usage: /space station <reset|tp>"));

		// Another player cannot confirm for Kim, and a cancelled warp stays put
		System.setProperty("standin.economy.balance", "5000");
		// Naming a player after confirm gets the same refusal the console gets.
		assertTrue(run("Lee: space station confirm Kim").contains("Only players can do this."));
		run("Kim: space station confirm", "Kim tp 0 64 0 world");
		// Kim has bought a station and stepped back to the main world; with cancel set, the warp
		// event is cancelled and Kim stays there.
		cancel = true;
		run("Kim: space station tp");
		cancel = false;
		assertEquals("world", player("Kim").getWorld().getName());
	}

	@Test
	void resetAStation() {
		System.setProperty("standin.economy.balance", "5000");
		run("Max: space station confirm");
		Player max = player("Max");
		// The block under Max's feet; Max stands at y 100, so this floor is at y 99.
		Location floor = max.getLocation().add(0, -1, 0);
		run("Max break " + floor.getBlockX() + " 99 " + floor.getBlockZ());
		assertEquals(Material.AIR, floor.getBlock().getType());

		// Reset rebuilds the broken floor as iron, fires the reset event and leaves Max in the
		// station world.
		assertTrue(run("Max: space station reset").contains("The station of Max was reset."));
		assertTrue(events.contains("reset Max"));
		assertEquals(Material.IRON_BLOCK, floor.getBlock().getType());
		assertEquals("space_station", max.getWorld().getName());
		// Six ticks pass before database.yml is read. There the station location is stored as
		// fields joined by !: the world, then x, y and z as doubles, with more after. Here y is
		// 100.0 and z is 0.0.
		run("tick 6");
		YamlConfiguration db = YamlConfiguration.loadConfiguration(dataFile("database.yml"));
		assertTrue(db.getString(max.getUniqueId() + ".station-location").startsWith("space_station!" + (floor.getBlockX()) + ".0!100.0!0.0"));

		// The console names a player; others need the extra permission
		assertTrue(run("space station reset Max").contains("The station of Max was reset."));
		assertTrue(run("space station reset Nobody").contains("Nobody is not online."));
		assertTrue(run("Ned: space station reset").contains("Ned has no space station."));
		assertTrue(run("Ned: space station reset Max").contains("You need the permission space.station.reset.other."));
	}

	@Test
	void roversAndLanders() {
		Location spawn = Bukkit.getWorld("moon").getSpawnLocation();
		int x = spawn.getBlockX(), y = spawn.getBlockY(), z = spawn.getBlockZ();
		// The rover goes at x + 2 and the lander at x - 2, both at the moon's spawn height; each
		// becomes a stand named SpaceVehicle.
		run("Oli join", "op Oli", "Oli: space give Oli rover", "Oli: space give Oli lander", "Oli tp " + x + " " + y + " " + z + " moon",
				"Oli hold 1", "Oli place " + (x + 2) + " " + y + " " + z, "Oli hold 2", "Oli place " + (x - 2) + " " + y + " " + z);
		Player oli = player("Oli");
		List<ArmorStand> vehicles = new ArrayList<>();
		oli.getWorld().getEntities().stream().filter(e -> "SpaceVehicle".equals(e.getCustomName())).forEach(e -> vehicles.add((ArmorStand) e));
		assertEquals(2, vehicles.size());
		// The first vehicle found is taken as the rover and the second as the lander.
		ArmorStand rover = vehicles.get(0), lander = vehicles.get(1);

		// The sealed lander keeps its rider from the vacuum, the open rover does not
		run("Oli interact " + lander.getEntityId());
		assertEquals(lander, oli.getVehicle());
		assertFalse(run("tick 40").contains("[title to Oli] No oxygen!"));
		run("Oli sneak", "Oli sneak", "Oli interact " + rover.getEntityId());
		assertEquals(rover, oli.getVehicle());
		assertTrue(run("tick 40").contains("[title to Oli] No oxygen!"));

		// Without ProtocolLib nothing steers it; a hit gives the item back
		assertEquals(x + 2.5, rover.getLocation().getX());
		// The hit kills the rover, unseats Oli and drops a rover item in the world.
		run("Oli hit " + rover.getEntityId());
		assertTrue(rover.isDead());
		assertNull(oli.getVehicle());
		assertTrue(oli.getWorld().getEntities().stream().anyMatch(e -> e instanceof Item && SpaceStack.hasNBT(Main.apiInstance, ((Item) e).getItemStack(), "rover", "spaceRecipeManager")));
	}

	@Test
	void seeWhoIsInSpace() {
		// Pia is on Mars at y 100. Quin, made op, opens the astronaut list, whose player heads
		// show each player's planet in the first lore line.
		run("Pia join", "Pia tp 0 100 0 mars", "Quin join", "op Quin");
		run("Quin: space astronauts");
		String planet = null;
		for (ItemStack head : player("Quin").getOpenInventory().getTopInventory().getContents()) {
			if (head != null && head.getType() == Material.PLAYER_HEAD && head.getItemMeta().getDisplayName().endsWith("Pia")) {
				planet = head.getItemMeta().getLore().get(0);
			}
		}
		assertEquals("§7Planet: §cMars", planet);
		// Rex, not op, lacks space.astronauts, and the console is refused.
		assertTrue(run("Rex: space astronauts").contains("You need the permission space.astronauts."));
		assertTrue(run("space astronauts").contains("Only players can do this."));
	}

	@Test
	void planetsLoadAsGeneratedWorldsAndStationsAreBuilt() {
		List<String> names = new ArrayList<>();
		// Every planet of the world manager must be loaded as a world, and the names must come in
		// this order.
		for (Planet planet : Main.apiInstance.getWorldManager().getPlanets()) {
			names.add(planet.getWorld());
			assertNotNull(Bukkit.getWorld(planet.getWorld()), planet.getWorld());
		}
		assertEquals(List.of("world", "moon", "mars", "space_station"), names);
		// A world without the plug-in's generator is flat grass at 63; the planets are not
		for (String name : List.of("moon", "mars")) {
			World world = Bukkit.getWorld(name);
			assertNotEquals(Material.GRASS_BLOCK, world.getBlockAt(0, 63, 0).getType(), name);
			assertTrue(world.getSpawnLocation().add(0, -1, 0).getBlock().getType().isSolid(), name);
		}
		assertTrue(Bukkit.getWorld("space_station").getBlockAt(0, 63, 0).getType().isAir());
	}
}
