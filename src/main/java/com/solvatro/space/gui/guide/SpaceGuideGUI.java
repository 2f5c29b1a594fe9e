/*
 * Builds and drives a chest-style recipe guide for players: a master menu of category icons, paged
 * category listings, per-item recipe screens and paged usages listings, all told apart by title
 * prefixes read from the language file. A right-click with the guide item reopens the last saved
 * guide screen or the master menu, and from then on attemptClickGUI routes each click to the
 * screen builder that fits the clicked item. Navigation history is kept outside this class in
 * GuideHistoryManager: most screen builders push the player's current view before opening a new
 * one, attemptClose pushes the view a player leaves the guide from, and the back button and the
 * next right-click pop it. Page numbers are stored only at the end of each paged title and are
 * parsed back on arrow clicks. The icon stacks built once in the constructor are both placed in
 * menus and compared against clicked items, so they act as shared identity markers.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.json.JSON;
import com.solvatro.interface4.util.json.components.JWebComponent;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Hazmat;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.gui.SuitFabricatorGUI;
import com.solvatro.space.gui.guide.categories.Category;
import com.solvatro.space.gui.guide.categories.CategoryManager;
import com.solvatro.space.gui.guide.categories.SpaceCategories;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.ResourcePackManager;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.utils.SpaceStackUtils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no per-player state of its own; anything per player either goes through
 * GuideHistoryManager or is read back from the open inventory, meaning its title and its slot 4.
 */
public class SpaceGuideGUI {
	
	/**
	 * Consulted only when a clicked item matches none of the named recipe items, to pick out suit
	 * pieces carrying the Airtight or Hazmat enchantment before the vanilla fallback.
	 */
	private SpaceEnchantmentManager enchantmentManager;
	/**
	 * Used only when the resource-pack icon is clicked in a guide screen.
	 */
	private ResourcePackManager resourceManager;
	
	/**
	 * Each icon is built once here and later matched against clicked items with ItemStack.equals
	 * or the name-based equals helper, so the buttons placed in menus must be these very fields
	 * and not fresh copies. Names and lore of the station icons are read from the language file
	 * while the constructor runs, so they are fixed for the life of this instance.
	 */
	public SpaceGuideGUI(Main main) {
		enchantmentManager = new SpaceEnchantmentManager(main);
		// arrow is the step marker drawn between ingredients and result; back is the return button
		// in slot 0, and it is also the stack that attemptClickGUI and hasUsagesMenu test clicks
		// against.
		arrow = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "guideForwards", 265).toItemStack();
		back = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "guideBackwards", 128).toItemStack();
		// Usages and categories arrows come in active and inactive pairs, and only the active
		// stacks are matched in the click handler, so an inactive arrow does nothing when clicked.
		usagesForwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "usagesForwardInactive", 328).toItemStack();
		usagesBackInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "usagesBackInactive", 326).toItemStack();
		usagesForwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "usagesForwardActive", 329).toItemStack();
		usagesBackActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "usagesBackActive", 327).toItemStack();
		// The category arrows are kept apart from the usages arrows so the click handler can tell
		// which kind of paged screen a click came from and recompute the page count from the right
		// list: category items versus getUsages.
		categoriesForwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "categoriesForwardInactive", 328).toItemStack();
		categoriesBackInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "categoriesBackInactive", 326).toItemStack();
		categoriesForwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "categoriesForwardActive", 329).toItemStack();
		categoriesBackActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "categoriesBackActive", 327).toItemStack();
		// Placed in master slot 7 only when the config flag Variables.Resource-Pack.Button-Enabled
		// is true; clicks on it are matched by display name through the private equals helper.
		texturePack = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Resource-Pack.Name"), "texturePack", 261)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Resource-Pack.Lore"));
		// Station icons mark which machine a recipe belongs to; they are passed as the
		// craftingTable argument of the screen builders and drawn in slot 10, 11 or 4 depending on
		// the layout. This is the only station icon that uses the CRAFTING_TABLE material.
		craftingTable = new SpaceStack(main, XMaterial.CRAFTING_TABLE, Lang.getFile(main).getString("GUI.Guide.Icons.Crafting-Table.Name"), null, 0)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Crafting-Table.Lore"));
		// Used by pulverizerGUI as the station for the dust results.
		pulverizer = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Pulverizer.Name"), null, 321)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Pulverizer.Lore"));
		// Used by pulverizerGUI as the station for the fuel bucket, whose input is then drawn as a
		// lava bucket.
		refinery = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Refinery.Name"), null, 364)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Refinery.Lore"));
		// Used as the station for lightsaber variants, together with the saber cost shown in slot
		// 26.
		quantumWorkbench = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Quantum-Workbench.Name"), null, 298)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Quantum-Workbench.Lore"));
		// Drawn in slot 4, top centre of the 45-slot suit fabricator layout.
		suitFabricator = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Suit-Fabricator.Name"), null, 263)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Suit-Fabricator.Lore"));
		// Used as the station for every flag except the first, with no price icon.
		printer = new SpaceStack(main, XMaterial.REDSTONE_LAMP, Lang.getFile(main).getString("GUI.Guide.Icons.Printer.Name"), null, 231)
				.addLore(Lang.getFile(main).getString("GUI.Guide.Icons.Printer.Lore"));
		resourceManager = new ResourcePackManager(main);
	}
	
	/**
	 * These fields are declared after the constructor, but as instance fields they hold the
	 * constructor's values from then on; nothing else in the class reassigns them.
	 */
	private ItemStack arrow, back, usagesBackActive, usagesBackInactive, usagesForwardActive;
	private ItemStack usagesForwardInactive, categoriesForwardInactive, categoriesBackInactive, categoriesForwardActive;
	private ItemStack categoriesBackActive, craftingTable, suitFabricator, quantumWorkbench, printer, pulverizer, refinery;
	private ItemStack texturePack;
	
	/**
	 * Attempt to a player clicking while holding SpaceGuide
	 * @param main
	 * @param e
	 */
	public void attemptInteract(Main main, PlayerInteractEvent e) {
		// Only right clicks, on a block or in the air, open the guide; left clicks with the item
		// are ignored here.
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK
				|| e.getAction() == Action.RIGHT_CLICK_AIR) {
			// Bukkit fires a separate interact event for the off hand, so accepting only HAND
			// keeps one right-click from opening the guide twice.
			if (e.getHand() == EquipmentSlot.HAND) {
				if (e.getPlayer().getInventory().getItemInMainHand() != null) {
					// isSimilar ignores stack size, so a held stack of several guide items still
					// matches.
					if (e.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().spaceGuide)) {
						Player player = e.getPlayer();
						// The history holds the view the player last left the guide from, pushed
						// by attemptClose or by a screen builder; popping reopens that exact
						// screen, and a null result falls back to the master menu.
						InventoryView pop = GuideHistoryManager.pop(player);
						if (pop != null)
							player.openInventory(pop);
						else masterGUI(main, player);
					} else if (e.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().cheatGuide)) {
						// The cheat guide opens CheatGUI directly without touching history, and
						// only for players who pass the ADMIN permission check; for anyone else
						// the right-click does nothing.
						Player player = e.getPlayer();
						if (PermissionManager.hasPermission(main, player, Permissible.ADMIN, true)) {
							new CheatGUI(main).cheatGUI(player);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the wiki URL back out of a book built by createWikiBook, whose first lore line is the
	 * base wiki address with an optional "/page" suffix; colour codes are stripped so a plain URL
	 * comes out. Expects the item to have meta with at least one lore line.
	 */
	private String getLink(ItemStack is) {
		return ChatColor.stripColor(is.getItemMeta().getLore().get(0));
	}
	
	/**
	 * Opens the master SpaceGUI
	 * @param main
	 * @param p
	 */
	public void masterGUI(Main main, Player p) {
		// Row 0, row 5 and the two outer columns are filled with filler, leaving the 28 inner
		// slots 10-16, 19-25, 28-34 and 37-43 empty for category icons. Every title check in the
		// class uses startsWith, so the trailing space after the Primary title does not stop a
		// match.
		Inventory inv = Bukkit.getServer().createInventory(null, 54, Lang.getFile(main).getString("GUI.Guide.Titles.Primary") + " ");
		// DEFAULT ITEMS
		for (int i = 0; i < 10; i++)
			inv.setItem(i, main.getItems().gui_nothing); // (0 - 9)
		// Left and right edge columns of the middle rows; together with the two loops they wall
		// off the 28-slot inner grid.
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(26, main.getItems().gui_nothing);
		inv.setItem(27, main.getItems().gui_nothing);
		inv.setItem(27, main.getItems().gui_nothing);
		inv.setItem(35, main.getItems().gui_nothing);
		inv.setItem(36, main.getItems().gui_nothing);
		for (int i = 44; i < 54; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		// Slot 1 replaces the filler the first loop put there; a null page gives the base wiki
		// link with no suffix.
		inv.setItem(1, createWikiBook(main, null));
		if (main.getConfig().getBoolean("Variables.Resource-Pack.Button-Enabled"))
			inv.setItem(7, texturePack);
		else inv.setItem(7, main.getItems().gui_nothing);
		// The cheat guide icon takes slot 49 in the bottom row only for players with CHEAT
		// permission who are holding the normal guide; clicking it later swaps the held guide for
		// the cheat guide.
		if (PermissionManager.hasPermission(p, Permissible.CHEAT) && p.getInventory().getItemInMainHand() != null) {
			if (p.getInventory().getItemInMainHand().isSimilar(main.getItems().spaceGuide))
				inv.setItem(49, main.getItems().cheatGuide);
		}
		// DEFAULT ITEMS
		inv.setItem(46, main.getItems().gui_nothing);
		inv.setItem(52, main.getItems().gui_nothing);
		// ADD ALL ACTIVE CATEGORIES TO MENU
		for (Category category : CategoryManager.getCategories(false)) {
			// Empty categories are left out. addItem puts each icon in the first empty slot, which
			// after the border is the next free slot of the inner grid, so at most 28 icons can
			// appear; any extra icon is handed back by addItem and not shown.
			if (category.getItems().size() > 0)
				inv.addItem(category.getIcon()); // (10 - 43)
		}
		// The master menu is opened without a history push; the back button inside it simply
		// rebuilds it.
		p.openInventory(inv);
	}
	
	/**
	 * Opens one page of a category's item list, 28 items per page. The page number goes after " -
	 * " at the end of the title because getCurrentPage later parses it from there, and the
	 * category icon goes into slot 4 because the arrow handlers find the category again with
	 * getCategoryByIcon on that slot.
	 */
	private void category(Main main, Category category, Player p, int page) {
		Inventory inventory = Bukkit.getServer().createInventory(null, 54, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe-Selection") + " - " + page);
		// Every slot but 0 gets filler, then rows 1 to 4 are cleared to air, then the edge columns
		// are walled again below; in that order exactly the 28 inner slots stay empty for addItem.
		for (int i = 1; i < 54; i++)
			inventory.setItem(i, main.getItems().gui_nothing);
		for (int i = 10; i < 44; i++)
			inventory.setItem(i, new ItemStack(XMaterial.AIR.parseMaterial()));
		inventory.setItem(0, back);
		inventory.setItem(4, category.getIcon());
		inventory.setItem(17, main.getItems().gui_nothing);
		inventory.setItem(18, main.getItems().gui_nothing);
		inventory.setItem(26, main.getItems().gui_nothing);
		inventory.setItem(27, main.getItems().gui_nothing);
		inventory.setItem(27, main.getItems().gui_nothing);
		inventory.setItem(35, main.getItems().gui_nothing);
		inventory.setItem(36, main.getItems().gui_nothing);
		// Example: 40 items need 2 pages, so page 1 shows the active forward arrow and page 2 the
		// inactive one.
		if (pagesNeeded(main, category.getIcon(), category.getItems()) > page)
			inventory.setItem(52, categoriesForwardActive);
		else inventory.setItem(52, categoriesForwardInactive);
		// Page 1 only ever shows the inactive back arrow, so a back click cannot be made from the
		// first page of a category.
		if (page == 1)
			inventory.setItem(46, categoriesBackInactive);
		else inventory.setItem(46, categoriesBackActive);
			// Page p covers list indexes 28*(p-1) to 28*p-1; page 3, for instance, covers 56 to
			// 83.
			int min = (28 * (page - 1));
			int max = min + 28;
			for (int i = min; i < max; i++) {
				// get throws once the index passes the end of the list, which ends the loop early
				// on the last page; with 40 items, page 2 stops after index 39.
				try {
				inventory.addItem(category.getItems().get(i));
			} catch (IndexOutOfBoundsException e) {
				break;
				}
			}
		// The current view is pushed before the new one opens, so a back click or a later
		// right-click with the guide can return to where the player came from, such as the master
		// menu.
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inventory);
	}
	
	/**
	 * Shows a custom crafting recipe in a 27-slot screen: ingredients in a 3x3 grid at slots 3-5,
	 * 12-14 and 21-23, the station icon at 10, the arrow at 15 and the result at 16. link is the
	 * wiki page suffix for the book in slot 8; null leaves filler there.
	 */
	private void craftGUI(Main main, Player p, ItemStack item, String link, ItemStack craftingTable) {
		Inventory inv = Bukkit.getServer().createInventory(null, 27, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		if (link != null)
			inv.setItem(8, createWikiBook(main, link));
		else inv.setItem(8, main.getItems().gui_nothing);
		// The recipe name keys both the crafting manager's ingredient list and the amount entry in
		// the Recipes file. getRecipe(name) must hold at least nine entries, read in row order:
		// indexes 0 to 2 fill the top row, 3 to 5 the middle and 6 to 8 the bottom.
		String name = main.getCraftingManager().getStringFromStack(item, false);
		inv.setItem(3, main.getCraftingManager().getRecipe(name).get(0));
		inv.setItem(4, main.getCraftingManager().getRecipe(name).get(1));
		inv.setItem(5, main.getCraftingManager().getRecipe(name).get(2));
		inv.setItem(12, main.getCraftingManager().getRecipe(name).get(3));
		inv.setItem(13, main.getCraftingManager().getRecipe(name).get(4));
		inv.setItem(14, main.getCraftingManager().getRecipe(name).get(5));
		inv.setItem(21, main.getCraftingManager().getRecipe(name).get(6));
		inv.setItem(22, main.getCraftingManager().getRecipe(name).get(7));
		inv.setItem(23, main.getCraftingManager().getRecipe(name).get(8));
		// A copy, so setting the amount below leaves the passed-in stack, often a shared item
		// field, unchanged.
		ItemStack product = new ItemStack(item);
		int amount;
		// getInt gives 0 when Recipes.<name>.amount is missing, which is mapped to 1, and any
		// exception while reading also gives 1; an amount of 4 shows the result as a stack of
		// four.
		try {
			amount = Recipes.getFile(main).getInt("Recipes." + main.getCraftingManager().getStringFromStack(item, false) + ".amount");
			if (amount == 0)
				amount = 1;
		} catch (Exception e) {
			amount = 1;
		}
		product.setAmount(amount);
		inv.setItem(16, product);
		// Station, arrow and result sit in the middle row outside the ingredient grid.
		inv.setItem(10, craftingTable);
		inv.setItem(15, arrow);
		// Pushed just before opening, as in category(), so back returns to the screen the click
		// came from.
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}
	
	/**
	 * Layout for a one-input machine recipe: station at 10, input at 12, arrow at 14, product at
	 * 16. Used for pulverizer dusts and, with the refinery icon, for the fuel bucket.
	 */
	private void pulverizerGUI(Main main, Player p, ItemStack item, String link, ItemStack craftingTable) {
		Inventory inv = Bukkit.getServer().createInventory(null, 27, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		if (link != null)
			inv.setItem(8, createWikiBook(main, link));
		else inv.setItem(8, main.getItems().gui_nothing);
		ItemStack product = new ItemStack(item);
		inv.setItem(10, craftingTable);
		// ItemStack.equals compares amount and meta as well as type, so only a stack equal to the
		// fuel bucket item takes the fuel layout: one result made from a lava bucket. Every other
		// item shows two results.
		product.setAmount(item.equals(main.getItems().fuelBucket) ? 1 : 2);
		// For dusts the input is SpaceStackUtils.rawVariant of the product, called after the
		// amount was set to 2, so it receives the two-item stack.
		inv.setItem(12, item.equals(main.getItems().fuelBucket) ? XMaterial.LAVA_BUCKET.parseItem() : SpaceStackUtils.rawVariant(main, product));
		inv.setItem(14, arrow);
		inv.setItem(16, product);
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}
	
	/**
	 * Shows a vanilla crafting recipe taken from the server's recipe list. A null item, a failed
	 * lookup (null) or an item with no shaped or shapeless recipe (empty list) returns without
	 * opening anything and without touching history.
	 */
	private void vanillaCraftGUI(Main main, Player p, ItemStack item) {
		if (item == null)
			return;
		// The inventory is created and filled before the recipe lookup, so on the early returns
		// below it is simply dropped.
		Inventory inv = Bukkit.getServer().createInventory(null, 27, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		ArrayList<ItemStack> recipe = getVanillaRecipe(main, item);
		if (recipe == null)
			return;
		if (recipe.isEmpty())
			return;
		// The result at 16 is a fresh stack of the clicked item; station at 10 and arrow at 15, as
		// in craftGUI.
		inv.setItem(16, new ItemStack(item));
		inv.setItem(10, craftingTable);
		inv.setItem(15, arrow);
		// The nine grid slots are reset to air so firstEmpty can find them; since firstEmpty
		// returns the lowest empty index and every other slot already holds something, entries
		// land in the order 3, 4, 5, 12, 13, 14, 21, 22, 23.
		inv.setItem(3, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(4, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(5, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(12, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(13, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(14, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(21, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(22, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(23, new ItemStack(XMaterial.AIR.parseMaterial()));
		
		// Air entries stand for the gaps of a shaped recipe; they get the gui_nothing_empty filler
		// so they still take a slot and later ingredients stay in their columns.
		for (int i = 0; i < recipe.size(); i++) {
			if (recipe.get(i).getType().equals(XMaterial.AIR.parseMaterial()))
				inv.setItem(inv.firstEmpty(), main.getItems().gui_nothing_empty);
			else inv.setItem(inv.firstEmpty(), recipe.get(i));
		}
		// Fills any grid slots the recipe left empty; a two-row shaped recipe yields six entries
		// for slots 3-5 and 12-14, and this loop then fills 21-23. The -1 check stops once no
		// empty slot is left.
		for (int i = 0; i < 9; i++)
			if (inv.firstEmpty() != -1)
				inv.setItem(inv.firstEmpty(), main.getItems().gui_nothing_empty);
		// Pushed before opening, as in the other recipe screens.
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}
	
	/**
	 * Returns the ingredients of the first shaped or shapeless recipe the server lists for the
	 * item, each as a single item of its material with meta dropped. Shaped recipes are expanded
	 * to three entries per shape row, padding short rows with air, so positions line up with a 3x3
	 * grid row by row. Recipes of other kinds are skipped; if none of the two kinds exists the
	 * list is empty, and any exception gives null.
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<ItemStack> getVanillaRecipe(Main main, ItemStack item) {
		try {
			ArrayList<ItemStack> recipe = new ArrayList<ItemStack>();
			for (Recipe r : Bukkit.getServer().getRecipesFor(item)) {
				if (r instanceof ShapedRecipe) {
					ShapedRecipe shaped = (ShapedRecipe) r;
					// Example: rows "AB" and "CD" give A, B, air, C, D, air, six entries with the
					// third column padded.
					for (String row : shaped.getShape())
						for (int c = 0; c < 3; c++) {
							// Positions past the row length and characters with no mapped
							// ingredient both become air.
							ItemStack i = c < row.length() ? shaped.getIngredientMap().get(row.charAt(c)) : null;
							if (i != null)
								recipe.add(new ItemStack(i.getType(), 1));
							else recipe.add(new ItemStack(XMaterial.AIR.parseMaterial()));
						}
					// Returns on the first shaped recipe, so later recipes for the same item are
					// not read.
					return recipe;
				} else if (r instanceof ShapelessRecipe) {
					// Shapeless ingredients come out in list order and fill the grid row by row
					// with no gaps.
					for (ItemStack i : ((ShapelessRecipe) r).getIngredientList())
						if (i != null)
							recipe.add(new ItemStack(i.getType(), 1));
						else recipe.add(new ItemStack(XMaterial.AIR.parseMaterial()));
					return recipe;
				}
			}
			// Reached when no shaped or shapeless recipe was found, so the list is still empty
			// here.
			return recipe;
		} catch (Exception e) {
			// vanillaCraftGUI treats this null the same way as an empty list.
			return null;
		}
	}
	
	/**
	 * Builds the knowledge-book icon. Both forms share the display name "Wiki", which is what
	 * isWikiBook and the private equals compare, so the page suffix in the lore never affects
	 * matching; getLink reads the lore back. A page of "Rockets" gives a lore line of the
	 * Messages.Wiki text followed by "/Rockets".
	 */
	private ItemStack createWikiBook(Main main, String page) {
		if (page == null)
			return new SpaceStack(main, XMaterial.KNOWLEDGE_BOOK, "&b" + "Wiki", null, 1)
					.addLore("&a" + Lang.getFile(main).getString("Messages.Wiki"));
		else return new SpaceStack(main, XMaterial.KNOWLEDGE_BOOK, "&b" + "Wiki", null, 1)
					.addLore("&a" + Lang.getFile(main).getString("Messages.Wiki") + "/" + page);
	}
	
	/**
	 * Layout for an enchanted suit piece with no known base item: station at 11, a plain stack of
	 * the piece's material at 13 as input, arrow at 14 and the clicked piece at 15 as result.
	 */
	private void suitGUI(Main main, Player p, Material suit, ItemStack top, String link, ItemStack craftingTable) {
		Inventory inv = Bukkit.getServer().createInventory(null, 27, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		// A null link is passed straight to createWikiBook here, which then builds the base wiki
		// link.
		inv.setItem(8, createWikiBook(main, link));
		inv.setItem(15, top);
		inv.setItem(11, craftingTable);
		inv.setItem(14, arrow);
		inv.setItem(13, new ItemStack(suit));
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}

	/**
	 * Same layout as the Material overload but with an item as input, plus a money icon in slot 26
	 * when price is above zero. Used for lightsaber variants with the saber cost and for flags
	 * with price 0, which shows no money icon.
	 */
	private void suitGUI(Main main, Player p, ItemStack result, ItemStack top, String link, ItemStack craftingTable, int price) {
		Inventory inv = Bukkit.getServer().createInventory(null, 27, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		inv.setItem(8, createWikiBook(main, link));
		inv.setItem(15, top);
		inv.setItem(11, craftingTable);
		inv.setItem(14, arrow);
		inv.setItem(13, result);
		if (price > 0) {
			// Cloned so renaming it leaves the shared gui_balance item untouched; a price of 250
			// shows the name "$250" in green.
			ItemStack balance = main.getItems().gui_balance.clone();
			ItemMeta meta = balance.getItemMeta();
			meta.setDisplayName(ChatColor.GREEN + "$" + price);
			balance.setItemMeta(meta);
			inv.setItem(26, balance);
		}
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}
	
	/**
	 * 45-slot suit fabricator screen: station at 4, arrow at 22, the clicked piece (top) at 24,
	 * and the fabricator requirements for that piece in the 2x2 area of slots 19, 20, 28 and 29.
	 */
	private void suitGUI(Main main, Player p, ItemStack result, ItemStack top, String link, ItemStack craftingTable) { // SUIT FABRICATOR
		Inventory inv = Bukkit.getServer().createInventory(null, 45, Lang.getFile(main).getString("GUI.Guide.Titles.Recipe") + " ");
		inv.setItem(0, back);
		// This loop covers only rows 0 to 2; rows 3 and 4 are filled further down, with 28 and 29
		// left empty.
		for (int i = 1; i < 27; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		inv.setItem(4, craftingTable);
		inv.setItem(8, createWikiBook(main, link));
		inv.setItem(24, top);
		inv.setItem(22, arrow);
		// These four air slots are the only empty ones in the inventory, so addItem below fills
		// them in index order 19, 20, 28, 29; Bukkit's addItem also merges a requirement into an
		// earlier similar stack when it can and hands back whatever does not fit.
		inv.setItem(19, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(20, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(28, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(29, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(27, main.getItems().gui_nothing);
		for (int i = 30; i < 45; i++)
			inv.setItem(i, main.getItems().gui_nothing);
		
		// The requirement list comes from SuitFabricatorGUI for the clicked piece, so the screen
		// shows what the fabricator asks for to make it.
		for (ItemStack resource : SuitFabricatorGUI.getRequirements(main, top)) {
			inv.addItem(resource);
		}
		
		GuideHistoryManager.push(p, p.getOpenInventory());
		p.openInventory(inv);
	}
	
	/**
	 * Attempt to close GUI
	 * @param main
	 * @param e
	 */
	public void attemptClose(Main main, InventoryCloseEvent e) {
		// Closing the Primary menu saves nothing, so a later right-click reopens the last saved
		// view or, with none, the master menu. For recipe, selection and usages screens the
		// decision is put off by one tick.
		if (!e.getView().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Primary")))
			if (e.getView().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe"))
					|| e.getView().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe-Selection"))
					|| e.getView().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Usages"))) {
				// Captured now because by the next tick the player's open view may already be a
				// different one.
				InventoryView open = e.getView();
				// Opening a new inventory also fires a close event for the old one, so at close
				// time it is not yet known whether the player is moving within the guide or
				// leaving it; a delayed task with no delay runs on the next server tick, once any
				// new view is open.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() { // Checks on the next tick what the player has open
					
					@Override
					public void run() {
						Player p = (Player) e.getPlayer();
						try {
							// If the view open by then is not a recipe, selection or usages
							// screen, the player has left that part of the guide and the closed
							// view is pushed for the next right-click to reopen. Moves within the
							// guide push nothing here, since the screen builders already pushed.
							// Exceptions raised by this check are ignored.
							if (!p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe"))
									&& !p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe-Selection"))
									&& !p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Usages")))
								GuideHistoryManager.push(p, open);
						} catch (Exception s) {
							
						}
					}
					
				});
			}
	}
	
	/**
	 * Matches by display name only, colour-stripped and trimmed, against a freshly built wiki
	 * book, so every wiki book matches whatever link it carries. Items without meta or a display
	 * name end in the catch and count as no match.
	 */
	private boolean isWikiBook(Main main, ItemStack item) {
		try {
			if (ChatColor.stripColor(item.getItemMeta().getDisplayName()).trim().equals(ChatColor.stripColor(createWikiBook(main, null).getItemMeta().getDisplayName()).trim()))
				return true;
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Name-based item match used by most branches of the click handler: true only when both
	 * stacks, both metas and both display names are non-null and the names are equal ignoring
	 * case. Colour codes are part of the compared text, while material, lore and amount are not
	 * compared, so two different items sharing a name match.
	 */
	private boolean equals(ItemStack item, ItemStack clicked) {
		if (item != null && clicked != null) {
			if (item.getItemMeta() != null && clicked.getItemMeta() != null) {
				if (item.getItemMeta().getDisplayName() != null && clicked.getItemMeta().getDisplayName() != null) {
					if (item.getItemMeta().getDisplayName().toLowerCase().equals(clicked.getItemMeta().getDisplayName().toLowerCase()))
						return true;
					return false;
				} else return false;
			} else return false;
		} else
			return false;
	}
	
	/**
	 * Attempt to a player clicked GUI
	 * @param main
	 * @param e
	 */
	public void attemptClickGUI(Main main, InventoryClickEvent e) {
		// Order matters here: the back button, the wiki book and the cheat guide are handled
		// first; then, in any guide screen, the click is cancelled and tested against the paging
		// arrows, category icons, the usages menu and finally a long chain that picks the recipe
		// screen for the clicked item. Each title test reads the player's open view at that
		// moment, so a screen opened by an earlier branch changes which later branches apply.
		Player p = (Player) e.getWhoClicked();
		// A click on an empty slot can report a null current item; the guide does nothing with it.
		if (e.getCurrentItem() != null) {
		ItemStack item = e.getCurrentItem();
		// Exact equals against the stored back icon. In a screen whose title starts with the
		// Recipe title the previous view is popped from history; anywhere else the master menu is
		// rebuilt.
		if (item.equals(back)) {
			e.setCancelled(true);
			if (p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe"))) {
				try {
					// Any exception from the pop or the reopen is ignored.
					InventoryView pop = GuideHistoryManager.pop(p);
					if (pop != null)
						p.openInventory(pop);
					else masterGUI(main, p);
				} catch (Exception f) {  }
			} else if (p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Primary"))) {
				masterGUI(main, p);
			} else {
				masterGUI(main, p);
			}
		}
		// Sends the prefix and "Link to wiki" as a JSON web component built with the URL from the
		// book's first lore line, then closes the inventory.
		if (isWikiBook(main, item)) {
			JSON.send(p, new JWebComponent(main.getPrefix() + "Link to wiki", getLink(item), getLink(item)));
			p.closeInventory();
		}
		// The cheat guide icon only appears in the master menu, in slot 49, so it is only looked
		// for there.
		if (p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Primary"))) {
			if (item.equals(main.getItems().cheatGuide)) {
				e.setCancelled(true);
				// The held guide is swapped for a cheat guide of the same amount only if the main
				// hand still holds the normal guide; CheatGUI opens either way.
				if (p.getInventory().getItemInMainHand() != null) {
					if (p.getInventory().getItemInMainHand().isSimilar(main.getItems().spaceGuide)) {
						ItemStack is = main.getItems().cheatGuide.clone();
						is.setAmount(p.getInventory().getItemInMainHand().getAmount());
						p.getInventory().setItemInMainHand(is);
					}
				}
				new CheatGUI(main).cheatGUI(p);
			}
		}
		// In any guide screen the click is cancelled first so nothing can be taken out or moved.
		// The single | evaluates all four title tests.
		if (p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe-Selection")) |
				p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe")) |
				p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Usages")) |
				p.getOpenInventory().getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Primary"))) {
			e.setCancelled(true);
			// Compared by name through the private equals, so any wiki book matches, as does any
			// item named like one.
			if (equals(createWikiBook(main, null), item)) {
				p.closeInventory();
				// The message text, hover and link come from the Space-GUI.Website and
				// Messages.Wiki language keys.
				JSON.send(p, new JWebComponent(main.getPrefix() + Lang.getFile(main).getString("Space-GUI.Website.Text"), "&b" + Lang.getFile(main).getString("Space-GUI.Website.Hover"), Lang.getFile(main).getString("Messages.Wiki")));
			} else if (equals(texturePack, item)) {
				p.closeInventory();
				// The inventory is closed first, then ResourcePackManager is asked to send the
				// pack to the player.
				resourceManager.sendPack(p, true);
			}
			// PAGE NAVIGATION
			if (item.equals(usagesBackActive)) {
				// The item whose usages are listed sits in slot 4; its usages are recomputed to
				// get the page count, and the current page is parsed from the title.
				// getPreviousPage wraps, so from page 1 it would return the last page.
				usagesMenu(main, p, e.getView().getTopInventory().getItem(4), getPreviousPage(main, e.getInventory().getItem(4), getCurrentPage(main, e.getView()), getUsages(main, e.getInventory().getItem(4))));	
			} else if (item.equals(usagesForwardActive)) {
				usagesMenu(main, p, e.getView().getTopInventory().getItem(4), getNextPage(main, e.getInventory().getItem(4), getCurrentPage(main, e.getView()), getUsages(main, e.getInventory().getItem(4))));	
			}
			// The category is found again from the icon in slot 4, and if no category matches that
			// icon nothing happens; on page 3 of 3, the back arrow leads to page 2.
			if (item.equals(categoriesBackActive)) {
				Category c = CategoryManager.getCategoryByIcon(e.getView().getTopInventory().getItem(4));
				if (c != null)
					category(main, c, p, getPreviousPage(main, (e.getView().getTopInventory().getItem(4)), getCurrentPage(main, e.getView()), c.getItems()));
			} else if (item.equals(categoriesForwardActive)) {
				Category c = CategoryManager.getCategoryByIcon(e.getView().getTopInventory().getItem(4));
				if (c != null)
					category(main, c, p, getNextPage(main, (e.getView().getTopInventory().getItem(4)), getCurrentPage(main, e.getView()), c.getItems()));
			}
			// Any clicked item that is a category icon opens that category at page 1: an icon in
			// the master menu, or the icon in slot 4 of a category screen, which jumps back to the
			// first page.
			Category categ = CategoryManager.getCategoryByIcon(item);
			if (categ != null) {
				category(main, categ, p, 1);
			}
			// Only a right click on an item that has usages opens the usages list; the single &
			// evaluates both sides, so usages are computed for other click types too. Any other
			// click goes on down the chain, where the first matching branch opens the item's
			// recipe screen and the rest are skipped.
			if (hasUsagesMenu(main, item, e.getView()) & e.getClick().equals(ClickType.RIGHT)) {
				// usage menu
				usagesMenu(main, p, item, 1);
			} else if (item.equals(main.getLightsaberManager().getLightsabers().get(0).getOff()))
				craftGUI(main, p, main.getLightsaberManager().getLightsabers().get(0).getOff(), "Lightsaber", craftingTable);
			else if (main.getLightsaberManager().isSaber(main, item)) {
				// The first saber's off item is the crafted one and is handled just above with the
				// "Lightsaber" page; any other saber variant is shown as made from that off item
				// at the quantum workbench, priced at the first saber's cost.
				suitGUI(main, p, main.getLightsaberManager().getLightsabers().get(0).getOff(), item, "Lightsaber", quantumWorkbench, main.getLightsaberManager().getLightsabers().get(0).getCost());
			} else if (main.getItems().getFlags().isFlag(item) && !item.equals(main.getItems().getFlags().getFlags().get(0))) {
				// Flags other than the first come from the printer; the first flag falls through
				// to a crafting branch further down. The chain that follows matches named items
				// mostly with the private name-based equals, a few with exact ItemStack.equals,
				// and passes the wiki page suffix as link; some items share a page, such as
				// Barrels, Oxygen-Tank and Wooly-Armor. Dusts go to pulverizerGUI with the
				// pulverizer icon, the fuel bucket with the refinery icon. Since names decide most
				// matches, the earliest branch wins for items sharing a display name.
				suitGUI(main, p, main.getItems().printer, item, "Flag", printer, 0);
			} else if (equals(main.getItems().artificialGravityGenerator, item))
				craftGUI(main, p, item, "Artificial-Gravity-Generator", craftingTable);
			else if (equals(main.getItems().oxygenBubbleDistributor, item))
				craftGUI(main, p, item, "Oxygen-Bubble-Distributor", craftingTable);
			else if (equals(main.getItems().oxygenCollector, item))
				craftGUI(main, p, item, "Oxygen-Collector", craftingTable);
			else if (equals(main.getItems().canvas, item))
				craftGUI(main, p, item, "Canvas", craftingTable);
			else if (equals(main.getItems().hangGlider, item))
				craftGUI(main, p, item, "Hang-Glider", craftingTable);
			else if (equals(main.getItems().parachute, item))
				craftGUI(main, p, item, "Parachute", craftingTable);
			else if (equals(main.getItems().portableGenerator, item))
				craftGUI(main, p, item, "Portable-Generator", craftingTable);
			else if (equals(main.getItems().printer, item))
				craftGUI(main, p, item, "Printer", craftingTable);
			else if (equals(main.getItems().photonicBarrier, item))
				craftGUI(main, p, item, "Photonic-Barrier", craftingTable);
			else if (main.getItems().adamantiumSword.equals(item))
				craftGUI(main, p, item, "Adamantium-Sword", craftingTable);
			else if (main.getItems().atomiser.equals(item))
				craftGUI(main, p, item, "Atomiser", craftingTable);
			else if (main.getItems().titaniumWorkbench.equals(item))
				craftGUI(main, p, item, "Titanium-Workbench", craftingTable);
			else if (main.getItems().katana.equals(item))
				craftGUI(main, p, item, "Katana", craftingTable);
			else if (equals(main.getItems().conduit, item))
				craftGUI(main, p, item, "Conduit", craftingTable);
			else if (equals(main.getItems().wheel, item))
				craftGUI(main, p, item, "Wheel", craftingTable);
			else if (equals(main.getItems().chair, item))
				craftGUI(main, p, item, "Chair", craftingTable);
			else if (equals(main.getItems().antenna, item))
				craftGUI(main, p, item, "Antenna", craftingTable);
			else if (equals(main.getItems().getSuits().solarHelmet, item))
				craftGUI(main, p, item, "Solar-Helmet", craftingTable);
			else if (equals(main.getItems().getSuits().gBoots, item))
				craftGUI(main, p, item, "GBoots", craftingTable);
			else if (equals(main.getItems().rocket, item))
				craftGUI(main, p, item, "Rockets", craftingTable);
			else if (equals(main.getItems().oxygenMask, item))
				craftGUI(main, p, item, "Oxygen-Mask", craftingTable);
			else if (equals(main.getItems().grapplingHook, item))
				craftGUI(main, p, item, "Grappling-Hook", craftingTable);
			else if (equals(main.getItems().tankRefiller, item))
				craftGUI(main, p, item, "Tank-Refiller", craftingTable);
			else if (equals(main.getItems().coalGenerator, item))
				craftGUI(main, p, item, "Coal-Generator", craftingTable);
			else if (equals(main.getItems().wrench, item))
				craftGUI(main, p, item, "Wrench", craftingTable);
			else if (equals(main.getItems().lunchbox, item))
				craftGUI(main, p, item, "Lunchbox", craftingTable);
			else if (equals(main.getItems().refinery, item))
				craftGUI(main, p, item, "Refinery", craftingTable);
			else if (equals(main.getItems().aluminiumAlloyBarrel, item))
				craftGUI(main, p, item, "Barrels", craftingTable);
			else if (equals(main.getItems().palladiumBarrel, item))
				craftGUI(main, p, item, "Barrels", craftingTable);
			else if (equals(main.getItems().titaniumBarrel, item))
				craftGUI(main, p, item, "Barrels", craftingTable);
			else if (equals(main.getItems().pipe, item))
				craftGUI(main, p, item, "Pipe", craftingTable);
			else if (equals(main.getItems().quantumWorkbench, item))
				craftGUI(main, p, item, "Quantum-Workbench", craftingTable);
			else if (equals(main.getItems().trashCan, item))
				craftGUI(main, p, item, "Trashcan", craftingTable);
			else if (equals(main.getItems().surgeProofWire, item))
				craftGUI(main, p, item, "Surge-Proof-Wire", craftingTable);
			else if (equals(main.getItems().energizedWire, item))
				craftGUI(main, p, item, "Energized-Wire", craftingTable);
			else if (equals(main.getItems().elevator_white, item))
				craftGUI(main, p, item, "Elevators", craftingTable);
			else if (equals(main.getItems().chickennugget, item))
				craftGUI(main, p, item, "Chicken-Nugget", craftingTable);
			else if (equals(main.getItems().aluminiumAlloyIngot, item))
				craftGUI(main, p, item, "Aluminium-Alloy-Ingot", craftingTable);
			else if (equals(main.getItems().suitFabricator, item))
				craftGUI(main, p, item, "Suit-Fabricator", craftingTable);
			else if (equals(main.getItems().teleporterDrive, item))
				craftGUI(main, p, item, "Teleporter-Drive", craftingTable);
			else if (equals(main.getItems().modularWorkbench, item))
				craftGUI(main, p, item, "Modular-Workbench", craftingTable);
			else if (equals(main.getItems().palladiumIngot, item))
				craftGUI(main, p, item, "Palladium-Ingot", craftingTable);
			else if (equals(main.getItems().reinforcedAluminiumAlloyIngot, item))
				craftGUI(main, p, item, "Reinforced-Aluminium-Alloy-Ingot", craftingTable);
			else if (equals(main.getItems().reinforcedPalladiumIngot, item))
				craftGUI(main, p, item, "Reinforced-Palladium-Ingot", craftingTable);
			else if (equals(main.getItems().CO2Scrubber, item))
				craftGUI(main, p, item, "CO2-Scrubber", craftingTable);
			else if (equals(main.getItems().aluminiumRod, item))
				craftGUI(main, p, item, "Aluminium-Rod", craftingTable);
			else if (equals(main.getItems().capacitor, item))
				craftGUI(main, p, item, "Capacitor", craftingTable);
			else if (equals(main.getItems().circuitBoard, item))
				craftGUI(main, p, item, "Circuit-Board", craftingTable);
			else if (equals(main.getItems().advancedCircuitBoard, item))
				craftGUI(main, p, item, "Advanced-Circuit-Board", craftingTable);
			else if (equals(main.getItems().airlockDoor, item))
				craftGUI(main, p, item, "Airlock-Door", craftingTable);
			else if (equals(main.getItems().chargingStation, item))
				craftGUI(main, p, item, "Charging-Station", craftingTable);
			else if (equals(main.getItems().chargePad, item))
				craftGUI(main, p, item, "Charge-Pad", craftingTable);
			else if (equals(main.getItems().solarPanel, item))
				craftGUI(main, p, item, "Solar-Panel", craftingTable);
			else if (equals(main.getItems().advancedSolarPanel, item))
				craftGUI(main, p, item, "Advanced-Solar-Panel", craftingTable);
			else if (equals(main.getItems().quantumSolarPanel, item))
				craftGUI(main, p, item, "Quantum-Solar-Panel", craftingTable);
			else if (equals(main.getItems().battery, item))
				craftGUI(main, p, item, "Battery", craftingTable);
			else if (equals(main.getItems().emergencyKit, item))
				craftGUI(main, p, item, "Emergency-Kit", craftingTable);
			else if (equals(main.getItems().titaniumIngot, item))
				craftGUI(main, p, item, "Titanium-Ingot", craftingTable);
			else if (equals(main.getItems().leadNugget, item))
				craftGUI(main, p, item, "Lead-Nugget", craftingTable);
			else if (equals(main.getItems().leadIngot, item))
				craftGUI(main, p, item, "Lead-Ingot", craftingTable);
			else if (equals(main.getItems().leadBlock, item))
				craftGUI(main, p, item, "Lead-Block", craftingTable);
			else if (equals(main.getItems().aluminiumAlloyBlock, item))
				craftGUI(main, p, item, "Aluminium-Alloy-Block", craftingTable);
			else if (equals(main.getItems().reinforcedAluminiumAlloyBlock, item))
				craftGUI(main, p, item, "Reinforced-Aluminium-Alloy-Block", craftingTable);
			else if (equals(main.getItems().palladiumBlock, item))
				craftGUI(main, p, item, "Palladium-Block", craftingTable);
			else if (equals(main.getItems().reinforcedPalladiumBlock, item))
				craftGUI(main, p, item, "Reinforced-Palladium-Block", craftingTable);
			else if (equals(main.getItems().titaniumBlock, item))
				craftGUI(main, p, item, "Titanium-Block", craftingTable);
			else if (equals(main.getItems().nuclearReactor, item))
				craftGUI(main, p, item, "Nuclear-Reactor", craftingTable);
			else if (equals(main.getItems().titaniumGauntlet, item))
				craftGUI(main, p, item, "Titanium-Gauntlet", craftingTable);
			else if (equals(main.getItems().uraniumDust, item))
				craftGUI(main, p, item, "Uranium-Dust", craftingTable);
			else if (equals(main.getItems().coolantCell, item))
				craftGUI(main, p, item, "Coolant-Cell", craftingTable);
			else if (equals(main.getItems().radioactiveArrow, item))
				craftGUI(main, p, item, "Radioactive-Arrow", craftingTable);
			else if (equals(main.getItems().rubber, item))
				craftGUI(main, p, item, "Rubber", craftingTable);
			else if (equals(main.getItems().titaniumCan, item))
				craftGUI(main, p, item, "Titanium-Can", craftingTable);
			else if (equals(main.getItems().compressedTank, item))
				craftGUI(main, p, item, "Compressed-Tank", craftingTable);
			else if (equals(main.getItems().lightTank, item))
				craftGUI(main, p, item, "Oxygen-Tank", craftingTable);
			else if (equals(main.getItems().mediumTank, item))
				craftGUI(main, p, item, "Oxygen-Tank", craftingTable);
			else if (equals(main.getItems().heavyTank, item))
				craftGUI(main, p, item, "Oxygen-Tank", craftingTable);
			else if (equals(main.getItems().blastResistanceCore, item))
				craftGUI(main, p, item, "Blast-Resistance-Core", craftingTable);
			else if (equals(main.getItems().getFlags().getFlags().get(0), item))
				craftGUI(main, p, item, "Flag", craftingTable);
			else if (equals(main.getItems().titaniumPickaxe, item))
				craftGUI(main, p, item, "Titanium-Pickaxe", craftingTable);
			else if (equals(main.getItems().rotarySaw, item))
				craftGUI(main, p, item, "Rotary-Saw", craftingTable);
			else if (equals(main.getItems().chainsaw, item))
				craftGUI(main, p, item, "Chainsaw", craftingTable);
			else if (equals(main.getItems().advancedChainsaw, item))
				craftGUI(main, p, item, "Advanced-Chainsaw", craftingTable);
			else if (equals(main.getItems().aluminiumAlloyPickaxe, item))
				craftGUI(main, p, item, "Aluminium-Alloy-Pickaxe", craftingTable);
			else if (equals(main.getItems().reinforcedAluminiumAlloyPickaxe, item))
				craftGUI(main, p, item, "Reinforced-Aluminium-Alloy-Pickaxe", craftingTable);
			else if (equals(main.getItems().reinforcedPalladiumPickaxe, item))
				craftGUI(main, p, item, "Reinforced-Palladium-Pickaxe", craftingTable);
			else if (equals(main.getItems().palladiumPickaxe, item))
				craftGUI(main, p, item, "Palladium-Pickaxe", craftingTable);
			else if (equals(main.getItems().baguette, item))
				craftGUI(main, p, item, "Baguette", craftingTable);
			else if (equals(main.getItems().bioReactor, item))
				craftGUI(main, p, item, "Bio-Reactor", craftingTable);
			else if (equals(main.getItems().teleporter, item))
				craftGUI(main, p, item, "Teleporter", craftingTable);
			else if (equals(main.getItems().tinnedbeef, item))
				craftGUI(main, p, item, "Tinned-Beef", craftingTable);
			else if (equals(main.getItems().spam, item))
				craftGUI(main, p, item, "Spam", craftingTable);
			else if (equals(main.getItems().modularController, item))
				craftGUI(main, p, item, "Modular-Controller", craftingTable);
			else if (equals(main.getItems().titaniumNugget, item))
				craftGUI(main, p, item, "Titanium-Nugget", craftingTable);
			else if (equals(main.getItems().palladiumNugget, item))
				craftGUI(main, p, item, "Palladium-Nugget", craftingTable);
			else if (equals(main.getItems().aluminiumAlloyNugget, item))
				craftGUI(main, p, item, "Aluminium-Alloy-Nugget", craftingTable);
			else if (equals(main.getItems().reinforcedAluminiumAlloyNugget, item))
				craftGUI(main, p, item, "Reinforced-Aluminium-Alloy-Nugget", craftingTable);
			else if (equals(main.getItems().reinforcedPalladiumNugget, item))
				craftGUI(main, p, item, "Reinforced-Palladium-Nugget", craftingTable);
			else if (equals(main.getItems().plastic, item))
				craftGUI(main, p, item, "Plastic", craftingTable);
			else if (equals(main.getItems().getSuits().galacticChestplate, item))
				craftGUI(main, p, item, "Galactic-Chestplate", craftingTable);
			else if (equals(main.getItems().geothermalGenerator, item))
				craftGUI(main, p, item, "Geothermal-Generator", craftingTable);
			else if (equals(main.getItems().wirelessChargingStation, item))
				craftGUI(main, p, item, "Wireless-Charging-Station", craftingTable);
			else if (equals(main.getItems().coolantUnit, item))
				craftGUI(main, p, item, "Coolant-Unit", craftingTable);
			else if (equals(main.getItems().electrolyticCondenser, item))
				craftGUI(main, p, item, "Electrolytic-Condenser", craftingTable);
			else if (equals(main.getItems().electronBeltGenerator, item))
				craftGUI(main, p, item, "Electron-Belt-Generator", craftingTable);
			else if (equals(main.getItems().nuclearWarhead, item))
				craftGUI(main, p, item, "Nuclear-Warhead", craftingTable);
			else if (equals(main.getItems().sealedConduit, item))
				craftGUI(main, p, item, "Sealed-Conduit", craftingTable);
			else if (equals(main.getItems().iodinePill, item))
				craftGUI(main, p, item, "Iodine-Pill", craftingTable);
			else if (equals(main.getItems().handheldFan, item))
				craftGUI(main, p, item, "Handheld-Fan", craftingTable);
			else if (equals(main.getItems().smallCoolantCluster, item))
				craftGUI(main, p, item, "Small-Coolant-Cluster", craftingTable);
			else if (equals(main.getItems().mediumCoolantCluster, item))
				craftGUI(main, p, item, "Medium-Coolant-Cluster", craftingTable);
			else if (equals(main.getItems().largeCoolantCluster, item))
				craftGUI(main, p, item, "Large-Coolant-Cluster", craftingTable);
			else if (equals(main.getItems().smallEnergyCluster, item))
				craftGUI(main, p, item, "Small-Energy-Cluster", craftingTable);
			else if (equals(main.getItems().mediumEnergyCluster, item))
				craftGUI(main, p, item, "Medium-Energy-Cluster", craftingTable);
			else if (equals(main.getItems().rover, item))
				craftGUI(main, p, item, "Rover", craftingTable);
			else if (equals(main.getItems().lander, item))
				craftGUI(main, p, item, "Lunar-Lander", craftingTable);
			else if (equals(main.getItems().largeEnergyCluster, item))
				craftGUI(main, p, item, "Large-Energy-Cluster", craftingTable);
			else if (equals(main.getItems().smallOxygenCluster, item))
				craftGUI(main, p, item, "Small-Oxygen-Cluster", craftingTable);
			else if (equals(main.getItems().mediumOxygenCluster, item))
				craftGUI(main, p, item, "Medium-Oxygen-Cluster", craftingTable);
			else if (equals(main.getItems().largeOxygenCluster, item))
				craftGUI(main, p, item, "Large-Oxygen-Cluster", craftingTable);
			else if (equals(main.getItems().getSuits().raincoat, item))
				craftGUI(main, p, item, "Raincoat", craftingTable);
			else if (equals(main.getItems().getSuits().woolyHat, item))
				craftGUI(main, p, item, "Wooly-Armor", craftingTable);
			else if (equals(main.getItems().getSuits().woolyJacket, item))
				craftGUI(main, p, item, "Wooly-Armor", craftingTable);
			else if (equals(main.getItems().getSuits().woolyLeggings, item))
				craftGUI(main, p, item, "Wooly-Armor", craftingTable);
			else if (equals(main.getItems().getSuits().woolyBoots, item))
				craftGUI(main, p, item, "Wooly-Armor", craftingTable);
			else if (equals(main.getItems().getSuits().kineticLeggings, item))
				craftGUI(main, p, item, "Kinetic-Leggings", craftingTable);
			else if (equals(main.getItems().medkit, item))
				craftGUI(main, p, item, "Medkit", craftingTable);
			else if (equals(main.getItems().laserGun, item))
				craftGUI(main, p, item, "Laser-Gun", craftingTable);
			else if (equals(main.getItems().handheldTeleporter, item))
				craftGUI(main, p, item, "Handheld-Teleporter", craftingTable);
			else if (equals(main.getItems().portableWorkbench, item))
				craftGUI(main, p, item, "Portable-Workbench", craftingTable);
			else if (equals(main.getItems().portableEnderChest, item))
				craftGUI(main, p, item, "Portable-Ender-Chest", craftingTable);
			else if (equals(main.getItems().blockBreaker, item))
				craftGUI(main, p, item, "Block-Breaker", craftingTable);
			else if (equals(main.getItems().airConditioner, item))
				craftGUI(main, p, item, "Air-Conditioner", craftingTable);
			else if (equals(main.getItems().blockPlacer, item))
				craftGUI(main, p, item, "Block-Placer", craftingTable);
			else if (equals(main.getItems().electricFurnace, item))
				craftGUI(main, p, item, "Electric-Furnace", craftingTable);
			else if (equals(main.getItems().electricArcFurnace, item))
				craftGUI(main, p, item, "Electric-Arc-Furnace", craftingTable);
			else if (equals(main.getItems().pulverizer, item))
				craftGUI(main, p, item, "Pulverizer", craftingTable);
			else if (equals(main.getItems().forcefieldGenerator, item))
				craftGUI(main, p, item, "Forcefield-Generator", craftingTable);
			else if (equals(main.getItems().enchanter, item))
				craftGUI(main, p, item, "Enchanter", craftingTable);
			else if (equals(main.getItems().disenchanter, item))
				craftGUI(main, p, item, "Disenchanter", craftingTable);
			
			// -- RESULTS --
			
			else if (equals(main.getItems().aluminiumAlloyDust, item))
				pulverizerGUI(main, p, item, "Aluminium-Alloy-Dust", pulverizer);
			else if (equals(main.getItems().palladiumDust, item))
				pulverizerGUI(main, p, item, "Palladium-Dust", pulverizer);
			else if (equals(main.getItems().titaniumDust, item))
				pulverizerGUI(main, p, item, "Titanium-Dust", pulverizer);
			else if (equals(main.getItems().leadDust, item))
				pulverizerGUI(main, p, item, "Lead-Dust", pulverizer);
			else if (equals(main.getItems().ironDust, item))
				pulverizerGUI(main, p, item, "Iron-Dust", pulverizer);
			else if (equals(main.getItems().copperDust, item))
				pulverizerGUI(main, p, item, "Copper-Dust", pulverizer);
			else if (equals(main.getItems().goldDust, item))
				pulverizerGUI(main, p, item, "Gold-Dust", pulverizer);
			
			else if (equals(main.getItems().fuelBucket, item))
				pulverizerGUI(main, p, item, "Fuel-Bucket", refinery);
			
			else if (enchantmentManager.hasEnchantment(item, new Airtight(main)) | enchantmentManager.hasEnchantment(item, new Hazmat(main))) {
				// Reached for pieces carrying the Airtight or Hazmat enchantment. A digit in the
				// display name picks the tier, tested in the order 1 to 5, so a name containing
				// both "1" and "3" takes the "1" branch; the material name then picks the armour
				// slot.
				if (item.getItemMeta().getDisplayName().contains("1")) {
					// Material enum names such as DIAMOND_HELMET or LEATHER_BOOTS contain the slot
					// word; a type without one of the four words opens nothing.
					if (item.getType().toString().contains("HELMET"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Helmet, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("CHESTPLATE"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Chestplate, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("LEGGINGS"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Leggings, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("BOOTS"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Boots, item, "Suit-Fabricator", suitFabricator);
				} else if (item.getItemMeta().getDisplayName().contains("2")) {
					// Tested only when the name has no "1".
					if (item.getType().toString().contains("HELMET"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Helmet, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("CHESTPLATE"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Chestplate, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("LEGGINGS"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Leggings, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("BOOTS"))
						suitGUI(main, p, main.getItems().getSuits().voyager1Boots, item, "Suit-Fabricator", suitFabricator);
				} else if (item.getItemMeta().getDisplayName().contains("3")) {
					// Tested only when the name has neither "1" nor "2"; shows the voyager2 piece
					// for the slot as the input.
					if (item.getType().toString().contains("HELMET"))
						suitGUI(main, p, main.getItems().getSuits().voyager2Helmet, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("CHESTPLATE"))
						suitGUI(main, p, main.getItems().getSuits().voyager2Chestplate, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("LEGGINGS"))
						suitGUI(main, p, main.getItems().getSuits().voyager2Leggings, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("BOOTS"))
						suitGUI(main, p, main.getItems().getSuits().voyager2Boots, item, "Suit-Fabricator", suitFabricator);
				} else if (item.getItemMeta().getDisplayName().contains("4")) {
					// Same pattern with the voyager3 pieces, for names where "4" is the first
					// digit found in test order.
					if (item.getType().toString().contains("HELMET"))
						suitGUI(main, p, main.getItems().getSuits().voyager3Helmet, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("CHESTPLATE"))
						suitGUI(main, p, main.getItems().getSuits().voyager3Chestplate, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("LEGGINGS"))
						suitGUI(main, p, main.getItems().getSuits().voyager3Leggings, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("BOOTS"))
						suitGUI(main, p, main.getItems().getSuits().voyager3Boots, item, "Suit-Fabricator", suitFabricator);
				} else if (item.getItemMeta().getDisplayName().contains("5")) {
					// Same pattern with the voyager4 pieces for "5". Names with none of the digits
					// 1 to 5 go on to the NBT checks for explorer, hazmat and rogue pieces, each
					// keyed by a tag under spaceRecipeManager.
					if (item.getType().toString().contains("HELMET"))
						suitGUI(main, p, main.getItems().getSuits().voyager4Helmet, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("CHESTPLATE"))
						suitGUI(main, p, main.getItems().getSuits().voyager4Chestplate, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("LEGGINGS"))
						suitGUI(main, p, main.getItems().getSuits().voyager4Leggings, item, "Suit-Fabricator", suitFabricator);
					else if (item.getType().toString().contains("BOOTS"))
						suitGUI(main, p, main.getItems().getSuits().voyager4Boots, item, "Suit-Fabricator", suitFabricator);
				} else if (SpaceStack.hasNBT(main, item, "explorerHelmet", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().explorerHelmet, item, "Suit-Fabricator", suitFabricator);
					else if (SpaceStack.hasNBT(main, item, "explorerChestplate", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().explorerChestplate, item, "Suit-Fabricator", suitFabricator);
					else if (SpaceStack.hasNBT(main, item, "explorerLeggings", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().explorerLeggings, item, "Suit-Fabricator", suitFabricator);
					else if (SpaceStack.hasNBT(main, item, "explorerBoots", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().explorerBoots, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "hazmatHelmet", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().hazmatHelmet, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "hazmatChestplate", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().hazmatChestplate, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "hazmatLeggings", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().hazmatLeggings, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "hazmatBoots", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().hazmatBoots, item, "Suit-Fabricator", suitFabricator);
				
				else if (SpaceStack.hasNBT(main, item, "rogueHelmet", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().rogueHelmet, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "rogueChestplate", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().rogueChestplate, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "rogueLeggings", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().rogueLeggings, item, "Suit-Fabricator", suitFabricator);
				else if (SpaceStack.hasNBT(main, item, "rogueBoots", "spaceRecipeManager"))
					suitGUI(main, p, main.getItems().getSuits().rogueBoots, item, "Suit-Fabricator", suitFabricator);
				else {
					// An enchanted piece that matches no tier digit and no explorer, hazmat or
					// rogue tag is shown as crafted from a plain stack of its own material.
					suitGUI(main, p, item.getType(), item, "Suit-Fabricator", suitFabricator);
				}
			} else if (new ItemStack(item.getType()).equals(item) | SpaceStack.hasNBT(main, item, "cE")) {
				// A stack equals a fresh ItemStack of its type only with amount 1 and no meta, so
				// one unmodified stick qualifies but a stack of 64 sticks does not; items tagged
				// "cE" qualify either way. The single | evaluates both tests.
				vanillaCraftGUI(main, p, item);
			}
		}
		}
	}
	
	/**
	 * Lists the distinct space recipe results whose ingredient list contains designated.
	 * List.contains uses ItemStack.equals, so the ingredient must match exactly, amount included.
	 * Results are cloned with amount 1 before the duplicate check, so one result listed with
	 * amounts 1 and 4 appears once.
	 */
	private ArrayList<ItemStack> getUsages(Main main, ItemStack designated) {
		ArrayList<ItemStack> usages = new ArrayList<ItemStack>();
		for (ItemStack item : main.getCraftingManager().recipeResults) {
			// Only results that SpaceStack.isSpaceItem accepts for spaceRecipeManager are
			// searched, so other results never show up as usages.
			if (SpaceStack.isSpaceItem(main, item, "spaceRecipeManager")) {
				String recipeName = main.getCraftingManager().getStringFromStack(item, false);
				if (main.getCraftingManager().getRecipe(recipeName).contains(designated)) {
					ItemStack usage = item.clone();
					usage.setAmount(1);
					if (!usages.contains(usage))
						usages.add(usage);
				}
			}
		}
		// Order follows recipeResults, with the first occurrence of each result kept.
		return usages;
	}
	
	/**
	 * Shows one page of the usages of item: row 0 with back at slot 0 and the item at 4, a bottom
	 * row with the paging arrows at 46 and 52, the edge columns, and the 28-slot grid in between.
	 * The title ends in " - " and the page number for getCurrentPage, and slot 4 keeps the item so
	 * the arrow handlers can recompute the usages from it.
	 */
	private void usagesMenu(Main main, Player p, ItemStack item, int page) {
		ArrayList<ItemStack> usages = getUsages(main, item);
		Inventory inventory = Bukkit.createInventory(null, 54, Lang.getFile(main).getString("GUI.Guide.Titles.Usages") + " - " + page);
		inventory.setItem(0, back);
		for (int i = 1; i < 10; i++)
			inventory.setItem(i, main.getItems().gui_nothing);
		inventory.setItem(4, item);
		for (int i = 44; i < 54; i++)
			inventory.setItem(i, main.getItems().gui_nothing);
		// 30 usages need 2 pages, so page 1 shows the active forward arrow and page 2 the inactive
		// one.
		if (pagesNeeded(main, item, usages) > page)
			inventory.setItem(52, usagesForwardActive);
		else inventory.setItem(52, usagesForwardInactive);
		if (page == 1)
			inventory.setItem(46, usagesBackInactive);
			else inventory.setItem(46, usagesBackActive);
		inventory.setItem(17, main.getItems().gui_nothing);
		inventory.setItem(18, main.getItems().gui_nothing);
		inventory.setItem(26, main.getItems().gui_nothing);
		inventory.setItem(27, main.getItems().gui_nothing);
		inventory.setItem(27, main.getItems().gui_nothing);
		inventory.setItem(35, main.getItems().gui_nothing);
		inventory.setItem(36, main.getItems().gui_nothing);
		// Same 28-per-page slice as category(); page 2 covers indexes 28 to 55.
		int min = (28 * (page - 1));
		int max = min + 28;
		for (int i = min; i < max; i++) {
			// The index running past the end stops the loop, so the last page may be only partly
			// filled.
			try {
			inventory.addItem(usages.get(i));
		} catch (IndexOutOfBoundsException e) {
			break;
			}
		}
		p.openInventory(inventory);
	}
	
	/**
	 * True only for a space item clicked in a screen whose title starts with the Recipe-Selection
	 * or Recipe title, that is not the back icon, and that is an ingredient of at least one space
	 * recipe. The full usages list is built just to test its size, so every click reaching this
	 * test in such a screen scans all recipe results.
	 */
	private boolean hasUsagesMenu(Main main, ItemStack item, InventoryView view) {
		if (SpaceStack.isSpaceItem(main, item, "spaceRecipeManager")
				& (view.getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe-Selection")) | view.getTitle().startsWith(Lang.getFile(main).getString("GUI.Guide.Titles.Recipe")))) {
			if (item.equals(back))
				return false;
			if (getUsages(main, item).size() > 0)
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * Smallest page count i with items.size() <= 28 * i: 0 or 28 items give 1, 29 give 2, 57 give
	 * 3. More than 99 * 28 = 2772 items falls through the loop and gives 1.
	 */
	private int pagesNeeded(Main main, ItemStack icon, ArrayList<ItemStack> items) {
		int elements = items.size();
		for (int i = 1; i < 100; i++) {
			if (elements <= (i * 28))
				return i;
		}
		return 1;
	}
	
	/**
	 * Wraps around: on page 3 of 3 it returns 1, otherwise the page plus one.
	 */
	private int getNextPage(Main main, ItemStack icon, int currentPage, ArrayList<ItemStack> items) {
		if (currentPage == pagesNeeded(main, icon, items))
			return 1;
		return currentPage + 1;
	}
	
	/**
	 * Wraps the other way: page 1 of 3 returns 3, page 2 returns 1.
	 */
	private int getPreviousPage(Main main, ItemStack icon, int currentPage, ArrayList<ItemStack> items) {
		if (currentPage == 1)
			return pagesNeeded(main, icon, items);
		return currentPage - 1;
	}
	
	/**
	 * Parses the number after the last space of the colour-stripped, trimmed title, so a title
	 * ending in " - 2" gives 2. A title that does not end in a number, such as the master menu's,
	 * throws NumberFormatException; the paging arrows that lead here appear only in screens whose
	 * titles carry a page number.
	 */
	private int getCurrentPage(Main main, InventoryView view) {
		String title = ChatColor.stripColor(view.getTitle()).trim();
		return Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1));
	}
	
	// Reached from SpacesuitItems: the suit pieces for one slot, as the spacesuits category lists them
	static void addSuitPieces(SpaceGuideGUI gui, Main main, ArrayList<ItemStack> items, String slot) {
		// The temporary Category is built with null and then dropped; only the items
		// SpaceCategories.addForString put into it for slot are appended to items, in that order.
		Category pieces = new Category(null);
		SpaceCategories.addForString(main, pieces, slot);
		items.addAll(pieces.getItems());
	}
	
}
