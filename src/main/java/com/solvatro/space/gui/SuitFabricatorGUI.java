/*
 * Runs a chest-style suit fabrication menu with three kinds of page: a category page, pages that
 * list one suit's armor pieces, and a craft page. On the craft page the player puts ingredients in
 * input slots 10, 11, 19 and 20 and clicks slot 35 to fabricate. Pages are told apart only by the
 * start of the inventory title, so the static builders and the instance event handlers must build
 * and test the same NBConstant glyph prefixes. Each piece's recipe is looked up in ArmorConfig
 * through the key in its spaceRecipeManager NBT tag. The recipe is written onto a requirements
 * display item as numbered NBT entries, then parsed back into ItemStacks to check and consume
 * ingredients; closing the craft page hands input items back.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.ArmorConfig;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.utils.NBConstant;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Static methods build pages and the instance methods handle events. The class has no fields, so
 * everything a page holds lives only in the open inventory.
 */
public class SuitFabricatorGUI {

	/**
	 * Builds the 27-slot category page with four icons at slots 10, 12, 14 and 16. attemptClickGUI
	 * compares a clicked item with these same icon objects using equals to pick the suit page.
	 */
	public static void openGUI(Main plugin, Player player) {
		Inventory inv = plugin.getServer().createInventory(null, 27, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Selection"));
		inv.setItem(10, plugin.getItems().voyagerIcon);
		inv.setItem(12, plugin.getItems().rogueIcon);
		inv.setItem(14, plugin.getItems().explorerIcon);
		inv.setItem(16, plugin.getItems().hazmatIcon);
		player.openInventory(inv);
	}

	/**
	 * Builds the 36-slot craft page. The chosen piece goes at slot 13, and the requirements
	 * display goes at 15, 16, 24 and 25, built anew each time. Slots 10, 11, 19 and 20 stay empty
	 * as inputs, and attemptClickGUI treats 27 as back and 35 as fabricate. If the piece has no
	 * recipe tag, generateRequirements returns null and those four slots stay empty.
	 */
	public static void craftGUI(Main plugin, Player player, ItemStack item) {
		Inventory inv = plugin.getServer().createInventory(null, 36, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_CRAFT.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Fabrication"));
		inv.setItem(13, item);
		inv.setItem(15, generateRequirements(plugin, item));
		inv.setItem(16, generateRequirements(plugin, item));
		inv.setItem(24, generateRequirements(plugin, item));
		inv.setItem(25, generateRequirements(plugin, item));
		player.openInventory(inv);
	}

	/**
	 * Builds the 54-slot page with five tiers in columns 11 to 15 and one row per piece, from
	 * helmet down to boots. The click handler treats an empty slot 45 as back.
	 */
	public static void voyagerGUI(Main plugin, Player player) {
		Inventory inv = plugin.getServer().createInventory(null, 54, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN_EXTENDED.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Selection"));
		inv.setItem(11, plugin.getItems().spaceSuits.voyager1Helmet);
		inv.setItem(12, plugin.getItems().spaceSuits.voyager2Helmet);
		inv.setItem(13, plugin.getItems().spaceSuits.voyager3Helmet);
		inv.setItem(14, plugin.getItems().spaceSuits.voyager4Helmet);
		inv.setItem(15, plugin.getItems().spaceSuits.voyager5Helmet);
		inv.setItem(20, plugin.getItems().spaceSuits.voyager1Chestplate);
		inv.setItem(21, plugin.getItems().spaceSuits.voyager2Chestplate);
		inv.setItem(22, plugin.getItems().spaceSuits.voyager3Chestplate);
		inv.setItem(23, plugin.getItems().spaceSuits.voyager4Chestplate);
		inv.setItem(24, plugin.getItems().spaceSuits.voyager5Chestplate);
		inv.setItem(29, plugin.getItems().spaceSuits.voyager1Leggings);
		inv.setItem(30, plugin.getItems().spaceSuits.voyager2Leggings);
		inv.setItem(31, plugin.getItems().spaceSuits.voyager3Leggings);
		inv.setItem(32, plugin.getItems().spaceSuits.voyager4Leggings);
		inv.setItem(33, plugin.getItems().spaceSuits.voyager5Leggings);
		inv.setItem(38, plugin.getItems().spaceSuits.voyager1Boots);
		inv.setItem(39, plugin.getItems().spaceSuits.voyager2Boots);
		inv.setItem(40, plugin.getItems().spaceSuits.voyager3Boots);
		inv.setItem(41, plugin.getItems().spaceSuits.voyager4Boots);
		inv.setItem(42, plugin.getItems().spaceSuits.voyager5Boots);
		player.openInventory(inv);
	}

	/**
	 * Builds one of the 27-slot slotted pages, which share a layout: helmet, chestplate, leggings
	 * and boots at 10, 12, 14 and 16. An empty slot 18 leads back.
	 */
	public static void rogueGUI(Main plugin, Player player) {
		Inventory inv = plugin.getServer().createInventory(null, 27, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN_SLOTTED.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Selection"));
		inv.setItem(10, plugin.getItems().spaceSuits.rogueHelmet);
		inv.setItem(12, plugin.getItems().spaceSuits.rogueChestplate);
		inv.setItem(14, plugin.getItems().spaceSuits.rogueLeggings);
		inv.setItem(16, plugin.getItems().spaceSuits.rogueBoots);
		player.openInventory(inv);
	}

	public static void hazmatGUI(Main plugin, Player player) {
		Inventory inv = plugin.getServer().createInventory(null, 27, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN_SLOTTED.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Selection"));
		inv.setItem(10, plugin.getItems().spaceSuits.hazmatHelmet);
		inv.setItem(12, plugin.getItems().spaceSuits.hazmatChestplate);
		inv.setItem(14, plugin.getItems().spaceSuits.hazmatLeggings);
		inv.setItem(16, plugin.getItems().spaceSuits.hazmatBoots);
		player.openInventory(inv);
	}

	public static void explorerGUI(Main plugin, Player player) {
		Inventory inv = plugin.getServer().createInventory(null, 27, ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN_SLOTTED.getUnicode() + NBConstant.FABRICATOR_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(plugin).getString("GUI.Suit-Fabricator.Selection"));
		inv.setItem(10, plugin.getItems().spaceSuits.explorerHelmet);
		inv.setItem(12, plugin.getItems().spaceSuits.explorerChestplate);
		inv.setItem(14, plugin.getItems().spaceSuits.explorerLeggings);
		inv.setItem(16, plugin.getItems().spaceSuits.explorerBoots);
		player.openInventory(inv);
	}

	/**
	 * Each config entry has the form "MATERIAL!amount" or "customKey!amount". For example,
	 * "IRON_INGOT!8" becomes the lore line "- Iron Ingot x8", and "IRON_INGOT-8" is stored under
	 * key suitFabricatorRequirement0. Vanilla materials are tried first, then the crafting
	 * manager's custom stacks. The index i goes up for every entry, even one that matches neither,
	 * so keys keep their config positions.
	 */
	@SuppressWarnings("deprecation")
	private static ItemStack generateRequirements(Main plugin, ItemStack item) {
		// Recipe's config path
		String recipePath = new StringBuilder("Requirements.").append(SpaceStack.getNBTString(plugin, item, "spaceRecipeManager")).toString();
		// A piece with no recipe tag yields null before any config lookup or item is built.
		if (SpaceStack.getNBTString(plugin, item, "spaceRecipeManager") == null) {
			return null;
		}

		SpaceStack stack = new SpaceStack(plugin, XMaterial.REDSTONE_LAMP, "&9Requirements", null, 232);
		stack.hideAllTags();

		// This counter names the NBT keys; getRequirements reads only keys 0 to 3.
		int i = 0;
		for (String path : ArmorConfig.getFile(plugin).getStringList(recipePath)) {
			String[] split = path.split("!");
			if (Material.getMaterial(split[0]) != null) {
				// The material name is lowercased with its underscores turned to spaces, then
				// capitalized per word: IRON_INGOT becomes "iron ingot", then "Iron Ingot".
				String name = capitalizeString(Material.getMaterial(split[0]).toString().replaceAll("_", " ").toLowerCase());
				stack.addLores(new StringBuilder("&7- ").append(name).append(" x").append(split[1]).toString());
				SpaceStack.setNBT(plugin, stack.toItemStack(), new StringBuilder(split[0]).append("-").append(split[1]).toString(), new StringBuilder("suitFabricatorRequirement").append(i).toString());
			} else if (plugin.getCraftingManager().getStackFromString(split[0]) != null) {
				// Custom stacks are listed under their display name with colour codes stripped.
				String name = ChatColor.stripColor(plugin.getCraftingManager().getStackFromString(split[0]).getItemMeta().getDisplayName());
				stack.addLores(new StringBuilder("&7- ").append(name).append(" x").append(split[1]).toString());
				SpaceStack.setNBT(plugin, stack.toItemStack(), new StringBuilder(split[0]).append("-").append(split[1]).toString(), new StringBuilder("suitFabricatorRequirement").append(i).toString());
			}
			i++;
		}

		return stack.toItemStack();

	}

	/**
	 * Parses the NBT entries of the display item in slot 15 of the open craft page back into
	 * ItemStacks. Each entry is split on "-", so "IRON_INGOT-8" gives type IRON_INGOT and amount
	 * 8. Custom keys are tried before vanilla materials here, the reverse of the order in
	 * generateRequirements. Every call builds new stacks, so the caller may lower their amounts
	 * while checking.
	 */
	@SuppressWarnings("deprecation")
	public static ArrayList<ItemStack> getRequirements(Main plugin, InventoryView view) {
		ArrayList<ItemStack> items = new ArrayList<>();
		// Requirements item
		ItemStack requirementsItem = view.getTopInventory().getItem(15);

		// Only indices 0 to 3 are read, so a recipe contributes at most its first four entries.
		for (int i = 0; i < 4; i++) {
			if (SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()) != null) {
				if (plugin.getCraftingManager().getStackFromString(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0]) != null) {
					// Spaces are stripped from the key before the stack is built, though not for
					// the null check on the line above.
					ItemStack reqItem = new ItemStack(plugin.getCraftingManager().getStackFromString(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0].replaceAll(" ", "")));
					reqItem.setAmount(Integer.parseInt(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[1]));
					items.add(reqItem);
				} else {
					ItemStack reqItem = new ItemStack(Material.getMaterial(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0].replaceAll(" ", "")));
					reqItem.setAmount(Integer.parseInt(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[1]));
					items.add(reqItem);
				}
			}
		}

		return items;

	}

	/**
	 * Parses the same entries, but builds a fresh requirements item from a piece, so no craft page
	 * needs to be open.
	 */
	@SuppressWarnings("deprecation")
	public static ArrayList<ItemStack> getRequirements(Main plugin, ItemStack item) {
		// Requirements item
		ItemStack requirementsItem = generateRequirements(plugin, item);
		ArrayList<ItemStack> items = new ArrayList<>();

		for (int i = 0; i < 4; i++) {
			if (SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()) != null) {
				if (plugin.getCraftingManager().getStackFromString(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0]) != null) {
					ItemStack reqItem = new ItemStack(plugin.getCraftingManager().getStackFromString(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0].replaceAll(" ", "")));
					reqItem.setAmount(Integer.parseInt(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[1]));
					items.add(reqItem);
				} else {
					ItemStack reqItem = new ItemStack(Material.getMaterial(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[0].replaceAll(" ", "")));
					reqItem.setAmount(Integer.parseInt(SpaceStack.getNBTString(plugin, requirementsItem, new StringBuilder("suitFabricatorRequirement").append(i).toString()).split("-")[1]));
					items.add(reqItem);
				}
			}
		}

		return items;

	}

	/**
	 * A drag on the category page is always cancelled. On the craft page, raw slots 0 to 35 are
	 * the top inventory and higher raw slots are the player's own inventory. A drag is therefore
	 * allowed only if every top slot it touches is an input. For example, raw slots 10, 11 and 40
	 * leave an empty set and the drag goes through, while 10 and 15 cancel it.
	 */
	public void attemptDrag(Main plugin, InventoryDragEvent event) {
		if (isMainTitle(event.getView())) {
			event.setCancelled(true);
		}

		if (isCraftTitle(event.getView())) {
			Set<Integer> inventorySlots = event.getRawSlots();
			// Because the set holds Integer values, the int argument is boxed and removes that
			// element; Set has no remove-by-index.
			inventorySlots.remove(10);
			inventorySlots.remove(11);
			inventorySlots.remove(19);
			inventorySlots.remove(20);

			// Slots above 35 are gathered first and removed in a second loop, since removing from
			// the set while iterating it with for-each throws ConcurrentModificationException.
			ArrayList<Integer> toRemove = new ArrayList<>();
			for (int slot : inventorySlots) {
				if (slot > 35) {
					toRemove.add(slot);
				}
			}
			for (int slot : toRemove) {
				inventorySlots.remove(slot);
			}
			if (inventorySlots.size() > 0) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Chooses the page from the title prefix. The first match wins, so the order of the checks
	 * matters if one prefix starts another. On the category and piece pages, every click is
	 * cancelled, in the top or the bottom inventory, and top clicks only navigate.
	 */
	public void attemptClickGUI(Main plugin, InventoryClickEvent event) {
		if (event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();

			// First check for title
			if (event.getView().getTitle() != null) {
				if (isMainTitle(event.getView())) {
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						event.setCancelled(true);
						if (event.getCurrentItem() != null) {
							if (plugin.getItems().voyagerIcon.equals(event.getCurrentItem())) {
								voyagerGUI(plugin, player);
							} else if (plugin.getItems().rogueIcon.equals(event.getCurrentItem())) {
								rogueGUI(plugin, player);
							} else if (plugin.getItems().explorerIcon.equals(event.getCurrentItem())) {
								explorerGUI(plugin, player);
							} else if (plugin.getItems().hazmatIcon.equals(event.getCurrentItem())) {
								hazmatGUI(plugin, player);
							}
						}
					} else {
						// Prevent player from manipulating their own inventory in the GUI
						event.setCancelled(true);
					}
				} else if (isExtendedTitle(event.getView())) {
					// Any item clicked on a piece page opens the craft page for that item. Back
					// works only on an empty slot, because an item there would open the craft page
					// instead.
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						event.setCancelled(true);
						if (event.getCurrentItem() != null) {
							craftGUI(plugin, player, event.getCurrentItem());
						} else if (event.getSlot() == 45) {
							openGUI(plugin, player);
						}
					} else {
						// Prevent player from manipulating their own inventory in the GUI
						event.setCancelled(true);
					}
				} else if (isSlottedTitle(event.getView())) {
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						event.setCancelled(true);
						if (event.getCurrentItem() != null) {
							craftGUI(plugin, player, event.getCurrentItem());
						} else if (event.getSlot() == 18) {
							openGUI(plugin, player);
						}
					} else {
						// Prevent player from manipulating their own inventory in the GUI
						event.setCancelled(true);
					}
				} else if (isCraftTitle(event.getView())) {
					// On the craft page, slot 27 goes back and slot 35 fabricates. The four input
					// slots behave like normal slots, and every other top slot is locked.
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						if (event.getSlot() == 27) {
							event.setCancelled(true);
							// The back target is chosen by a substring of the recipe key; a key
							// matching none of the four goes to the category page.
							String back = SpaceStack.getNBTString(plugin, event.getView().getTopInventory().getItem(13), "spaceRecipeManager");
							if (back.contains("voyager")) {
								voyagerGUI(plugin, player);
							} else if (back.contains("rogue")) {
								rogueGUI(plugin, player);
							} else if (back.contains("explorer")) {
								explorerGUI(plugin, player);
							} else if (back.contains("hazmat")) {
								hazmatGUI(plugin, player);
							} else {
								openGUI(plugin, player);
							}
						} else if (event.getSlot() == 35) {
							event.setCancelled(true);

							// The check works on fresh copies of the requirements. Each input slot
							// holding a similar item, which isSimilar matches on type and meta but
							// not amount, takes its amount off the copy. For example, needing 8
							// iron with 5 in slot 10 and 4 in slot 19 leaves 3 after slot 10, and
							// slot 19 then covers it.
							ArrayList<ItemStack> requirements = getRequirements(plugin, event.getView());
							ArrayList<ItemStack> toRemove = new ArrayList<>();

							ItemStack slot10 = event.getView().getTopInventory().getItem(10);
							ItemStack slot11 = event.getView().getTopInventory().getItem(11);
							ItemStack slot19 = event.getView().getTopInventory().getItem(19);
							ItemStack slot20 = event.getView().getTopInventory().getItem(20);

							for (ItemStack requirement : requirements) {
								if (requirement.isSimilar(slot10)) {
									// Set requirement to available amount
									if (requirement.getAmount() - slot10.getAmount() <= 0) {
										// Requirement is met
										toRemove.add(requirement);
										// Nulling the loop variable skips the later slot checks
										// for this requirement; the list entry itself is unchanged
										// and is removed through toRemove.
										requirement = null;
									} else {
										requirement.setAmount(requirement.getAmount() - slot10.getAmount());
									}
								}

								if (requirement != null && requirement.isSimilar(slot11) && requirement.isSimilar(slot11)) {
									// Set requirement to available amount
									if (requirement.getAmount() - slot11.getAmount() <= 0) {
										// Requirement is met
										toRemove.add(requirement);
									} else {
										requirement.setAmount(requirement.getAmount() - slot11.getAmount());
									}
								}

								if (requirement != null && requirement.isSimilar(slot19) && requirement.isSimilar(slot19)) {
									// Set requirement to available amount
									if (requirement.getAmount() - slot19.getAmount() <= 0) {
										// Requirement is met
										toRemove.add(requirement);
									} else {
										requirement.setAmount(requirement.getAmount() - slot19.getAmount());
									}
								}

								if (requirement != null && requirement.isSimilar(slot20) && requirement.isSimilar(slot20)) {
									// Set requirement to available amount
									if (requirement.getAmount() - slot20.getAmount() <= 0) {
										// Requirement is met
										toRemove.add(requirement);
										requirement = null;
									} else {
										requirement.setAmount(requirement.getAmount() - slot20.getAmount());
									}
								}

							}

							// Met requirements are taken out of the list by equals, so whatever is
							// left is still missing.
							for (ItemStack requirement : toRemove) {
								requirements.remove(requirement);
							}

							// If any requirement is still missing, the player only gets a message
							// and no input is consumed.
							if (requirements.size() > 0) {
								event.getWhoClicked().sendMessage(new StringBuilder().append(plugin.getPrefix()).append(Lang.getFile(plugin).getString("Messages.Suit-Fabricator.Requirements-Not-Met")).toString());

							} else {
								// The requirements are read again here because the list above had
								// its amounts lowered. Inventory.removeItem takes each full amount
								// of similar items from the top inventory.
								for (ItemStack item : getRequirements(plugin, event.getView())) {
									event.getView().getTopInventory().removeItem(item);
								}
								// The piece in slot 13 is handed over through attemptAdd and the
								// page stays open, so the player can fabricate again.
								attemptAdd(plugin, player, event.getView().getTopInventory().getItem(13));

								event.getWhoClicked().sendMessage(new StringBuilder().append(plugin.getPrefix()).append(Lang.getFile(plugin).getString("Messages.Suit-Fabricator.Purchased").replaceAll("%item%", ChatColor.stripColor(event.getView().getTopInventory().getItem(13).getItemMeta().getDisplayName()))).toString());
								// The advancement is granted only when the static
								// Main.ADVANCEMENTS flag is set.
								if (Main.ADVANCEMENTS) {
									SpaceAdvancementManager.grant(player, SpaceAdvancementManager.suit);
								}

							}

						} else if (!(event.getSlot() == 10 | event.getSlot() == 11 | event.getSlot() == 19 | event.getSlot() == 20)) {
							// Prevent player from using the slot
							event.setCancelled(true);
						}

					} else {
						// Shift-clicking from the player inventory moves items in to the crafting slots
						if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {

							// The normal shift-click move is cancelled and done by hand into slots
							// 10, 11, 19 and 20 in that order. Once mergeSlot empties the clicked
							// slot, the null checks skip the remaining inputs. For example, 10
							// iron shifted while slot 10 holds 60 puts 4 there and the other 6
							// into an empty slot 11.
							event.setCancelled(true);

							// Merge items in to crafting slots
							if ((event.getView().getTopInventory().getItem(10) == null) | canMerge(event.getView().getTopInventory().getItem(10), event.getCurrentItem())) {
								mergeSlot(event, 10);
							}
							if (((event.getCurrentItem() != null) && (event.getView().getTopInventory().getItem(11) == null)) | canMerge(event.getView().getTopInventory().getItem(11), event.getCurrentItem())) {
								mergeSlot(event, 11);
							}
							if (((event.getCurrentItem() != null) && (event.getView().getTopInventory().getItem(19) == null)) | canMerge(event.getView().getTopInventory().getItem(19), event.getCurrentItem())) {
								mergeSlot(event, 19);
							}
							if (((event.getCurrentItem() != null) && (event.getView().getTopInventory().getItem(20) == null)) | canMerge(event.getView().getTopInventory().getItem(20), event.getCurrentItem())) {
								mergeSlot(event, 20);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Null or air items are skipped. Otherwise the item goes into the player's inventory when
	 * InventoryUtils.slotFree allows it, or is dropped at their location.
	 */
	private void attemptAdd(Main plugin, Player player, ItemStack item) {
		if (item == null) {
			return;
		}
		if (item.getType().equals(XMaterial.AIR.parseMaterial())) {
			return;
		}
		if (InventoryUtils.slotFree(player)) {
			player.getInventory().addItem(item);
		} else {
			player.getWorld().dropItemNaturally(player.getLocation(), item);
		}
	}

	/**
	 * Fills the target slot up to the item's max stack size and moves any remainder back to the
	 * clicked slot. For example, with max 64, 50 in the slot and 20 clicked, the slot becomes 64
	 * and the clicked stack becomes 20 - 14 = 6. If everything fits, or the slot was empty, the
	 * clicked slot is cleared.
	 */
	private void mergeSlot(InventoryClickEvent event, int slot) {

		if (canMerge(event.getView().getTopInventory().getItem(slot), event.getCurrentItem())) {

			int max = event.getView().getTopInventory().getItem(slot).getMaxStackSize();
			int slotAmount = event.getView().getTopInventory().getItem(slot).getAmount();
			int difference = max - slotAmount;

			if (slotAmount + event.getCurrentItem().getAmount() <= max) {

				event.getView().getTopInventory().getItem(slot).setAmount(event.getView().getTopInventory().getItem(slot).getAmount() + event.getCurrentItem().getAmount());
				event.setCurrentItem(null);
			} else {
				event.getView().getTopInventory().getItem(slot).setAmount(max);
				event.getCurrentItem().setAmount(event.getCurrentItem().getAmount() - difference);
			}
		} else if (event.getView().getTopInventory().getItem(slot) == null) {
			event.getView().getTopInventory().setItem(slot, event.getCurrentItem());
			event.setCurrentItem(null);
		}

	}

	/**
	 * Returns true when both stacks are present and isSimilar, which matches type and meta but not
	 * amount; a null on either side returns false.
	 */
	private boolean canMerge(ItemStack slot, ItemStack cursor) {
		if (slot == null) {
			return false;
		}
		if (cursor == null) {
			return false;
		}
		if (slot.isSimilar(cursor)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each title check tests only the white colour code plus the two glyph prefix, so the
	 * localized text after it does not affect which page is detected.
	 */
	private boolean isMainTitle(InventoryView view) {
		if (view.getTitle()
				.startsWith(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.SUITFABRICATOR_MAIN
						.getUnicode())) {
			return true;
		} else return false;
	}

	private boolean isExtendedTitle(InventoryView view) {
		if (view.getTitle()
				.startsWith(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode()
						+ NBConstant.SUITFABRICATOR_MAIN_EXTENDED.getUnicode())) {
			return true;
		} else return false;
	}

	private boolean isSlottedTitle(InventoryView view) {
		if (view.getTitle()
				.startsWith(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode()
						+ NBConstant.SUITFABRICATOR_MAIN_SLOTTED.getUnicode())) {
			return true;
		} else return false;
	}

	private boolean isCraftTitle(InventoryView view) {
		if (view.getTitle()
				.startsWith(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode()
						+ NBConstant.SUITFABRICATOR_CRAFT.getUnicode())) {
			return true;
		} else return false;
	}

	/**
	 * When the craft page closes, each non-empty input slot goes back to the player through
	 * attemptAdd, which drops the item at the player's location if InventoryUtils.slotFree reports
	 * no room.
	 */
	public void attemptClose(Main plugin, InventoryCloseEvent event) {
		if (isCraftTitle(event.getView())) {

			// Return items in the input slots to the player
			if (event.getView().getTopInventory().getItem(10) != null) {
				attemptAdd(plugin, (Player) event.getPlayer(),
						event.getView().getTopInventory().getItem(10));
			}
			if (event.getView().getTopInventory().getItem(11) != null) {
				attemptAdd(plugin, (Player) event.getPlayer(),
						event.getView().getTopInventory().getItem(11));
			}
			if (event.getView().getTopInventory().getItem(19) != null) {
				attemptAdd(plugin, (Player) event.getPlayer(),
						event.getView().getTopInventory().getItem(19));
			}
			if (event.getView().getTopInventory().getItem(20) != null) {
				attemptAdd(plugin, (Player) event.getPlayer(),
						event.getView().getTopInventory().getItem(20));
			}
		}
	}

	/**
	 * Lowercases the text, then uppercases the first letter after the start, whitespace, a '.' or
	 * an apostrophe. For example, "jack o'lantern" becomes "Jack O'Lantern". Characters that are
	 * not letters don't count, so in "1st" the s is uppercased.
	 */
	private static String capitalizeString(String string) {
		char[] chars = string.toLowerCase().toCharArray();
		boolean found = false;
		for (int i = 0; i < chars.length; i++) {
			if (!found && Character.isLetter(chars[i])) {
				chars[i] = Character.toUpperCase(chars[i]);
				found = true;
			} else if (Character.isWhitespace(chars[i]) | chars[i] == '.' | chars[i] == '\'') {
				found = false;
			}
		}
		return String.valueOf(chars);
	}
}
