/*
 * Plays through the plugin's placeable blocks, GUIs and enchantments with scripted player actions
 * and checks blocks, armour stands, drops, inventories and saved files. fresh makes an operator
 * with an empty inventory; act sends each step as that player unless it is a tick or a "Name:
 * command" line. Many custom blocks show up as a BARRIER block with an armour stand carrying the
 * item, which stand() finds. Click numbers are raw slots: the top inventory comes first, and the
 * player's inventory follows it, with the hotbar last.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

import com.solvatro.space.main.Main;

import standin.v1_20_R1.StandinWorld;

// Placeable blocks, crafting and enchantments. Each player acts at its own spot (x), high in the air at y 100.
class BlocksAndCraftingTest extends ServerTest {

	/**
	 * Fetches the plugin from the plugin manager by its registered name.
	 */
	private static Main main() {
		return (Main) Bukkit.getPluginManager().getPlugin("Space");
	}

	// A player who joined, is an operator (for /space give and the GUIs) and holds nothing, standing at x 100 3
	private static Player fresh(String name, int x) {
		Player p = player(name);
		// The player stands at z 3, three blocks from the z 0 row where most actions happen.
		run("op " + name, name + " tp " + x + " 100 3");
		p.getInventory().clear();
		return p;
	}

	private static String act(Player p, String... actions) {
		StringBuilder out = new StringBuilder();
		for (String action : actions) {
			// Ticks and lines holding ": " run as written; any other step is prefixed with the
			// player's name. The outputs are concatenated in order.
			out.append(action.startsWith("tick") || action.contains(": ") ? run(action) : run(p.getName() + " " + action));
		}
		return out.toString();
	}

	private static Material block(Player p, int x, int y, int z) {
		return p.getWorld().getBlockAt(x, y, z).getType();
	}

	// The stand in the block at x y z, or null
	private static ArmorStand stand(Player p, int x, int y, int z) {
		for (Entity e : p.getWorld().getEntities()) {
			// Compares the block that contains the stand's location, so any stand inside that
			// block matches, and the first one found is returned.
			if (e instanceof ArmorStand && e.getLocation().getBlock().equals(p.getWorld().getBlockAt(x, y, z))) {
				return (ArmorStand) e;
			}
		}
		return null;
	}

	// The dropped stacks within 2 blocks of x y z
	private static List<ItemStack> drops(Player p, int x, int y, int z) {
		List<ItemStack> found = new ArrayList<>();
		// The box reaches 2 blocks in each direction from the block's corner location.
		for (Entity e : p.getWorld().getNearbyEntities(p.getWorld().getBlockAt(x, y, z).getLocation(), 2, 2, 2)) {
			if (e instanceof Item) {
				found.add(((Item) e).getItemStack());
			}
		}
		return found;
	}

	private static String lore(ItemStack item) {
		// Strips only the grey code §7; other colour codes remain in the text.
		return item.getItemMeta().hasLore() ? String.join("|", item.getItemMeta().getLore()).replace("§7", "") : "";
	}

	// How many of the player's items are of the kind given (for a plain stack: of its material)
	private static int count(Player p, ItemStack like) {
		int n = 0;
		for (ItemStack item : p.getInventory().getContents()) {
			// Items with meta must be isSimilar, which ignores amount; a plain stack such as new
			// ItemStack(Material.DIRT) counts every item of that material.
			n += item != null && (like.hasItemMeta() ? like.isSimilar(item) : item.getType() == like.getType()) ? item.getAmount() : 0;
		}
		return n;
	}

	private static Inventory top(Player p) {
		return p.getOpenInventory().getTopInventory();
	}

	@Test
	void elevators() {
		Player p = fresh("Ella", 0);
		// Two elevators, five blocks apart vertically.
		act(p, "Ella: space give Ella elevator 2", "place 0 100 0", "place 0 105 0", "tick 1");
		assertEquals(Material.BARRIER, block(p, 0, 105, 0));
		// A small upward move on the lower elevator lifts the player onto the upper one: y 106
		// stands on the elevator at 105.
		act(p, "tp 0.5 101 0.5", "move 0.5 101.4 0.5");
		assertEquals(106, p.getLocation().getY());
		act(p, "sneak");
		// Sneaking takes the player back down to 101, which stands on the lower elevator.
		assertEquals(101, p.getLocation().getY());
		// No elevator further below: sneaking again leaves the player there
		act(p, "sneak", "sneak");
		assertEquals(101, p.getLocation().getY());
		// Right-clicking with red dye recolours the elevator's helmet and uses up the dye.
		act(p, "sneak", "hold red_dye", "right 0 100 0");
		assertTrue(stand(p, 0, 100, 0).getEquipment().getHelmet().isSimilar(main().getItems().elevator_red));
		assertEquals(0, count(p, new ItemStack(Material.RED_DYE)));
	}

	@Test
	void elevatorsOnlyWithinRange() {
		Player p = fresh("Rangy", 10);
		act(p, "Rangy: space give Rangy elevator 2", "place 10 100 0", "place 10 117 0", "tick 1", "tp 10.5 101 0.5", "move 10.5 101.4 0.5");
		// Seventeen blocks apart is out of range, so the move goes through unchanged and no lift
		// happens.
		assertEquals(101.4, p.getLocation().getY(), 0.001);
	}

	@Test
	void airlockDoors() {
		Player p = fresh("Al", 20);
		act(p, "Al: space give Al airlockDoor 2", "place 20 100 0", "place 21 100 0");
		// A door is two blocks tall: placing at y 100 also fills y 101 with a barrier.
		assertEquals(Material.BARRIER, block(p, 21, 101, 0));
		// Opening one door also opens its neighbour; 12 ticks is enough for both to slide.
		act(p, "right 20 100 0", "tick 12");
		// Both doors slid down two blocks, leaving the doorway open
		assertEquals(Material.AIR, block(p, 20, 101, 0));
		assertEquals(Material.AIR, block(p, 21, 100, 0));
		assertNull(stand(p, 21, 100, 0));
		// After 140 more ticks the doors have closed again, each block and stand back in place.
		act(p, "tick 140");
		assertEquals(Material.BARRIER, block(p, 20, 100, 0));
		assertEquals(Material.BARRIER, block(p, 21, 101, 0));
		assertEquals("AirLockDoor", stand(p, 21, 100, 0).getCustomName());
		// Power from a lever next to a door opens it too
		act(p, "hold lever", "place 20 100 1", "right 20 100 1", "tick 2");
		assertEquals(Material.AIR, block(p, 20, 100, 0));
	}

	@Test
	void storageBlocksAndTrashCan() throws Exception {
		Player p = fresh("Barry", 40);
		Player other = fresh("Otto", 40);
		// Hands the diamonds to the first hotbar slot and then moves to slot 1, so the right-click
		// opens the barrel with an empty hand.
		act(p, "Barry: space give Barry palladiumBarrel", "place 40 100 0", "tick 1", "hold diamond 5", "hold 1", "right 40 100 0");
		// 54 slots; the player's raw slots start after them, so 81 = 54 + 27 is the first hotbar
		// slot, where the diamonds are.
		assertEquals(54, top(p).getSize());
		// A barrel that is already open refuses a second user.
		assertTrue(act(other, "right 40 100 0").contains("Someone else is using this."));
		act(p, "click 81", "click 0", "close");
		// Closing saves the contents under the barrel's title.
		String stored = Files.readString(dataFile("inventorystorage.yml").toPath());
		assertTrue(stored.contains("Title: Palladium Barrel") && stored.contains("type: DIAMOND"), stored);
		act(other, "right 40 100 0");
		assertEquals(Material.DIAMOND, top(other).getItem(0).getType());
		// The left-click breaks the barrel.
		act(other, "close", "left 40 100 0");
		assertEquals(Material.AIR, block(p, 40, 100, 0));
		List<ItemStack> dropped = drops(p, 40, 100, 0);
		// Breaking drops the stored stack as well as the barrel item.
		assertTrue(dropped.stream().anyMatch(i -> i.getType() == Material.DIAMOND && i.getAmount() == 5), dropped.toString());
		assertTrue(dropped.stream().anyMatch(i -> i.isSimilar(main().getItems().palladiumBarrel)), dropped.toString());
		// The barrel's saved entry is removed once it is broken.
		assertFalse(Files.readString(dataFile("inventorystorage.yml").toPath()).contains("Palladium Barrel"));
		// The Titanium Workbench keeps its grid for the next user
		act(p, "hold 0", "Barry: space give Barry titaniumWorkbench", "place 42 100 0", "tick 1", "hold dirt", "right 42 100 0", "click 37", "click 5", "close");
		act(other, "right 42 100 0");
		// Otto sees the dirt Barry left in the grid.
		assertEquals(Material.DIRT, top(other).getItem(5).getType());
		act(other, "close");
		// The trash can deletes what was put in on close
		p.getInventory().clear();
		// Moves the dirt into the trash can, then closes it.
		act(p, "hold dirt 3", "Barry: space gui trashcan", "click 54", "click 0", "close");
		assertFalse(p.getInventory().contains(Material.DIRT));
		// Nobody is not an operator.
		assertTrue(run("Nobody: space gui trashcan").contains("You need the permission space.gui.trashcan."));
	}

	@Test
	void atomiser() {
		Player p = fresh("Adam", 60);
		// 72 is the first hotbar slot after the 45-slot top; the two blocks go into input slot 20,
		// and the 3x3 output at 14-16, 23-25 and 32-34 shows the recipe.
		act(p, "Adam: space give Adam aluminiumAlloyBlock 2", "Adam: space gui atomiser", "click 72", "click 20", "tick 2");
		for (int slot : new int[] { 14, 15, 16, 23, 24, 25, 32, 33, 34 }) {
			assertTrue(top(p).getItem(slot).isSimilar(main().getItems().aluminiumAlloyIngot));
			// Every grid slot holds 2 ingots, one per block, so all nine slots together hold 9 × 2
			// = 18.
			assertEquals(2, top(p).getItem(slot).getAmount());
		}
		// A click in the player's own inventory leaves the player's items alone
		p.getInventory().setItem(20, new ItemStack(Material.DIRT));
		// The tick lets any reaction to the click run before the player's slot 20 is checked.
		act(p, "click 50", "tick 1");
		assertEquals(Material.DIRT, p.getInventory().getItem(20).getType());
		// Taking any ingredient destroys the input; the rest comes back on close
		act(p, "click 15", "tick 1");
		// Taking an ingredient with slot 15 has used up the input in slot 20.
		assertNull(top(p).getItem(20));
		// Puts the ingredient held on the cursor into the next hotbar slot, then closes so the
		// rest is returned.
		act(p, "click 73", "close");
		// All 18 ingots end up with the player: the one taken plus the rest returned on close.
		assertEquals(18, count(p, main().getItems().aluminiumAlloyIngot));
		// The command checks the trash can's permission
		assertTrue(run("Nobody: space gui atomiser").contains("You need the permission space.gui.trashcan."));
	}

	@Test
	void atomiserLeavesEmptyRecipeSlotsEmpty() {
		Player p = fresh("Cell", 65);
		// A battery breaks down into a grid where some slots stay empty.
		act(p, "Cell: space give Cell battery", "Cell: space gui atomiser", "click 72", "click 20", "tick 2");
		// An empty slot of the recipe shows nothing, not a placeholder.
		assertNull(top(p).getItem(14));
		// Plain redstone compares equal to a fresh stack of one.
		assertEquals(new ItemStack(Material.REDSTONE), top(p).getItem(15));
		assertTrue(top(p).getItem(24).isSimilar(main().getItems().capacitor));
		// Taking the input back clears the grid, and taking any ingredient destroys the input, as with a full grid
		act(p, "click 20", "tick 2");
		assertNull(top(p).getItem(15));
		// Puts the battery back, waits for the grid, then takes the capacitor from slot 24.
		act(p, "click 20", "tick 2", "click 24", "tick 1");
		assertNull(top(p).getItem(20));
		act(p, "click 73", "close");
		// Every ingredient of one battery ends up with the player: 4 ingots, 2 redstone and 1
		// capacitor.
		assertEquals(4, count(p, main().getItems().aluminiumAlloyIngot));
		assertEquals(2, count(p, new ItemStack(Material.REDSTONE)));
		assertEquals(1, count(p, main().getItems().capacitor));
	}

	@Test
	void atomiserNeedsAWholeBatch() {
		Player p = fresh("Fewer", 70);
		// Seven conduits do not make a whole batch, so the grid stays empty.
		act(p, "Fewer: space give Fewer conduit 7", "Fewer: space gui atomiser", "click 72", "click 20", "tick 2");
		assertNull(top(p).getItem(14));
		act(p, "close");
		// On close the input is dropped where the player stands, at z 3, as one stack of 7.
		assertEquals(7, drops(p, 70, 100, 3).get(0).getAmount());
	}

	@Test
	void flagsAndPrinter() {
		Player p = fresh("Flo", 80);
		List<ItemStack> flags = main().getItems().getFlags().getFlags();
		// Slot 19 takes the flag, and slot 12 then shows a design.
		act(p, "Flo: space give Flo flag 3", "Flo: space gui printer", "click 72", "click 19", "tick 2");
		assertTrue(top(p).getItem(12).isSimilar(flags.get(1)));
		// After slot 13 is clicked and the printer closes, all three flags come back as design 2.
		act(p, "click 13", "close", "tick 2");
		ItemStack printed = p.getInventory().getItem(0);
		assertTrue(printed.isSimilar(flags.get(2)));
		assertEquals(3, printed.getAmount());
		// A placed flag is a stand named Flag with no block under it.
		act(p, "place 80 100 0");
		assertEquals("Flag", stand(p, 80, 100, 0).getCustomName());
		assertEquals(Material.AIR, block(p, 80, 100, 0));
		// Anything but a flag lists no designs
		act(p, "hold stone", "Flo: space gui printer", "click 72", "click 19", "tick 2");
		// A non-flag input fills slot 12 with the empty placeholder.
		assertTrue(top(p).getItem(12).isSimilar(main().getItems().gui_nothing_empty));
		act(p, "close");
		assertTrue(run("Nobody: space gui printer").contains("You need the permission space.gui.printer."));
	}

	@Test
	void decorativeBlocksAndChairs() {
		Player p = fresh("Chas", 100);
		act(p, "Chas: space give Chas titaniumBlock 3", "place 100 100 0", "tick 1");
		// A titanium block becomes a barrier with a stand named TitaniumBlock.
		assertEquals(Material.BARRIER, block(p, 100, 100, 0));
		assertEquals("TitaniumBlock", stand(p, 100, 100, 0).getCustomName());
		// Placing uses one of the three blocks.
		assertEquals(2, p.getInventory().getItem(0).getAmount());
		// Breaking removes the stand and drops the block item.
		act(p, "left 100 100 0");
		assertNull(stand(p, 100, 100, 0));
		assertTrue(drops(p, 100, 100, 0).get(0).isSimilar(main().getItems().titaniumBlock));
		p.getInventory().clear();
		// A chair leaves its block as air, so the player can sit on the stand.
		act(p, "Chas: space give Chas chair", "place 102 100 0");
		ArmorStand chair = stand(p, 102, 100, 0);
		assertEquals("Chair", chair.getCustomName());
		assertEquals(Material.AIR, block(p, 102, 100, 0));
		// Placing the only chair empties the slot.
		assertNull(p.getInventory().getItem(0));
		// Interacting with the stand by its entity id mounts the player on it.
		act(p, "interact " + chair.getEntityId());
		assertEquals(chair, p.getVehicle());
	}

	@Test
	void recipesAndSmelting() throws Exception {
		Player p = fresh("Craig", 120);
		act(p, "Craig: space give Craig titaniumWorkbench", "place 120 100 0", "tick 1");
		// Opens the workbench and picks up the 9 ingots from hotbar slot 0 (raw 37); each
		// right-click on grid slots 1..9 then sets down one ingot.
		act(p, "Craig: space give Craig aluminiumAlloyIngot 9", "right 120 100 0", "click 37");
		for (int slot = 1; slot <= 9; slot++) {
			act(p, "click " + slot + " right");
		}
		assertTrue(top(p).getItem(0).isSimilar(main().getItems().aluminiumAlloyBlock));
		// Takes the result from slot 0 and puts it down in hotbar slot 0.
		act(p, "click 0", "click 37");
		assertTrue(p.getInventory().getItem(0).isSimilar(main().getItems().aluminiumAlloyBlock));
		// Shapeless: an ingot and flint anywhere make dust; dust and coal one ingot
		p.getInventory().clear();
		// An ingot in grid slot 5 and flint in slot 9 make dust, since a shapeless recipe takes
		// any slots.
		act(p, "Craig: space give Craig aluminiumAlloyIngot", "click 37", "click 5", "hold flint", "click 37", "click 9");
		assertTrue(top(p).getItem(0).isSimilar(main().getItems().aluminiumAlloyDust));
		// Puts the dust in slot 2 and coal in slot 3 to make one ingot.
		act(p, "click 0", "click 2", "hold coal", "click 37", "click 3");
		assertTrue(top(p).getItem(0).isSimilar(main().getItems().aluminiumAlloyIngot));
		assertEquals(1, top(p).getItem(0).getAmount());
		// Closing after crafting leaves the advancedalloys advancement in the player's save file.
		act(p, "click 0", "click 37", "close");
		String granted = Files.readString(new File(runFolder, "plugins/CrazyAdvancementsAPI/saved_data/space/spaceAdvancementManager/"
				+ p.getUniqueId() + ".txt").toPath());
		assertTrue(granted.contains("space:advancedalloys"), granted);
		// Ingots cannot be placed
		act(p, "place 122 100 0");
		assertEquals(Material.AIR, block(p, 122, 100, 0));
		assertTrue(p.getInventory().getItemInMainHand().isSimilar(main().getItems().aluminiumAlloyIngot));
		// The iterator yields every recipe registered on the server, not only this plugin's, so
		// any new smelting recipe changes the expected 22.
		int smelting = 0;
		for (Iterator<Recipe> it = Bukkit.recipeIterator(); it.hasNext();) {
			Recipe recipe = it.next();
			smelting += recipe instanceof FurnaceRecipe || recipe instanceof BlastingRecipe ? 1 : 0;
		}
		assertEquals(22, smelting);
	}

	@Test
	void enchantingAnvilAndGrindstone() throws Exception {
		File config = dataFile("config.yml");
		// Raising Enchant-Chance from 10 to 100 and reloading makes the table's custom
		// enchantments predictable enough to assert the exact lore.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Enchant-Chance: 10", "Enchant-Chance: 100"));
		Player p = fresh("Enzo", 140);
		run("Enzo: space reload");
		act(p, "hold enchanting_table", "place 140 100 0", "hold anvil", "place 142 100 0", "hold grindstone", "place 144 100 0");
		// 29 is the first hotbar slot after the 2-slot table top; the boots go into slot 0 and are
		// enchanted at cost 5.
		act(p, "hold iron_boots", "right 140 100 0", "click 29", "click 0", "enchant 5");
		assertEquals("", lore(top(p).getItem(0)));
		act(p, "enchant 30");
		// At cost 30 six custom enchantments are added, in this order.
		assertEquals("Void Traversal|Airtight|Hazmat|Insulated|Radioactive|Undying", lore(top(p).getItem(0)));
		act(p, "click 0", "click 29", "close");
		// The anvil carries the custom enchantments onto the result
		act(p, "hold 1", "hold iron_boots", "right 142 100 0", "click 30", "click 0", "click 31", "click 1", "tick 1");
		ItemStack result = top(p).getItem(2);
		assertTrue(lore(result).contains("Void Traversal") && result.getEnchantments().size() == 7, result.toString());
		act(p, "click 2", "click 30");
		// Taking the result from slot 2 uses up the plain boots.
		assertNull(p.getInventory().getItem(1));
		// Different items make nothing
		act(p, "hold stone", "click 30", "click 0", "click 31", "click 1", "tick 1");
		// Boots and stone give no result.
		assertNull(top(p).getItem(2));
		// Hands both inputs back to the first two hotbar slots.
		act(p, "click 0", "click 30", "click 1", "click 31", "close");
		// The grindstone strips them
		act(p, "right 144 100 0", "click 30", "click 0", "tick 1", "click 2", "click 30", "close");
		ItemStack stripped = p.getInventory().getItem(0);
		assertEquals(Material.IRON_BOOTS, stripped.getType());
		assertEquals("", lore(stripped));
		assertTrue(stripped.getEnchantments().isEmpty());
	}

	@Test
	void voidTraversalAndMagnetic() {
		Player p = fresh("Vera", 160);
		// In the player's own view, 36 is the first hotbar slot and 8 is the boots slot, so the
		// enchanted boots end up worn.
		act(p, "tp 160.5 100 0.5", "hold iron_boots", "Vera: space enchant VoidTraversal", "click 36", "click 8");
		// Only while sneaking
		act(p, "move 160.5 100 1.5");
		// Walking without sneaking lays no glass.
		assertEquals(Material.AIR, block(p, 160, 99, 1));
		act(p, "sneak", "move 160.5 100 2.5");
		assertEquals(Material.GLASS, block(p, 160, 99, 1));
		// Sneaking over air lays glass under the path and one block beside it.
		assertEquals(Material.GLASS, block(p, 161, 99, 1));
		act(p, "break 160 99 1");
		// A break attempt on the glass does not remove it.
		assertEquals(Material.GLASS, block(p, 160, 99, 1));
		act(p, "tick 16");
		// The glass is gone within 16 ticks.
		assertEquals(Material.AIR, block(p, 160, 99, 1));
		act(p, "sneak", "hold dirt", "drop", "tp 163.5 100 3.5");
		// The dropped dirt is found among the entities within 5 blocks.
		Item dirt = (Item) p.getNearbyEntities(5, 5, 5).stream().filter(e -> e instanceof Item).findFirst().get();
		double before = dirt.getLocation().distance(p.getEyeLocation());
		act(p, "sneak", "sneak", "tick 10");
		// With no Magnetic item in hand, sneaking does not move the dirt.
		assertEquals(before, dirt.getLocation().distance(p.getEyeLocation()), 0.001);
		act(p, "hold diamond_pickaxe", "Vera: space enchant Magnetic", "sneak", "sneak", "tick 10");
		// A Magnetic pickaxe in hand pulls the dirt more than one block closer.
		assertTrue(dirt.getLocation().distance(p.getEyeLocation()) < before - 1);
	}

	@Test
	void undyingItemsKeptThroughDeath() throws Exception {
		Player p = fresh("Udo", 180);
		act(p, "hold diamond_pickaxe", "Udo: space enchant Undying", "hold 1", "hold dirt 5", "die");
		// Only the dirt drops; the Undying pickaxe is held back.
		assertEquals(1, drops(p, 180, 100, 3).size());
		act(p, "respawn");
		// Respawning returns the pickaxe.
		assertEquals(1, count(p, new ItemStack(Material.DIAMOND_PICKAXE)));
		act(p, "die", "quit");
		String stored = Files.readString(dataFile("inventorystorage.yml").toPath());
		// Quitting while dead saves the held-back items under the player's UUID with the undying
		// enchantment.
		assertTrue(stored.contains(p.getUniqueId() + ":") && stored.contains("space:undying: 1"), stored);
		p = player("Udo");
		act(p, "respawn");
		assertEquals(1, count(p, new ItemStack(Material.DIAMOND_PICKAXE)));
		// After the rejoin and respawn return the pickaxe, the saved entry is gone.
		assertFalse(Files.readString(dataFile("inventorystorage.yml").toPath()).contains(p.getUniqueId().toString()));
		// With keepInventory the server keeps everything and nothing is set aside
		((StandinWorld) p.getWorld()).setGameRule(GameRule.KEEP_INVENTORY, true);
		act(p, "die", "respawn");
		((StandinWorld) p.getWorld()).setGameRule(GameRule.KEEP_INVENTORY, false);
		// With keepInventory on, there is still one pickaxe, not two.
		assertEquals(1, count(p, new ItemStack(Material.DIAMOND_PICKAXE)));
	}
}
