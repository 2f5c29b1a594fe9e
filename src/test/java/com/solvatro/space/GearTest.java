/*
 * Tests suits, modules, powered tools, gadgets, consumables and the nuclear warhead by making
 * players run commands and act through the run helper. A line of the form "Name: command" runs a
 * command as that player, and "Name action" performs an action. Results are checked in GUI and
 * chat output, hotbar slots, item charge and lore, economy balance, entities and blocks. Every new
 * economy account starts from the standin.economy.balance property. Tests that need another amount
 * set the property, read the new player's balance once, and set it back to 2000. Config switches
 * changed for a test are restored before its assertions run.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import com.solvatro.space.events.api.NukeExplodeEvent;
import com.solvatro.space.events.api.RegionIrradiateEvent;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

// Suits, modules, tools and gadgets. Each player acts at its own spot, far from the others.
class GearTest extends ServerTest {

	static {
		// Runs when the class loads, before any player exists, so accounts created here start with
		// 2000.
		System.setProperty("standin.economy.balance", "2000");
	}

	// A player who joined, is an operator (for /space give and the GUIs) and holds nothing, standing at x 0 z
	private static Player fresh(String name, int x) {
		// Every player from this helper is placed at y 64, z 0, and only x differs, which keeps
		// each test's players in separate places.
		Player p = player(name);
		run("op " + name, name + " tp " + x + " 64 0");
		p.getInventory().clear();
		return p;
	}

	private static String give(Player p, String item) {
		// The command is run as the player itself, and its console output is returned for message
		// checks.
		return run(p.getName() + ": space give " + p.getName() + " " + item);
	}

	private static String act(Player p, String... actions) {
		StringBuilder out = new StringBuilder();
		for (String action : actions) {
			// Actions that start with "tick" advance the server; every other action is prefixed
			// with the player's name so that player performs it. The outputs are joined in order.
			out.append(action.startsWith("tick") ? run(action) : run(p.getName() + " " + action));
		}
		return out.toString();
	}

	private static ItemStack item(Player p, int slot) {
		return p.getInventory().getItem(slot);
	}

	private static int charge(ItemStack item) {
		return EnergizedItem.getCharge(item);
	}

	private static String lore(ItemStack item) {
		// Lore lines are joined with "|" so a single contains or regex check can look across
		// lines; an item with no lore makes this throw.
		return String.join("|", item.getItemMeta().getLore());
	}

	// Buys (or toggles) modules at the Modular Workbench for the piece in hotbar slot 0, taken from the slot it comes back to
	private static ItemStack fit(Player p, int pieceSlot, int... icons) {
		// The GUI is opened and each click is separated by one tick so the menu can update. The
		// fitted piece is read from slot 0 and then removed, which leaves slot 0 free for the next
		// give.
		run(p.getName() + ": space gui modularworkbench");
		act(p, "click 81", "click " + pieceSlot, "tick 1");
		for (int icon : icons) {
			act(p, "click " + icon, "tick 1");
		}
		act(p, "close");
		ItemStack piece = item(p, 0);
		p.getInventory().setItem(0, null);
		return piece;
	}

	private static Zombie zombie(Player p, double dz) {
		// Spawns a zombie dz blocks from the player along z, the direction that later checks on
		// velocity and arrows rely on.
		return p.getWorld().spawn(p.getLocation().add(0, 0, dz), Zombie.class);
	}

	private static PotionEffect effect(org.bukkit.entity.LivingEntity p, PotionEffectType type) {
		return p.getActivePotionEffects().stream().filter(e -> e.getType() == type).findFirst().orElse(null);
	}

	// What another plug-in sees of a warhead
	public static class Watcher implements Listener {
		/**
		 * Every event the handlers receive is kept, so a test can count warhead blasts and read
		 * their details afterwards.
		 */
		final List<RegionIrradiateEvent> regions = new ArrayList<>();
		final List<NukeExplodeEvent> blasts = new ArrayList<>();

		@EventHandler
		public void irradiate(RegionIrradiateEvent e) {
			regions.add(e);
		}

		@EventHandler
		public void explode(NukeExplodeEvent e) {
			blasts.add(e);
		}
	}

	@Test
	void suitFabricator() {
		Player p = fresh("Fabian", 100);
		give(p, "suitfabricator");
		act(p, "place 102 64 0", "tick 1");
		assertEquals(Material.BARRIER, p.getWorld().getBlockAt(102, 64, 0).getType());
		// Right-clicking the placed fabricator opens the suit choice menu, and its output lists
		// slot 10 as the Voyager icon.
		assertTrue(act(p, "right 102 64 0", "tick 1").contains("Choose a suit\"] 10: LEATHER_HELMET x1 \"Voyager Icon\""));
		assertTrue(act(p, "click 10", "click 11", "tick 1").contains("Suit Fabricator\"] 13: LEATHER_HELMET x1 \"Voyager 1 Helmet\""));
		assertTrue(act(p, "click 35").contains("The materials are missing."));
		give(p, "aluminiumalloyingot 6");
		give(p, "compressedtank");
		p.getInventory().addItem(new ItemStack(Material.GLASS));
		// The three shift-clicks move the ingots, the compressed tank and the glass into the
		// fabricator before crafting.
		String out = act(p, "click 63 shift", "click 64 shift", "click 65 shift", "click 35", "close");
		assertTrue(out.contains("You made Voyager 1 Helmet."), out);
		assertEquals("Voyager 1 Helmet", item(p, 0).getItemMeta().getDisplayName().replace("§f", ""));
		// What the helmet did not use comes back on close
		assertEquals(1, item(p, 1).getAmount());
		// The single glass block was used up by the helmet.
		assertFalse(p.getInventory().contains(Material.GLASS));
	}

	@Test
	void suitFabricatorNeedsPermissionAndReturnsInputs() {
		Player p = player("Norman");
		// Before fresh() makes Norman an operator, the command is refused with the permission
		// message.
		assertTrue(run("Norman: space gui fabricator").contains("You need the permission space.gui.fabricator."));
		p = fresh("Norman", 150);
		give(p, "aluminiumalloyingot 3");
		run("Norman: space gui fabricator");
		assertTrue(act(p, "click 12", "click 12", "click 63 shift", "click 35", "close").contains("The materials are missing."));
		// The crafting attempt fails, and on close all 3 ingots are back in slot 0.
		assertEquals(3, item(p, 0).getAmount());
	}

	@Test
	void modularWorkbench() {
		Player p = fresh("Moe", 200);
		give(p, "voyager1helmet");
		ItemStack helmet = fit(p, 11, 13);
		assertTrue(lore(helmet).contains("Breath Dampener: Active"), lore(helmet));
		// The balance falls from 2000 to 1900, so the module bought here costs 100.
		assertEquals(1900, Main.apiInstance.getEconomy().getBalance(p));
		// An owned module toggles for free
		p.getInventory().setItem(0, helmet);
		helmet = fit(p, 11, 13);
		assertTrue(lore(helmet).contains("Breath Dampener: Inactive"), lore(helmet));
		// Fitting the same module again switches it to Inactive at no cost, leaving the balance at
		// 1900.
		assertEquals(1900, Main.apiInstance.getEconomy().getBalance(p));

		System.setProperty("standin.economy.balance", "50");
		Player poor = fresh("Poorly", 250);
		// Reading the balance while the property is 50 gives Poorly an account with 50 before the
		// property goes back to 2000.
		Main.apiInstance.getEconomy().getBalance(poor);
		System.setProperty("standin.economy.balance", "2000");
		give(poor, "voyager1helmet");
		run("Poorly: space gui modularworkbench");
		// The module costs 200 and Poorly has 50, so the purchase is refused.
		assertTrue(act(poor, "click 81", "click 11", "tick 1", "click 14").contains("You need 200 to buy this."));
		act(poor, "close");
		// The helmet lore is still only Airtight, so no module was added, and the balance stays at
		// 50.
		assertEquals("Airtight", lore(item(poor, 0)).replace("§7", ""));
		assertEquals(50, Main.apiInstance.getEconomy().getBalance(poor));
	}

	@Test
	void modularController() {
		Player p = fresh("Connie", 300);
		give(p, "voyager1helmet");
		p.getInventory().setHelmet(fit(p, 11, 13));
		give(p, "modularcontroller");
		String out = act(p, "right", "tick 1");
		assertTrue(out.contains("Modular Controller\"] 11: LEATHER_HELMET x1 \"Voyager 1 Helmet\"; 13: REDSTONE_LAMP x1 \"Breath Dampener\";"), out);
		assertTrue(out.contains("14: REDSTONE_LAMP x1 \"Spectral Vision\";"), out);
		// Spectral Vision is listed but not owned, so toggling it is refused.
		assertTrue(act(p, "click 14").contains("You do not own spectral vision."));
		act(p, "click 13", "close");
		assertTrue(lore(p.getInventory().getHelmet()).contains("Breath Dampener: Inactive"));
		// Switching the dampener off through the controller costs nothing: the balance is still
		// 1900 from the single purchase.
		assertEquals(1900, Main.apiInstance.getEconomy().getBalance(p));
	}

	@Test
	void moduleEffects() {
		Player p = fresh("Effie", 400);
		give(p, "voyager1helmet");
		p.getInventory().setHelmet(fit(p, 11, 14, 15));
		give(p, "voyager1chestplate");
		p.getInventory().setChestplate(fit(p, 20, 22));
		give(p, "voyager1leggings");
		p.getInventory().setLeggings(fit(p, 29, 31));
		give(p, "voyager1boots");
		p.getInventory().setBoots(item(p, 0));
		p.getInventory().setItem(0, null);
		run("tick 20");
		assertNotNull(effect(p, PotionEffectType.NIGHT_VISION));
		assertEquals(1, effect(p, PotionEffectType.SPEED).getAmplifier());
		// The damage events are fired directly: lava and drowning damage are cancelled by the
		// fitted modules, while fall damage is not.
		assertTrue(damage(p, DamageCause.LAVA, 4).isCancelled());
		assertTrue(damage(p, DamageCause.DROWNING, 2).isCancelled());
		assertFalse(damage(p, DamageCause.FALL, 2).isCancelled());
		// Suit boots without Projectile Resistance take 1 to 2 times an arrow's 6
		Player archer = fresh("Archie", 400);
		act(archer, "tp 400 64 -6", "hold bow");
		archer.getInventory().addItem(new ItemStack(Material.ARROW));
		act(archer, "shoot");
		// The arrow deals 6 to 12, so health ends between 20 - 12 = 8 and 20 - 6 = 14.
		assertTrue(p.getHealth() <= 14 && p.getHealth() > 8, "" + p.getHealth());
	}

	private static EntityDamageEvent damage(Player p, DamageCause cause, double amount) {
		// The event is fired through the plugin manager and returned so the test can read whether
		// a listener cancelled it.
		EntityDamageEvent event = new EntityDamageEvent(p, cause, amount);
		Bukkit.getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void jetpack() {
		Player p = fresh("Jet", 500);
		give(p, "voyager1chestplate");
		ItemStack chest = fit(p, 20, 23);
		// The regex strips everything up to the last "|§7", leaving only the final lore line,
		// which shows the jetpack's charge out of its maximum.
		assertEquals("0/300", lore(chest).replaceAll(".*\\|§7", ""));
		EnergizedItem.setCharge(chest, 2);
		p.getInventory().setChestplate(chest);
		run("tick 20");
		assertTrue(p.getAllowFlight());
		act(p, "fly");
		run("tick 20");
		// Twenty ticks of flight take 2 down to 1, one charge per 20 ticks.
		assertEquals(1, charge(p.getInventory().getChestplate()));
		assertTrue(p.isFlying());
		run("tick 40");
		// After 40 more ticks the charge is used up, and the jetpack has taken away both flight
		// and the permission to fly.
		assertFalse(p.getAllowFlight());
		assertFalse(p.isFlying());

		// Clicked out of its slot, the jetpack stops the flight at once
		EnergizedItem.setCharge(p.getInventory().getChestplate(), 5);
		run("tick 20");
		act(p, "fly");
		act(p, "click 6");
		assertFalse(p.isFlying());
	}

	@Test
	void poweredArmour() {
		Player p = fresh("Armin", 600);
		give(p, "galacticchestplate");
		give(p, "blastresistancecore");
		give(p, "lightsaber");
		give(p, "solarhelmet");
		p.getInventory().setChestplate(item(p, 0));
		p.getInventory().setHelmet(item(p, 3));
		EnergizedItem.setCharge(p.getInventory().getChestplate(), 5);
		EnergizedItem.setCharge(item(p, 1), 15);
		// The chestplate takes a hit on its charge
		fresh("Alexis", 601);
		run("Alexis hit " + p.getEntityId());
		// Health stays at 20 because the chestplate absorbs the hit, and its charge drops from 5
		// to 4.
		assertEquals(20, p.getHealth());
		assertEquals(4, charge(p.getInventory().getChestplate()));
		// The core takes an explosion for 10 charge
		p.getWorld().createExplosion(p.getLocation().add(0, 0, 2), 2);
		assertEquals(20, p.getHealth());
		// The core absorbs the explosion, and its charge drops from 15 to 5.
		assertEquals(5, charge(item(p, 1)));
		// The solar helmet charges what the player carries
		run("tick 100");
		assertEquals(1, charge(item(p, 2)));
		// Over 100 ticks the solar helmet adds 1 charge to the carried lightsaber (0 to 1) and 1
		// to the worn chestplate (4 to 5).
		assertEquals(5, charge(p.getInventory().getChestplate()));
	}

	@Test
	void poweredToolsAndWeapons() {
		Player p = fresh("Tooley", 700);
		give(p, "lasergun");
		give(p, "katana");
		give(p, "titaniumgauntlet");
		give(p, "rotarysaw");
		Zombie z = zombie(p, 4);
		act(p, "right");
		// With no charge the laser gun fires nothing, and the zombie stays at 20.
		assertEquals(20, z.getHealth());
		EnergizedItem.setCharge(item(p, 0), 100);
		act(p, "right", "right");
		assertEquals(14, z.getHealth());
		// Two shots take the zombie from 20 to 14 and the gun's charge from 100 to 90.
		assertEquals(90, charge(item(p, 0)));
		act(p, "hold 1", "hit " + z.getEntityId());
		assertEquals(12, z.getHealth());
		// The gauntlet throws what is within 5 blocks, 1 charge each
		EnergizedItem.setCharge(item(p, 2), 10);
		act(p, "hold 2", "right");
		// The charge falls from 10 to 9, so exactly one entity was thrown, and the zombie, which
		// is at +4 z, moves away along +z.
		assertEquals(9, charge(item(p, 2)));
		assertTrue(z.getVelocity().getZ() > 0);
		// The rotary saw uses 1 charge a block, and breaks nothing without
		p.getWorld().getBlockAt(700, 70, 2).setType(Material.STONE);
		act(p, "hold 3", "break 700 70 2");
		// Without charge the saw breaks nothing and the stone stays.
		assertEquals(Material.STONE, p.getWorld().getBlockAt(700, 70, 2).getType());
		EnergizedItem.setCharge(item(p, 3), 1);
		act(p, "break 700 70 2");
		assertEquals(Material.AIR, p.getWorld().getBlockAt(700, 70, 2).getType());
		// A single charge is enough for one block, and it is spent on it.
		assertEquals(0, charge(item(p, 3)));
	}

	@Test
	void chainsaws() {
		Player p = fresh("Lumber", 800);
		give(p, "chainsaw");
		give(p, "advancedchainsaw");
		for (int y = 70; y < 73; y++) {
			p.getWorld().getBlockAt(802, y, 0).setType(Material.OAK_LOG);
			p.getWorld().getBlockAt(804, y, 0).setType(Material.OAK_LOG);
		}
		p.getWorld().getBlockAt(802, 73, 0).setType(Material.OAK_LEAVES);
		p.getWorld().getBlockAt(804, 73, 0).setType(Material.OAK_LEAVES);
		EnergizedItem.setCharge(item(p, 0), 2);
		act(p, "break 802 70 0");
		// The column has three logs, so a charge of 2 is too little and nothing is cut.
		assertEquals(Material.OAK_LOG, p.getWorld().getBlockAt(802, 70, 0).getType());
		EnergizedItem.setCharge(item(p, 0), 10);
		act(p, "break 802 70 0");
		assertEquals(Material.AIR, p.getWorld().getBlockAt(802, 72, 0).getType());
		assertEquals(Material.OAK_LEAVES, p.getWorld().getBlockAt(802, 73, 0).getType());
		// Three logs cost 3 of the 10 charge, leaving 7; the leaves above stay, and the three logs
		// become the three entities found near the trunk.
		assertEquals(7, charge(item(p, 0)));
		assertEquals(3, p.getWorld().getNearbyEntities(new Location(p.getWorld(), 802, 71, 0), 2, 2, 2).size());
		// The advanced one takes the leaves too
		EnergizedItem.setCharge(item(p, 1), 10);
		act(p, "hold 1", "break 804 70 0");
		assertEquals(Material.AIR, p.getWorld().getBlockAt(804, 73, 0).getType());
		// The advanced saw cuts three logs and one leaf block, 4 charge in all, taking 10 down to
		// 6.
		assertEquals(6, charge(item(p, 1)));
	}

	@Test
	void lightsabers() {
		Player p = fresh("Luke", 900);
		give(p, "lightsaber");
		assertTrue(act(p, "right", "tick 1").contains("The lightsaber has no charge."));
		assertEquals(Material.IRON_SWORD, item(p, 0).getType());
		EnergizedItem.setCharge(item(p, 0), 1);
		act(p, "right", "tick 1");
		assertEquals("§bBlue Lightsaber", item(p, 0).getItemMeta().getDisplayName());
		// Igniting the blade does not use charge; it stays at 1 until the hit below spends it.
		assertEquals(1, charge(item(p, 0)));
		Zombie z = zombie(p, 2);
		act(p, "hit " + z.getEntityId());
		assertEquals(0, charge(item(p, 0)));
		// At 0 the next hit retracts the blade and does no harm
		double health = z.getHealth();
		assertTrue(act(p, "hit " + z.getEntityId()).contains("The lightsaber has no charge."));
		// The hit at zero charge does no damage, and the blade turns back into the grey hilt.
		assertEquals(health, z.getHealth());
		assertEquals("§7Blue Lightsaber Hilt", item(p, 0).getItemMeta().getDisplayName());
	}

	@Test
	void quantumWorkbench() {
		System.setProperty("standin.economy.balance", "600");
		Player p = fresh("Quinn", 1000);
		Main.apiInstance.getEconomy().getBalance(p);
		System.setProperty("standin.economy.balance", "2000");
		give(p, "lightsaber");
		run("Quinn: space gui quantumworkbench");
		act(p, "tick 1", "click 72", "click 19", "tick 2");
		assertEquals("§cRed Lightsaber", p.getOpenInventory().getTopInventory().getItem(13).getItemMeta().getDisplayName());
		String out = act(p, "click 13", "tick 1");
		assertTrue(out.contains("opens \"Confirm purchase"), out);
		out = act(p, "click 7", "tick 1");
		assertTrue(out.contains("Bought Red Lightsaber for 500."), out);
		// The balance goes from 600 to 100 after a purchase of 500.
		assertEquals(100, Main.apiInstance.getEconomy().getBalance(p));
		act(p, "close", "tick 2");
		assertEquals("§cRed Lightsaber", item(p, 0).getItemMeta().getDisplayName());
		// Too little money closes the prompt, and the saber comes back
		run("Quinn: space gui quantumworkbench");
		act(p, "tick 1", "click 72", "click 19", "tick 2", "click 12", "tick 1");
		out = act(p, "click 7", "tick 2");
		assertTrue(out.contains("You need 500 to buy this."), out);
		assertEquals("§cRed Lightsaber", item(p, 0).getItemMeta().getDisplayName());
		// With only 100 left the purchase is refused, and the player's open view falls back to the
		// CRAFTING type, so no plugin menu is open.
		assertEquals(InventoryType.CRAFTING, p.getOpenInventory().getType());
	}

	@Test
	void portableGenerator() {
		Player p = fresh("Gene", 1100);
		give(p, "portablegenerator");
		give(p, "fuelbucket");
		give(p, "lightsaber");
		// Right-clicking the generator opens its menu, which shows an empty store of 1000.
		assertTrue(act(p, "right", "tick 1").contains("6: REDSTONE_LAMP x1 \"0/ 1000\""));
		act(p, "click 55 shift", "click 56", "click 10", "tick 40");
		// After 40 ticks the fuel bucket in slot 13 has turned into an empty bucket.
		assertEquals(Material.BUCKET, p.getOpenInventory().getTopInventory().getItem(13).getType());
		int charged = charge(p.getOpenInventory().getTopInventory().getItem(10));
		assertTrue(charged > 0);
		// The display at slot 16 starts with 200 minus what was charged; for example, 8 charged
		// would give "§f192§8/".
		assertTrue(p.getOpenInventory().getTopInventory().getItem(16).getItemMeta().getDisplayName().startsWith("§f" + (200 - charged) + "§8/"));
		act(p, "close");
		// On close the charged lightsaber returns to slot 1 and the empty bucket to slot 2.
		assertEquals(charged, charge(item(p, 1)));
		assertEquals(Material.BUCKET, item(p, 2).getType());
	}

	@Test
	void movementGadgets() {
		Player p = fresh("Glida", 1200);
		give(p, "parachute");
		give(p, "hangglider");
		act(p, "tp 1200 120 0", "tick 3");
		// Holding the parachute while high in the air gives slow falling within 3 ticks.
		assertNotNull(effect(p, PotionEffectType.SLOW_FALLING));
		p.setVelocity(new org.bukkit.util.Vector(0, -0.6, 0));
		act(p, "hold 1", "move 1200 119 0");
		assertTrue(p.isGliding());
		p.setGliding(false);
		Main.apiInstance.getConfig().set("Variables.Hang-Glider.Enabled", false);
		act(p, "move 1200 118 0");
		// The config is switched back on before the assertion, so a failure would not leave the
		// glider disabled for later tests.
		Main.apiInstance.getConfig().set("Variables.Hang-Glider.Enabled", true);
		assertFalse(p.isGliding());
		// The hook pulls the player to where it landed; cast into the air it does not (Requires-Land)
		give(p, "grapplinghook");
		p.getWorld().getBlockAt(1200, 65, 8).setType(Material.STONE);
		p.setVelocity(new org.bukkit.util.Vector());
		// The first right-click casts the hook and the second pulls the player toward the stone at
		// z 8.
		act(p, "tp 1200 64 0", "hold 2", "right", "right");
		assertTrue(p.getVelocity().getZ() > 3, p.getVelocity().toString());
		p.setVelocity(new org.bukkit.util.Vector());
		act(p, "tp 1210 64 0", "right", "right");
		// At x 1210 there is no block near where the hook comes down, so the player is not moved
		// at all.
		assertEquals(0, p.getVelocity().length());
	}

	@Test
	void consumablesAndSurvivalKit() {
		Player p = fresh("Medic", 1300);
		give(p, "medkit");
		give(p, "emergencykit");
		give(p, "portableworkbench");
		give(p, "photonicbarrier");
		give(p, "mask");
		p.setHealth(5);
		p.setFoodLevel(3);
		p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 200, 1));
		act(p, "right");
		assertEquals(20, p.getHealth());
		assertEquals(20, p.getFoodLevel());
		// The medkit restores full health and hunger and clears the poison.
		assertTrue(p.getActivePotionEffects().isEmpty());
		p.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET));
		act(p, "hold 1", "right");
		assertEquals("§f§fVoyager 1 Helmet", p.getInventory().getHelmet().getItemMeta().getDisplayName());
		// The emergency kit puts a Voyager 1 Helmet on, returns the worn leather helmet to the
		// inventory, and adds a stone pickaxe and three apples.
		assertTrue(p.getInventory().contains(Material.LEATHER_HELMET));
		assertTrue(p.getInventory().contains(Material.STONE_PICKAXE));
		assertTrue(p.getInventory().contains(new ItemStack(Material.APPLE, 3)));
		act(p, "hold 2", "right");
		assertEquals(InventoryType.WORKBENCH, p.getOpenInventory().getType());
		act(p, "close", "hold 3", "right", "tick 2");
		// The photonic barrier appears as a BARRIER block three blocks ahead along z.
		assertEquals(Material.BARRIER, p.getWorld().getBlockAt(1300, 64, 3).getType());
		p.getInventory().setHelmet(null);
		act(p, "hold 4", "right");
		assertEquals("§fOxygen Mask", p.getInventory().getHelmet().getItemMeta().getDisplayName());
		// The mask goes onto the empty helmet slot and leaves hotbar slot 4 empty.
		assertNull(item(p, 4));
	}

	@Test
	void nuclearWarhead() {
		Watcher watcher = new Watcher();
		// The watcher is registered under the plugin so it receives the warhead's irradiation and
		// blast events.
		Bukkit.getPluginManager().registerEvents(watcher, Main.apiInstance);
		List<RegionIrradiateEvent> regions = watcher.regions;
		List<NukeExplodeEvent> blasts = watcher.blasts;
		Player p = fresh("Oppie", 1400);
		give(p, "nuclearwarhead");
		p.getWorld().getBlockAt(1410, 70, 0).setType(Material.STONE);
		act(p, "place 1410 71 0", "tick 1");
		ArmorStand stand = (ArmorStand) p.getWorld().getNearbyEntities(new Location(p.getWorld(), 1410.5, 71, 0.5), 1, 1, 1).iterator().next();
		assertEquals("§710.0", stand.getCustomName());
		run("tick 100");
		// The countdown drops from 10.0 to 5.0 over 100 ticks, since 20 ticks make one second.
		assertEquals("§75.0", stand.getCustomName());
		run("tick 100");
		assertTrue(stand.isDead());
		assertEquals(1, regions.size());
		assertEquals(12000, regions.get(0).getDuration());
		assertEquals(10, blasts.get(0).getYield());
		// After 200 ticks in all the warhead goes off: one irradiated region with duration 12000,
		// a blast with yield 10, and the stone beneath destroyed.
		assertEquals(Material.AIR, p.getWorld().getBlockAt(1410, 70, 0).getType());

		// A wrench disarms it
		Player q = fresh("Wrenchy", 1500);
		give(q, "nuclearwarhead");
		give(q, "wrench");
		act(q, "place 1503 70 0", "hold 1");
		Entity armed = q.getWorld().getNearbyEntities(new Location(q.getWorld(), 1503.5, 70, 0.5), 1, 1, 1).iterator().next();
		act(q, "interact " + armed.getEntityId(), "tick 220");
		assertTrue(armed.isDead());
		// Using the wrench stops this warhead; after 220 ticks, longer than the 200-tick
		// countdown, there is still only the first blast, and the player is unharmed.
		assertEquals(1, blasts.size());
		assertEquals(20, q.getHealth());
	}

	@Test
	void warheadDisabledOrBlacklisted() {
		Player p = fresh("Trinity", 1600);
		give(p, "nuclearwarhead 2");
		Main.apiInstance.getConfig().set("Variables.Radiation.Nuclear-Warhead.Blacklist-Worlds", List.of("world"));
		assertTrue(act(p, "place 1602 70 0").contains("This cannot be used in this world."));
		Main.apiInstance.getConfig().set("Variables.Radiation.Nuclear-Warhead.Blacklist-Worlds", List.of());
		Main.apiInstance.getConfig().set("Variables.Radiation.Nuclear-Warhead.Enabled", false);
		act(p, "place 1602 70 0");
		// The switch is turned back on before the assertions, so a failure would not leave
		// warheads disabled.
		Main.apiInstance.getConfig().set("Variables.Radiation.Nuclear-Warhead.Enabled", true);
		assertEquals(Material.AIR, p.getWorld().getBlockAt(1602, 70, 0).getType());
		assertEquals(2, item(p, 0).getAmount());
		// Neither attempt placed a block or spawned a countdown entity, and both warheads are
		// still in hand.
		assertTrue(p.getWorld().getNearbyEntities(new Location(p.getWorld(), 1602.5, 70, 0.5), 1, 1, 1).isEmpty());
	}

	@Test
	void radioactiveArrowsAndIodinePills() {
		Player p = fresh("Archer", 1700);
		p.getInventory().setItem(0, new ItemStack(Material.BOW));
		give(p, "radioactivearrow");
		p.getInventory().addItem(new ItemStack(Material.ARROW));
		Zombie target = zombie(p, 5);
		act(p, "shoot");
		assertEquals(14, target.getHealth());
		assertNotNull(effect(target, PotionEffectType.WITHER));
		// The first shot uses the radioactive arrow: 6 damage (20 to 14) plus wither, and its slot
		// is now empty.
		assertNull(item(p, 1));
		target.remove();
		target = zombie(p, 5);
		act(p, "shoot");
		assertEquals(14, target.getHealth());
		// The second shot uses the plain arrow, which does the same 6 damage but adds no effect.
		assertTrue(target.getActivePotionEffects().isEmpty());
		assertFalse(p.getInventory().contains(Material.ARROW));

		Main.apiInstance.getConfig().set("Variables.Radiation.Regions.Time", 150);
		give(p, "iodinepill 2");
		act(p, "hold 1");
		assertTrue(act(p, "right", "tick 1").contains("Iodine protects you for 1m 15s."));
		assertEquals(1, item(p, 1).getAmount());
		assertTrue(printed().contains("[action bar to Archer] "));
		assertTrue(act(p, "right").contains("You already took an iodine pill."));
		assertEquals(1, item(p, 1).getAmount());
		// The protection lasts 1m 15s, which is 75 × 20 = 1500 ticks, so it has worn off by the
		// end of this tick.
		assertTrue(run("tick 1500").contains("The iodine pill wore off."));
		Main.apiInstance.getConfig().set("Variables.Radiation.Regions.Time", 600);
	}

	@Test
	void foodAndLunchbox() {
		Player p = fresh("Chef", 1800);
		give(p, "baguette");
		give(p, "tinnedbeef");
		give(p, "lunchbox");
		p.setFoodLevel(2);
		act(p, "eat", "tick 1");
		// The baguette raises food from 2 to 17, a gain of 15.
		assertEquals(17, p.getFoodLevel());
		p.setFoodLevel(2);
		act(p, "hold 1", "eat", "tick 1");
		assertEquals(18, p.getFoodLevel());
		// The tinned beef raises food from 2 to 18 and leaves a Titanium Can in slot 0.
		assertEquals("§fTitanium Can", item(p, 0).getItemMeta().getDisplayName());
		give(p, "baguette 3");
		p.setFoodLevel(15);
		act(p, "hold 2", "right", "tick 1", "click 55 shift", "tick 1", "close");
		assertEquals(20, p.getFoodLevel());
		// Depositing the baguettes tops food up from 15 to 20, and the lunchbox lore shows 500 of
		// 1000 stored.
		assertEquals("§7500 §8/ §71000", item(p, 2).getItemMeta().getLore().get(0));
		assertEquals(1, item(p, 1).getAmount());
		// A hunger drop is cancelled, for 100 calories
		FoodLevelChangeEvent hunger = new FoodLevelChangeEvent(p, 19, null);
		Bukkit.getPluginManager().callEvent(hunger);
		assertTrue(hunger.isCancelled());
		// Cancelling the drop from 20 to 19 takes 100 from the store, leaving 400.
		assertEquals("§7400 §8/ §71000", item(p, 2).getItemMeta().getLore().get(0));
	}
}
