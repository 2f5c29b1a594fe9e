/*
 * Tests the planet environment: oxygen and vacuum, gravity, radiation, acid rain, temperature, the
 * status HUD, per-world rules, mobs, death messages, terrain, loot structures and ore drops. Each
 * test drives players with text commands given to run and advances the server with "tick N" so the
 * plugin's periodic scans fire. It then checks the console text that run returns for titles,
 * action bars and death messages, along with health, potion effects, tank charge, entities and
 * blocks. Tests share the moon, mars, world and space_station worlds, so each puts its players and
 * spawned entities at its own coordinates.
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
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.TankManager;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.NBConstant;

import standin.v1_20_R1.StandinCreeper;
import standin.v1_20_R1.StandinPlayer;
import standin.v1_20_R1.StandinWorld;

// The planet environment, driven by players on planet worlds and ticks
class EnvironmentTest extends ServerTest {

	// The player, on an empty inventory at x 0.5+dx, z 0.5+dz of the world, puts on each piece by right-clicking it
	private static Player wearing(String name, String world, int dx, int dz, String... pieces) {
		// The inventory is cleared so each given piece should land in the first free slot, where
		// the following right-click can wear it; wearing a piece frees that slot again for the
		// next one.
		Player p = player(name);
		p.getInventory().clear();
		// Adding 0.5 centres the player on the block; y 80 is at or above the highest ground that
		// planetTerrain allows.
		run(name + " tp " + (dx + 0.5) + " 80 " + (dz + 0.5) + " " + world);
		for (String piece : pieces) {
			run("space give " + name + " " + piece, name + " right");
		}
		return p;
	}

	// The player stands in a two-block pocket dug out of the rock at x, z, under the reach of any crater
	private static Player inPocket(String name, String world, int x, int z) {
		Player p = player(name);
		// planetTerrain keeps the ground at y 10 or higher even inside craters, so after the two
		// breaks the player stands in a rock-enclosed air gap at y 5 to 6 that is open to neither
		// vacuum nor sky.
		run(name + " tp " + (x + 0.5) + " 5 " + (z + 0.5) + " " + world, name + " break " + x + " 5 " + z, name + " break " + x + " 6 " + z);
		return p;
	}

	/**
	 * Returns the first active effect of that type, or null when there is none; callers that chain
	 * getAmplifier on the result fail with an exception if the effect is absent.
	 */
	private static PotionEffect effect(Player p, PotionEffectType type) {
		for (PotionEffect effect : p.getActivePotionEffects()) {
			if (effect.getType() == type) return effect;
		}
		return null;
	}

	/**
	 * Gives a light tank, then takes the first inventory stack that TankManager accepts as a tank.
	 * It uses the IgnoreZero check so that a zero charge, as in tank(empty, 0), still counts. It
	 * then sets that stack's charge.
	 */
	private static ItemStack tank(Player p, int charge) {
		run("space give " + p.getName() + " lightTank");
		for (ItemStack tank : p.getInventory().getContents()) {
			if (TankManager.isTankIgnoreZero(Main.apiInstance, tank)) {
				EnergizedItem.setCharge(tank, charge);
				return tank;
			}
		}
		// Reached only when no inventory stack passes the tank check, which fails the calling
		// test.
		throw new AssertionError("no tank given");
	}

	@Test
	void vacuumAndOxygenSupply() {
		// One second (20 ticks) unprotected on the moon must show the no-oxygen title and cost at
		// least 2 health, so health is 18 or less.
		String out = run("Vac tp 0.5 80 0.5 moon", "tick 20");
		assertTrue(out.contains("[title to Vac] No oxygen! | Find air or wear a suit"), out);
		assertTrue(player("Vac").getHealth() <= 18);

		// a full airtight suit breathes from the tank, one charge a scan
		Player suited = wearing("Suited", "moon", 4, 0, "voyager1Helmet", "voyager1Chestplate", "voyager1Leggings", "voyager1Boots");
		tank(suited, 100);
		out = run("tick 20");
		assertFalse(out.contains("[title to Suited]"), out);
		// A tank set to 100 reads 99 after the 20-tick window, so exactly one scan drew from it.
		assertEquals(99, EnergizedItem.getCharge(TankManager.getTank(Main.apiInstance, suited)));

		// a sealed room needs no suit
		inPocket("Sealed", "moon", 8, 8);
		// Forty ticks is two scans, and neither may send the sealed player a no-oxygen title.
		assertFalse(run("tick 40").contains("[title to Sealed]"));
	}

	@Test
	void vacuumSparesCreativeAndMaskedPlayersButNotAnEmptyTank() {
		// A creative player stands in the same vacuum with no gear and must not get the title.
		run("Builder tp 0.5 80 12.5 moon", "gamemode creative Builder");
		assertFalse(run("tick 20").contains("[title to Builder]"));

		Player empty = wearing("Empty", "moon", 4, 12, "voyager1Helmet", "voyager1Chestplate", "voyager1Leggings", "voyager1Boots");
		// The suit is airtight, but a tank at charge 0 has nothing to breathe from, so the title
		// appears.
		tank(empty, 0);
		assertTrue(run("tick 20").contains("[title to Empty] No oxygen!"));

		Player masked = wearing("Masked", "moon", 8, 12, "mask");
		assertNotNull(masked.getInventory().getHelmet());
		ItemStack tank = tank(masked, 5);
		String out = run("tick 20");
		assertFalse(out.contains("[title to Masked]"), out);
		// The mask alone is enough to draw from the tank: its charge goes from 5 to 4 in one scan.
		assertEquals(4, EnergizedItem.getCharge(tank));
	}

	@Test
	void gravityAndGBoots() {
		Player p = wearing("Floaty", "moon", 0, 20, "gBoots");
		run("tick 10");
		// moon: microgravity level 2 and jump boost level 1
		assertEquals(253, effect(p, PotionEffectType.SLOW_FALLING).getAmplifier());
		assertEquals(1, effect(p, PotionEffectType.JUMP).getAmplifier());

		// sneaking switches the G-Boots on: normal gravity again
		run("Floaty sneak");
		assertTrue(p.getInventory().getBoots().getItemMeta().getLore().contains("§fG-Boots (on)"));
		run("tick 40");
		// Forty ticks after sneaking the slow-falling effect must be gone and gravity back on.
		assertNull(effect(p, PotionEffectType.SLOW_FALLING));
		assertTrue(p.hasGravity());

		// dropped items float
		run("Floaty hold dirt", "Floaty drop");
		// Keeps the last dirt item found; if none was dropped, drop stays null and the next line
		// fails with an exception.
		Item drop = null;
		for (Entity e : p.getWorld().getEntities()) {
			if (e instanceof Item && ((Item) e).getItemStack().getType() == Material.DIRT) drop = (Item) e;
		}
		assertFalse(drop.hasGravity());

		// an arrow shot flies without gravity
		Player archer = inPocket("Archer", "moon", 12, 20);
		run("Archer hold bow");
		// The bow needs an arrow in the inventory before the shoot action can fire.
		archer.getInventory().addItem(new ItemStack(Material.ARROW));
		run("Archer shoot");
		assertTrue(archer.getWorld().getEntities().stream().anyMatch(e -> e.getType() == EntityType.ARROW && !e.hasGravity()));
	}

	@Test
	void radiation() {
		Player p = wearing("Glowing", "world", 0, 30);
		// Only carrying uranium dust in the overworld must give wither at amplifier 2 plus poison,
		// weakness, nausea and blindness within 40 ticks.
		run("space give Glowing uraniumDust", "tick 40");
		assertEquals(2, effect(p, PotionEffectType.WITHER).getAmplifier());
		for (PotionEffectType type : new PotionEffectType[] { PotionEffectType.POISON, PotionEffectType.WEAKNESS, PotionEffectType.CONFUSION, PotionEffectType.BLINDNESS }) {
			assertNotNull(effect(p, type), type.getName());
		}
		assertTrue(p.getHealth() < 20);

		// full Hazmat protects on a radioactive planet; without it the planet irradiates
		Player hazmat = wearing("Hazmat", "mars", 0, 30, "hazmatHelmet", "hazmatChestplate", "hazmatLeggings", "hazmatBoots");
		// Wearing only the helmet leaves the set incomplete, so mars radiation still gives
		// weakness.
		Player bare = wearing("Bare", "mars", 4, 30, "hazmatHelmet");
		run("tick 40");
		assertNull(effect(hazmat, PotionEffectType.WEAKNESS));
		assertNotNull(effect(bare, PotionEffectType.WEAKNESS));
	}

	@Test
	void acidRain() {
		StandinWorld mars = (StandinWorld) Bukkit.getWorld("mars");
		// The storm is set on the shared mars world, so the finally block clears it even if an
		// assertion fails, keeping rain out of later tests there.
		try {
			mars.setStorm(true);
			Player p = wearing("Acid", "mars", 0, 40, "hazmatHelmet", "hazmatChestplate", "hazmatLeggings", "hazmatBoots");
			run("tick 40");
			// acid rain, not radiation (Hazmat keeps that off)
			assertEquals(2, effect(p, PotionEffectType.POISON).getAmplifier());
			assertNotNull(effect(p, PotionEffectType.WITHER));
			assertNull(effect(p, PotionEffectType.WEAKNESS));

			// under a roof the rain does not reach
			mars.getBlockAt(0, 90, 40).setType(Material.STONE);
			// Health is reset so the next 40 ticks are judged on the poison effect alone.
			p.setHealth(20);
			run("tick 40");
			assertNull(effect(p, PotionEffectType.POISON));

			// a raincoat keeps the rain off and wears out
			Player coat = wearing("Coat", "mars", 4, 40, "raincoat");
			// Thirty rounds of 20 ticks is 600 ticks in the rain, with health restored each round
			// so the wearer survives long enough for the coat to take wear.
			for (int i = 0; i < 30; i++) {
				run("tick 20");
				coat.setHealth(20);
			}
			// getDurability returns damage taken, so any value above 0 means the raincoat has
			// worn.
			assertTrue(coat.getInventory().getChestplate().getDurability() > 0);
		} finally {
			mars.setStorm(false);
		}
	}

	@Test
	void planetTemperature() {
		Player cold = inPocket("Cold", "moon", 16, 16);
		Player warm = inPocket("Warm", "moon", 24, 16);
		// The wooly set is put on inline, because wearing() would teleport the player out of the
		// pocket.
		warm.getInventory().clear();
		for (String piece : new String[] { "woolyHat", "woolyJacket", "woolyLeggings", "woolyBoots" }) {
			run("space give Warm " + piece, "Warm right");
		}
		String out = run("tick 80");
		// Both players are sealed from vacuum, so the absence of a title shows that Cold's health
		// loss comes from the cold, while the wooly set keeps Warm at 20.
		assertFalse(out.contains("[title to Cold]"), out);
		assertTrue(cold.getHealth() < 20);
		assertEquals(20, warm.getHealth());
	}

	@Test
	void statusHud() {
		Player p = wearing("Hud", "world", 0, 50, "gBoots");
		String out = run("tick 5");
		// Alone, disabled G-Boots give an action bar of the G-Boots alignment glyph followed by
		// the disabled glyph.
		assertTrue(out.contains("[action bar to Hud] " + NBConstant.GBOOT_ALIGN.getUnicode() + NBConstant.HUD_GBOOTS_DISABLED.getUnicode()), out);

		// a half-full tank and G-Boots switched on
		tank(p, 150);
		out = run("Hud sneak", "tick 5");
		// With a tank set to 150 and the boots switched on by sneaking, the bar uses the two-item
		// alignment glyph, then the HUD_OXYGEN_7 glyph, then the enabled G-Boots glyph.
		assertTrue(out.contains("[action bar to Hud] " + NBConstant.TWOHUD_ALIGN.getUnicode() + NBConstant.HUD_OXYGEN_7.getUnicode() + NBConstant.HUD_GBOOTS_ENABLED.getUnicode()), out);

		wearing("NoHud", "world", 4, 50);
		// A player with no tank and no G-Boots gets no action bar at all.
		assertFalse(run("tick 5").contains("[action bar to NoHud]"));
	}

	@Test
	void planetWorldRules() {
		// mars prevents passive mobs, the moon does not
		World mars = Bukkit.getWorld("mars");
		Entity calf = mars.spawnEntity(new Location(mars, 0.5, 80, 60.5), EntityType.COW);
		// The cow is missing from the world's entity list, which shows mars stopped the spawn.
		assertFalse(mars.getEntities().contains(calf));
		Entity cow = Bukkit.getWorld("moon").spawnEntity(new Location(Bukkit.getWorld("moon"), 0.5, 80, 60.5), EntityType.COW);
		assertTrue(cow.getWorld().getEntities().contains(cow));
		cow.remove();

		// the moon prevents crops from growing, mars does not
		for (String world : new String[] { "moon", "mars" }) {
			Block wheat = Bukkit.getWorld(world).getBlockAt(0, 90, 60);
			wheat.setType(Material.WHEAT);
			// The grow event is built and fired directly through the plugin manager, so the test
			// sees whether a listener cancels it without waiting for real crop growth.
			BlockGrowEvent grow = new BlockGrowEvent(wheat, wheat.getState());
			Bukkit.getPluginManager().callEvent(grow);
			assertEquals(world.equals("moon"), grow.isCancelled(), world);

			// a creeper's blast on mars (enhanced creepers) reaches 5 blocks away, on the moon it does not
			World at = Bukkit.getWorld(world);
			// The stone sits at z 65 and the creeper at z 60.5, 4.5 blocks apart, so the stone is
			// broken only where the blast radius is enlarged.
			at.getBlockAt(0, 100, 65).setType(Material.STONE);
			((StandinCreeper) at.spawnEntity(new Location(at, 0.5, 100, 60.5), EntityType.CREEPER)).explode();
			assertEquals(world.equals("mars") ? Material.AIR : Material.STONE, at.getBlockAt(0, 100, 65).getType(), world);
		}
	}

	private static List<LivingEntity> deadAstronauts(World world) {
		List<LivingEntity> found = new ArrayList<>();
		for (Entity e : world.getEntities()) {
			// A name match alone is not enough: the entity must also be a zombie, which makes the
			// cast to LivingEntity valid.
			if (e.getType() == EntityType.ZOMBIE && "Dead Astronaut".equals(e.getCustomName())) found.add((LivingEntity) e);
		}
		return found;
	}

	@Test
	void deadAstronauts() {
		World moon = Bukkit.getWorld("moon");
		// Turning a zombie into a dead astronaut is left to chance, so zombies are spawned up to
		// 300 times until one appears; get(0) then throws if none did.
		for (int i = 0; i < 300 && deadAstronauts(moon).isEmpty(); i++) {
			moon.spawnEntity(new Location(moon, 0.5, 80, 70.5), EntityType.ZOMBIE);
		}
		LivingEntity astronaut = deadAstronauts(moon).get(0);
		assertEquals(30, astronaut.getHealth());
		assertEquals("§f§fVoyager 5 Boots", astronaut.getEquipment().getBoots().getItemMeta().getDisplayName());

		// mars has no dead astronauts: its zombies stay zombies
		World mars = Bukkit.getWorld("mars");
		for (int i = 0; i < 100; i++) {
			Entity zombie = mars.spawnEntity(new Location(mars, 0.5, 80, 70.5), EntityType.ZOMBIE);
			// Every one of the 100 mars zombies must stay in the world, so none of them was
			// replaced.
			assertTrue(mars.getEntities().contains(zombie));
		}
		assertTrue(deadAstronauts(mars).isEmpty());
	}

	@Test
	void deathMessagesAndRespawn() {
		// insulated against the cold, so the vacuum is what kills
		Player p = wearing("Goner", "moon", 0, 80, "woolyHat", "woolyJacket", "woolyLeggings", "woolyBoots");
		// The wooly set rules out cold damage, so 220 ticks of vacuum alone kills and gives the
		// breathing death message.
		assertTrue(run("tick 220").contains("Goner could not breathe in space"));
		((StandinPlayer) p).setPermission("space.guide", true);
		run("Goner respawn");
		assertEquals("world", p.getWorld().getName());
		assertTrue(p.hasGravity());
		assertEquals("§bSpace Guide", p.getInventory().getItem(0).getItemMeta().getDisplayName());

		wearing("Glow", "world", 0, 80);
		run("space give Glow uraniumDust");
		assertTrue(run("tick 300").contains("Glow died of radiation"));
	}

	@Test
	void planetTerrain() {
		World moon = Bukkit.getWorld("moon");
		List<Material> rock = List.of(Material.STONE, Material.COBBLESTONE, Material.ANDESITE, Material.GRAVEL);
		// Checks four diagonal columns: x = z = 300, 313, 326 and 339.
		for (int x = 300; x < 340; x += 13) {
			assertEquals(Material.BEDROCK, moon.getBlockAt(x, 0, x).getType());
			int ground = moon.getHighestBlockYAt(x, x);
			// craters may cut the ground down by up to 24 blocks
			assertTrue(ground >= 10 && ground <= 80, "ground at " + ground);
			Material under = moon.getBlockAt(x, 5, x).getType();
			// At y 5 the block must be one of the four rock types or any material whose name ends
			// in _ORE.
			assertTrue(rock.contains(under) || under.name().endsWith("_ORE"), under.name());
		}
		World station = Bukkit.getWorld("space_station");
		for (int y = 0; y < 255; y += 5) {
			assertEquals(Material.AIR, station.getBlockAt(300, y, 300).getType());
		}

		// the same seed gives the same planet
		World twin = new WorldCreator("moon_twin").seed(moon.getSeed()).generator(Main.apiInstance.getDefaultWorldGenerator("moon_twin", null)).createWorld();
		assertEquals(moon.getHighestBlockYAt(700, 700), twin.getHighestBlockYAt(700, 700));
	}

	@Test
	void structuresWithLoot() {
		World mars = Bukkit.getWorld("mars");
		List<ItemStack> loot = new ArrayList<>();
		// about 1 chunk in 375 gets a UFO or a lab with chests: 4096 chunks make missing them all unlikely
		for (int x = 2000; x < 2000 + 64 * 16; x++) {
			for (int z = 2000; z < 2000 + 64 * 16; z++) {
				for (int y = 1; y < 90; y++) {
					Block block = mars.getBlockAt(x, y, z);
					if (block.getType() == Material.CHEST) {
						for (ItemStack item : ((Chest) block.getState()).getInventory().getContents()) {
							if (item != null) loot.add(item);
						}
					}
				}
			}
		}
		assertFalse(loot.isEmpty());
		List<String> names = new ArrayList<>();
		// Each entry is the material name, a colon and any display name, so the check below can
		// match on material prefix or on display-name text.
		loot.forEach(item -> names.add(item.getType() + ":" + (item.hasItemMeta() ? item.getItemMeta().getDisplayName() : "")));
		assertTrue(names.stream().anyMatch(n -> n.startsWith("IRON_INGOT") || n.startsWith("BREAD") || n.contains("Circuit Board")), names.toString());
	}

	private static int customDrops(World world, ItemStack raw) {
		int found = 0;
		for (Entity e : world.getEntities()) {
			if (e instanceof Item) {
				// Counts the drops that match the raw item, and removes every dropped item whether
				// it matches or not, so the next call counts from zero.
				if (((Item) e).getItemStack().isSimilar(raw)) found++;
				e.remove();
			}
		}
		return found;
	}

	@Test
	void customOreDrops() {
		ItemStack raw = Main.apiInstance.getItems().rawAluminiumAlloy;
		World moon = Bukkit.getWorld("moon");
		run("Miner tp 0.5 100 90.5 moon", "Miner hold iron_pickaxe");
		int drops = 0;
		// The custom drop comes by chance, so mining repeats up to 300 times; the ore is replaced
		// each round because breaking leaves air, and exactly one drop is expected from the round
		// that stops the loop.
		for (int i = 0; i < 300 && drops == 0; i++) {
			moon.getBlockAt(0, 100, 92).setType(Material.IRON_ORE);
			run("Miner break 0 100 92");
			drops = customDrops(moon, raw);
		}
		assertEquals(1, drops);

		// ore placed by a player never gives them
		run("Miner hold iron_ore 64");
		for (int i = 0; i < 60; i++) {
			run("Miner place 0 100 93", "Miner break 0 100 93");
		}
		assertEquals(0, customDrops(moon, raw));

		// nor does ore on a planet without custom ores
		World earth = Bukkit.getWorld("world");
		run("Miner tp 0.5 100 90.5 world", "Miner hold iron_pickaxe");
		for (int i = 0; i < 60; i++) {
			earth.getBlockAt(0, 100, 92).setType(Material.IRON_ORE);
			run("Miner break 0 100 92");
		}
		assertEquals(0, customDrops(earth, raw));
	}
}
