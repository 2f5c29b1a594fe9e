/*
 * Runs the two modular armour screens: a workbench where players place space-suit armour pieces,
 * then buy or toggle modules on them, and a controller that loads the player's worn armour so
 * already-owned modules can only be switched on or off. Both screens are 54-slot chests told apart
 * solely by their exact title string, with armour at slots 11, 20, 29 and 38 and that piece's
 * module icons two to four slots to its right. Click, drag and close handlers route each event by
 * title, change module state through the shared ModuleManager, and then call recalculateSlots,
 * which redraws the icons one tick later. On close, the workbench hands placed pieces back to the
 * player, while the controller writes its edited pieces onto the player's equipment.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Prices;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Glow;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.ModuleManager;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.NBConstant;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Slot layout shared by every method: helmet 11 with icons 13 to 15, chestplate 20 with 22 to 24,
 * leggings 29 with 31, boots 38 with 40 to 41. The same constant pairs are repeated in the drag,
 * click, close and redraw code, so moving a piece means editing all of them together.
 */
public class ModularWorkbenchGUI {
	/**
	 * Static so the static helpers (openController, recalculateSlots, setEnchanted) can reach it.
	 * It is only assigned in the constructor, so an instance must be built before any of those
	 * run, and each new instance replaces the manager for every caller.
	 */
	private static ModuleManager moduleManager;

	/**
	 * Creates the module manager for the whole class; keeping the instance is optional, since all
	 * later access goes through the static field.
	 */
	public ModularWorkbenchGUI(Main main) {
		moduleManager = new ModuleManager(main);
	}

	/**
	 * The title built here must match isMainTitle character for character, because that comparison
	 * is the only thing that marks the inventory as the workbench for the event handlers.
	 */
	public static void openGUI(Main main, Player player) {
		player.openInventory(main.getServer().createInventory(null, 54,
				ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.MODULARWORKBENCH_MAIN.getUnicode()
						+ NBConstant.MODULARWORKBENCH_ALIGN.getUnicode() + ChatColor.DARK_GRAY
						+ Lang.getFile(main).getString("GUI.Modular-Workbench.Title")));
	}

	/**
	 * Mirrors the player's equipped armour into the controller's armour slots, opens the screen,
	 * then queues an icon redraw for each of the four slots; the title must match
	 * isControllerTitle.
	 */
	public static void openController(Main main, Player player) {
		Inventory gui = main.getServer().createInventory(null, 54,
				ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.MODULARWORKBENCH_CONTROLLER.getUnicode()
						+ NBConstant.MODULARWORKBENCH_ALIGN.getUnicode() + ChatColor.DARK_GRAY
						+ Lang.getFile(main).getString("GUI.Modular-Controller.Title"));
		// Only pieces actually worn are copied; an empty equipment slot leaves the GUI slot empty,
		// and the redraw for it will clear that row's icons.
		if (player.getInventory().getHelmet() != null) {
			gui.setItem(11, player.getInventory().getHelmet());
		}
		if (player.getInventory().getChestplate() != null) {
			gui.setItem(20, player.getInventory().getChestplate());
		}
		if (player.getInventory().getLeggings() != null) {
			gui.setItem(29, player.getInventory().getLeggings());
		}
		if (player.getInventory().getBoots() != null) {
			gui.setItem(38, player.getInventory().getBoots());
		}
		player.openInventory(gui);
		// The view is read after openInventory so the redraws target the newly opened controller
		// rather than whatever view the player had before.
		recalculateSlots(main, 11, player.getOpenInventory(), player);
		recalculateSlots(main, 20, player.getOpenInventory(), player);
		recalculateSlots(main, 29, player.getOpenInventory(), player);
		recalculateSlots(main, 38, player.getOpenInventory(), player);
	}

	/**
	 * Only a drag that touches exactly one raw slot is allowed in the workbench, and only onto an
	 * armour slot or the player's own inventory; every other drag there, and every drag in the
	 * controller, is cancelled.
	 */
	public void attemptDrag(Main main, InventoryDragEvent event) {
		if (isMainTitle(main, event.getView())) {
			// A multi-slot drag is refused outright, because spreading a stack could put items
			// into icon slots, which are meant to be written only by recalculateSlots.
			if (event.getRawSlots().size() == 1) {
				for (int slot : event.getRawSlots()) {
					// Raw slots 54 and above belong to the player's inventory below the 54-slot
					// chest; they are allowed, and recalculateSlots simply does nothing for them
					// because it only acts on 11, 20, 29 and 38.
					if (slot == 11 | slot == 20 | slot == 29 | slot == 38 | slot >= 54) {
						recalculateSlots(main, slot, event.getView(), (Player) event.getWhoClicked());
						continue;
					}
					event.setCancelled(true);
				}
			} else {
				event.setCancelled(true);
			}
		} else {
			// In the controller, the armour is the player's equipped gear, so dragging is blocked
			// entirely and pieces can only change through the close handler.
			if (isControllerTitle(main, event.getView())) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Builds a copy of the "not owned" template with %module% in its display name replaced by the
	 * module's plain name, so the shared template itself is never altered.
	 */
	private static ItemStack formattedNonPurchase(Main main, String name) {
		ItemStack item = new ItemStack(main.getItems().gui_modular_not_owned);
		ItemMeta meta = item.getItemMeta();
		// Colour codes are translated from the '&' form and then stripped, so a configured name
		// like "&6Jetpack" ends up as "Jetpack" in the placeholder.
		meta.setDisplayName(meta.getDisplayName().replaceAll("%module%",
				ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', name))));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Redraws the module icons beside armour slot i, picking owned or unowned icons, adding the
	 * glow for enabled modules, and in the controller pushing the piece back onto the player's
	 * equipment.
	 */
	private static void recalculateSlots(final Main main, final int i,
			final InventoryView view, final Player whoEdited) {
		// Deferred to the next server tick so the inventory already reflects the click or drag
		// that triggered it; reading the slot during the event would still see the old item.
		main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			public void run() {
				// Helmet row: if slot 11 holds an airtight helmet, each of slots 13, 14 and 15
				// shows the purchased icon when the module is owned and the buyable icon
				// otherwise; anything else clears the row.
				if (i == 11) {
					// A piece without the Airtight enchantment is not treated as a space suit, so
					// normal armour placed in the workbench shows no module icons.
					if (isSpaceSuit(main, view.getTopInventory().getItem(11))) {
						if (view.getTopInventory().getItem(11).getType().toString().contains("HELMET")) {
							// setEnchanted returns the icon with glow added only when the module
							// is also enabled on the helmet, so an owned but toggled-off module
							// shows the purchased icon without glow.
							if (moduleManager.hasModule(view.getTopInventory().getItem(11),
									Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"))) {
								view.getTopInventory().setItem(13, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_breathdampener_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name")));
							} else {
								view.getTopInventory().setItem(13, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_breathdampener,
										Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name")));
								// In the controller nothing can be bought, so the buyable icon
								// just drawn is immediately replaced by the "not owned"
								// placeholder for that module.
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(13, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name")));
								}
							}
							if (moduleManager.hasModule(view.getTopInventory().getItem(11),
									Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"))) {
								view.getTopInventory().setItem(14, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_spectralvision_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name")));
							} else {
								view.getTopInventory().setItem(14, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_spectralvision,
										Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(14, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name")));
								}
							}
							if (moduleManager.hasModule(view.getTopInventory().getItem(11),
									Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"))) {
								view.getTopInventory().setItem(15, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_waterventilation_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name")));
							} else {
								view.getTopInventory().setItem(15, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(11),
										main.getItems().gui_modules_helmet_waterventilation,
										Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(15, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name")));
								}
							}
							// Controller edits go live at once: the redrawn helmet in slot 11 is
							// written straight onto the player's head slot.
							if (isControllerTitle(main, view)) {
								whoEdited.getInventory().setHelmet(view.getTopInventory().getItem(11));
							}
						} else {
							clearSlots(view, i);
						}
					} else {
						clearSlots(view, i);
					}
				}
				// Chestplate row accepts both chestplates and elytra as long as they carry
				// Airtight, with Fireproof, Jetpack and Acid-Proof in slots 22, 23 and 24.
				if (i == 20) {
					if (isSpaceSuit(main, view.getTopInventory().getItem(20))) {
						if (view.getTopInventory().getItem(20).getType().toString().contains("CHESTPLATE")
								| view.getTopInventory().getItem(20).getType().equals(XMaterial.ELYTRA.parseMaterial())) {
							if (moduleManager.hasModule(view.getTopInventory().getItem(20),
									Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"))) {
								view.getTopInventory().setItem(22, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_fireproof_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name")));
							} else {
								view.getTopInventory().setItem(22, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_fireproof,
										Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(22, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name")));
								}
							}
							if (moduleManager.hasModule(view.getTopInventory().getItem(20),
									Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
								view.getTopInventory().setItem(23, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_jetpack_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name")));
							} else {
								view.getTopInventory().setItem(23, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_jetpack,
										Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(23, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name")));
								}
							}
							if (moduleManager.hasModule(view.getTopInventory().getItem(20),
									Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"))) {
								view.getTopInventory().setItem(24, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_acid_proof_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name")));
							} else {
								view.getTopInventory().setItem(24, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(20),
										main.getItems().gui_modules_chestplate_acid_proof,
										Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(24, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name")));
								}
							}
							if (isControllerTitle(main, view)) {
								whoEdited.getInventory().setChestplate(view.getTopInventory().getItem(20));
							}
						} else {
							clearSlots(view, i);
						}
					} else {
						clearSlots(view, i);
					}
				}
				// Leggings have a single module icon at slot 31; when the row is cleared,
				// clearSlots still empties 31 to 33.
				if (i == 29) {
					if (isSpaceSuit(main, view.getTopInventory().getItem(29))) {
						if (view.getTopInventory().getItem(29).getType().toString().contains("LEGGINGS")) {
							if (moduleManager.hasModule(view.getTopInventory().getItem(29),
									Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"))) {
								view.getTopInventory().setItem(31, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(29),
										main.getItems().gui_modules_leggings_fastwalking_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name")));
							} else {
								view.getTopInventory().setItem(31, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(29),
										main.getItems().gui_modules_leggings_fastwalking,
										Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(31, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name")));
								}
							}
							if (isControllerTitle(main, view)) {
								whoEdited.getInventory().setLeggings(view.getTopInventory().getItem(29));
							}
						} else {
							clearSlots(view, i);
						}
					} else {
						clearSlots(view, i);
					}
				}
				// Boots row uses slots 40 and 41 only, for Advanced Projectile Resistance and
				// Jetboots.
				if (i == 38) {
					if (isSpaceSuit(main, view.getTopInventory().getItem(38))) {
						if (view.getTopInventory().getItem(38).getType().toString().contains("BOOTS")) {
							if (moduleManager.hasModule(view.getTopInventory().getItem(38),
									Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"))) {
								view.getTopInventory().setItem(40, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(38),
										main.getItems().gui_modules_boots_advancedprojectileresistance_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name")));
							} else {
								view.getTopInventory().setItem(40, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(38),
										main.getItems().gui_modules_boots_advancedprojectileresistance,
										Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(40, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name")));
								}
							}
							if (moduleManager.hasModule(view.getTopInventory().getItem(38),
									Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"))) {
								view.getTopInventory().setItem(41, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(38),
										main.getItems().gui_modules_boots_jetboots_purchased,
										Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name")));
							} else {
								view.getTopInventory().setItem(41, ModularWorkbenchGUI.setEnchanted(main,
										view.getTopInventory().getItem(38),
										main.getItems().gui_modules_boots_jetboots,
										Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name")));
								if (isControllerTitle(main, view)) {
									view.getTopInventory().setItem(41, ModularWorkbenchGUI.formattedNonPurchase(main,
											Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name")));
								}
							}
							if (isControllerTitle(main, view)) {
								whoEdited.getInventory().setBoots(view.getTopInventory().getItem(38));
							}
						} else {
							clearSlots(view, i);
						}
					} else {
						clearSlots(view, i);
					}
				}
			}
		});
	}

	/**
	 * Empties the three icon slots to the right of an armour slot; for slot 20 that is 22, 23 and
	 * 24.
	 */
	private static void clearSlots(InventoryView view, int slot) {
		view.getTopInventory().setItem(slot + 2, null);
		view.getTopInventory().setItem(slot + 3, null);
		view.getTopInventory().setItem(slot + 4, null);
	}

	/**
	 * Closing the workbench returns every piece still placed in it to the player; closing the
	 * controller writes the edited pieces back onto the equipment slots.
	 */
	public void attemptClose(Main main, InventoryCloseEvent event) {
		// The title is compared below, so a view with no title is skipped before isMainTitle or
		// isControllerTitle can be called on it.
		if (event.getView().getTitle() != null) {
			if (isMainTitle(main, event.getView())) {
				Player player = (Player) event.getPlayer();
				if (slotOccupied(event.getView(), 11)) {
					ItemStack helmet = event.getView().getTopInventory().getItem(11);
					// The piece goes into the inventory when InventoryUtils reports a free slot,
					// and is otherwise dropped at the player's feet so it is not lost with the
					// closing inventory.
					if (InventoryUtils.slotFree(player)) {
						player.getInventory().addItem(new ItemStack[] { helmet });
					} else {
						player.getWorld().dropItemNaturally(player.getLocation(), helmet);
					}
				}
				if (slotOccupied(event.getView(), 20)) {
					ItemStack chestplate = event.getView().getTopInventory().getItem(20);
					if (InventoryUtils.slotFree(player)) {
						player.getInventory().addItem(new ItemStack[] { chestplate });
					} else {
						player.getWorld().dropItemNaturally(player.getLocation(), chestplate);
					}
				}
				if (slotOccupied(event.getView(), 29)) {
					ItemStack leggings = event.getView().getTopInventory().getItem(29);
					if (InventoryUtils.slotFree(player)) {
						player.getInventory().addItem(new ItemStack[] { leggings });
					} else {
						player.getWorld().dropItemNaturally(player.getLocation(), leggings);
					}
				}
				if (slotOccupied(event.getView(), 38)) {
					ItemStack boots = event.getView().getTopInventory().getItem(38);
					if (InventoryUtils.slotFree(player)) {
						player.getInventory().addItem(new ItemStack[] { boots });
					} else {
						player.getWorld().dropItemNaturally(player.getLocation(), boots);
					}
				}
			} else if (isControllerTitle(main, event.getView())) {
				// Controller close: each GUI piece carries module toggles made since the last
				// redraw, since toggling in the controller does not schedule one, so it replaces
				// the worn piece here.
				if (slotOccupied(event.getView(), 11)) {
					ItemStack helmet = event.getView().getTopInventory().getItem(11);
					// withWornState keeps the durability of the piece currently worn, so damage
					// taken while the screen was open is carried over onto the edited copy.
					event.getPlayer().getInventory().setHelmet(withWornState(helmet, event.getPlayer().getInventory().getHelmet()));
				}
				if (slotOccupied(event.getView(), 20)) {
					ItemStack chestplate = event.getView().getTopInventory().getItem(20);
					event.getPlayer().getInventory().setChestplate(withWornState(chestplate, event.getPlayer().getInventory().getChestplate()));
				}
				if (slotOccupied(event.getView(), 29)) {
					ItemStack leggings = event.getView().getTopInventory().getItem(29);
					event.getPlayer().getInventory().setLeggings(withWornState(leggings, event.getPlayer().getInventory().getLeggings()));
				}
				if (slotOccupied(event.getView(), 38)) {
					ItemStack boots = event.getView().getTopInventory().getItem(38);
					event.getPlayer().getInventory().setBoots(withWornState(boots, event.getPlayer().getInventory().getBoots()));
				}
			}
		}
	}

	/**
	 * A space suit is any non-air item with item meta that has the plugin's Airtight enchantment;
	 * null, air or meta-less items return false before the enchantment check.
	 */
	private static boolean isSpaceSuit(Main main, ItemStack item) {
		if (item == null) {
			return false;
		}
		if (item.getType().equals(XMaterial.AIR.parseMaterial())) {
			return false;
		}
		if (item.getItemMeta() == null) {
			return false;
		}
		// A fresh enchantment manager and Airtight instance are made on every call, so this check
		// holds no state between calls.
		SpaceEnchantmentManager manager = new SpaceEnchantmentManager(main);
		return manager.hasEnchantment(item, new Airtight(main));
	}

	/**
	 * Handles clicks in both screens; the workbench lets armour slots work normally and turns icon
	 * clicks into purchases or toggles, while the controller cancels every top-inventory click and
	 * only toggles modules that are already owned.
	 */
	public void attemptClickGUI(Main main, InventoryClickEvent event) {
		if (event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			if (event.getView().getTitle() != null) {
				if (isMainTitle(main, event.getView())) {
					// Clicks inside the chest itself; clicks in the player's own inventory are
					// handled further down only for shift-clicks.
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						// Armour slot clicks are not cancelled, so the player can place or take a
						// piece; the delayed redraw then reads the result.
						if (event.getSlot() == 11 | event.getSlot() == 20 | event.getSlot() == 29 | event.getSlot() == 38) {
							recalculateSlots(main, event.getSlot(), event.getView(), player);
						} else {
							// Any other non-null slot is an icon or filler, so the click is
							// cancelled before deciding whether it matches a module icon.
							if (event.getCurrentItem() != null) {
								event.setCancelled(true);
								ItemStack item = event.getCurrentItem();
								// Each module block runs only when the matching armour slot holds
								// a piece of the right material type; the four blocks are
								// independent, but each icon matches at most one template.
								if (slotOccupied(event.getView(), 38) && isType(event.getClickedInventory(), 38, "BOOTS")) {
									// Icons are recognised by display name and material against
									// the buyable template, so the purchased template must share
									// both for clicks on owned modules to reach the toggle.
									if (equals(item, main.getItems().gui_modules_boots_advancedprojectileresistance)) {
										// Already owned: clicking flips the module on or off at no
										// cost.
										if (moduleManager.hasModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"));
										} else {
											// Not owned: the price from the prices file is read as
											// an int and compared with the economy balance, so a
											// balance of exactly the price is enough; the price is
											// withdrawn before the module is added.
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Advanced-Projectile-Resistance")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Advanced-Projectile-Resistance"));
												moduleManager.addModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"));
												// The redraw swaps the buyable icon for the
												// purchased one now that the module is on the item.
												recalculateSlots(main, 38, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Advanced-Projectile-Resistance"))));
											}
										}
										// Refreshes the glow on the clicked stack from the boots'
										// current enabled state; the returned stack is not stored,
										// so the call relies on changing that clicked stack
										// itself.
										setEnchanted(main, event.getInventory().getItem(38), item, Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"));
									} else if (equals(item, main.getItems().gui_modules_boots_jetboots)) {
										if (moduleManager.hasModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Jetboots")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Jetboots"));
												moduleManager.addModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"));
												recalculateSlots(main, 38, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Jetboots"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(38), item, Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"));
									}
								}
								// Leggings offer only Fast-Walking, handled with the same
								// own-toggle or buy-charge pattern.
								if (slotOccupied(event.getView(), 29) && isType(event.getClickedInventory(), 29, "LEGGINGS")) {
									if (equals(item, main.getItems().gui_modules_leggings_fastwalking)) {
										if (moduleManager.hasModule(event.getInventory().getItem(29), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(29), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Fast-Walking")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Fast-Walking"));
												moduleManager.addModule(event.getInventory().getItem(29), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"));
												recalculateSlots(main, 29, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Fast-Walking"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(29), item, Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"));
									}
								}
								// isType matches by substring, so both any chestplate material and
								// elytra qualify for the chestplate modules.
								if (slotOccupied(event.getView(), 20)
										&& (isType(event.getClickedInventory(), 20, "CHESTPLATE") | isType(event.getClickedInventory(), 20, "ELYTRA"))) {
									if (equals(item, main.getItems().gui_modules_chestplate_fireproof)) {
										if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Fireproof")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Fireproof"));
												moduleManager.addModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"));
												recalculateSlots(main, 20, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Fireproof"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"));
									} else if (equals(item, main.getItems().gui_modules_chestplate_acid_proof)) {
										if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Acid-Proof")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Acid-Proof"));
												moduleManager.addModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"));
												recalculateSlots(main, 20, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Acid-Proof"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"));
									} else if (equals(item, main.getItems().gui_modules_chestplate_jetpack)) {
										if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Jetpack")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Jetpack"));
												moduleManager.addModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"));
												// A newly bought jetpack needs energy, so a
												// chestplate that is not yet an energized item is
												// replaced by one built with the configured jetpack
												// maximum energy.
												if (!EnergizedItem.isChargedItem(main, event.getView().getTopInventory().getItem(20))) {
													event.getView().getTopInventory().setItem(
															20,
															EnergizedItem.create(main, event.getView().getTopInventory().getItem(20), main.getConfig().getInt("Variables.Modules.Jetpack.Max-Energy"), true, false));
												}
												recalculateSlots(main, 20, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Jetpack"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"));
									}
								}
								if (slotOccupied(event.getView(), 11) && isType(event.getClickedInventory(), 11, "HELMET")) {
									if (equals(item, main.getItems().gui_modules_helmet_breathdampener)) {
										if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Breath-Dampener")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Breath-Dampener"));
												moduleManager.addModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"));
												recalculateSlots(main, 11, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Breath-Dampener"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"));
									} else if (equals(item, main.getItems().gui_modules_helmet_spectralvision)) {
										if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Spectral-Vision")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Spectral-Vision"));
												moduleManager.addModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"));
												recalculateSlots(main, 11, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Spectral-Vision"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"));
									} else if (equals(item, main.getItems().gui_modules_helmet_waterventilation)) {
										if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"))) {
											moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"));
										} else {
											if (main.getEconomy().getBalance(player) >= Prices.getFile(main).getInt("Modules.Water-Ventilation")) {
												main.getEconomy().withdrawPlayer(player, Prices.getFile(main).getInt("Modules.Water-Ventilation"));
												moduleManager.addModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"));
												recalculateSlots(main, 11, event.getView(), player);
												if (Main.ADVANCEMENTS) {
													SpaceAdvancementManager.grant(player, SpaceAdvancementManager.upgraded);
												}
											} else {
												player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance")
														.replace("%cost%", "" + Prices.getFile(main).getInt("Modules.Water-Ventilation"))));
											}
										}
										setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"));
									}
								}
							} else {
								// Clicking an empty icon-area slot is also cancelled, so nothing
								// can be placed outside the four armour slots.
								event.setCancelled(true);
							}
						}
					} else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY && event.getCurrentItem() != null) {
						// Shift-click from the player's inventory is redirected by material name
						// into the matching armour slot; the default move is always cancelled so
						// it cannot fill icon slots.
						ItemStack item = event.getCurrentItem();
						if (item.getType().toString().contains("HELMET")) {
							event.setCancelled(true);
							if (!slotOccupied(event.getView(), 11)) {
								event.getView().getTopInventory().setItem(11, item);
								// After the stack is placed in the armour slot, the clicked stack
								// loses one item, which empties a normal single armour piece in
								// the player's inventory.
								item.setAmount(item.getAmount() - 1);
								recalculateSlots(main, 11, event.getView(), player);
							}
						} else if (item.getType().toString().contains("CHESTPLATE") | item.getType().equals(XMaterial.ELYTRA.parseMaterial())) {
							event.setCancelled(true);
							if (!slotOccupied(event.getView(), 20)) {
								event.getView().getTopInventory().setItem(20, item);
								item.setAmount(item.getAmount() - 1);
								recalculateSlots(main, 20, event.getView(), player);
							}
						} else if (item.getType().toString().contains("LEGGINGS")) {
							event.setCancelled(true);
							if (!slotOccupied(event.getView(), 29)) {
								event.getView().getTopInventory().setItem(29, item);
								item.setAmount(item.getAmount() - 1);
								recalculateSlots(main, 29, event.getView(), player);
							}
						} else if (item.getType().toString().contains("BOOTS")) {
							event.setCancelled(true);
							if (!slotOccupied(event.getView(), 38)) {
								event.getView().getTopInventory().setItem(38, item);
								item.setAmount(item.getAmount() - 1);
								recalculateSlots(main, 38, event.getView(), player);
							}
						} else {
							// Shift-clicking anything that is not armour is blocked; other clicks
							// in the player's own inventory are left alone.
							event.setCancelled(true);
						}
					}
				} else if (isControllerTitle(main, event.getView())) {
					// Controller clicks in the chest: everything is cancelled, including the
					// armour slots, so worn pieces cannot be pulled out through this screen.
					if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
						if (event.getCurrentItem() != null) {
							event.setCancelled(true);
							ItemStack item = event.getCurrentItem();
							if (slotOccupied(event.getView(), 38) && isType(event.getClickedInventory(), 38, "BOOTS")) {
								if (equals(item, main.getItems().gui_modules_boots_advancedprojectileresistance)) {
									if (moduleManager.hasModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"));
									} else {
										// Without ownership only a message is sent, with %module%
										// replaced by the module's plain, lower-cased name; no
										// purchase is possible here.
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Advanced-Projectile-Resistance.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(38), item, Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"));
								} else if (equals(item, main.getItems().gui_modules_boots_jetboots)) {
									if (moduleManager.hasModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(38), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Jetboots.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(38), item, Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"));
								}
							}
							if (slotOccupied(event.getView(), 29) && isType(event.getClickedInventory(), 29, "LEGGINGS")) {
								if (equals(item, main.getItems().gui_modules_leggings_fastwalking)) {
									if (moduleManager.hasModule(event.getInventory().getItem(29), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(29), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Fast-Walking.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(29), item, Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"));
								}
							}
							if (slotOccupied(event.getView(), 20)
									&& (isType(event.getClickedInventory(), 20, "CHESTPLATE") | isType(event.getClickedInventory(), 20, "ELYTRA"))) {
								if (equals(item, main.getItems().gui_modules_chestplate_fireproof)) {
									if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Fireproof.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"));
								} else if (equals(item, main.getItems().gui_modules_chestplate_acid_proof)) {
									if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Acid-Proof.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"));
								} else if (equals(item, main.getItems().gui_modules_chestplate_jetpack)) {
									if (moduleManager.hasModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(20), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Jetpack.Name").toLowerCase())))));
									}
									setEnchanted(main, event.getInventory().getItem(20), item, Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"));
								}
							}
							if (slotOccupied(event.getView(), 11) && isType(event.getClickedInventory(), 11, "HELMET")) {
								if (equals(item, main.getItems().gui_modules_helmet_breathdampener)) {
									if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Breath-Dampener.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"));
								} else if (equals(item, main.getItems().gui_modules_helmet_spectralvision)) {
									if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Spectral-Vision.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"));
								} else if (equals(item, main.getItems().gui_modules_helmet_waterventilation)) {
									if (moduleManager.hasModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"))) {
										moduleManager.toggleModule(event.getInventory().getItem(11), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"));
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Module-Not-Owned")
												.replaceAll("%module%", ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main)
														.getString("Items.General.Modules.Water-Ventilation.Name")).toLowerCase()))));
									}
									setEnchanted(main, event.getInventory().getItem(11), item, Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"));
								}
							}
						} else {
							event.setCancelled(true);
						}
					} else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY && isControllerTitle(main, event.getView())) {
						// Shift-clicking from the player's inventory into the controller is
						// blocked so nothing can enter the armour or icon slots.
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Adds the glow enchantment to item when module is enabled on armour, or removes it when the
	 * item has any enchantments; it writes the meta back onto the same stack and returns that
	 * stack.
	 */
	private static ItemStack setEnchanted(Main main, ItemStack armour, ItemStack item, String module) {
		boolean b = moduleManager.moduleEnabled(armour, module);
		ItemMeta meta = item.getItemMeta();
		if (b) {
			meta.addEnchant(new Glow(main), 1, true);
		} else if (meta.hasEnchants()) {
			meta.removeEnchant(new Glow(main));
		}
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Two stacks count as equal when both have meta with a display name, the names match exactly
	 * and the materials match; lore, amount and enchantments are ignored, so a glowing icon still
	 * matches its plain template.
	 */
	private boolean equals(ItemStack item1, ItemStack item2) {
		if (item1.hasItemMeta() & item2.hasItemMeta() && item1.getItemMeta().hasDisplayName() & item2.getItemMeta().hasDisplayName()
				&& item1.getItemMeta().getDisplayName().equals(item2.getItemMeta().getDisplayName()) && item1.getType().equals(item2.getType())) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the item in a slot by its material name containing the given word in upper case, for
	 * example "DIAMOND_BOOTS" matches "boots"; an empty slot returns false.
	 */
	private boolean isType(Inventory gui, int slot, String type) {
		if (gui.getItem(slot) == null) {
			return false;
		}
		return gui.getItem(slot).getType().toString().contains(type.toUpperCase()) | gui.getItem(slot).getType().toString().equals(type.toUpperCase());
	}

	/**
	 * Returns edited with the worn piece's durability copied over, or the worn piece unchanged
	 * when nothing is worn or its material differs, so a mismatched GUI item never replaces real
	 * equipment.
	 */
	@SuppressWarnings("deprecation")
	private ItemStack withWornState(ItemStack edited, ItemStack worn) {
		// A null worn piece is returned as is, which leaves that equipment slot empty.
		if (worn == null || worn.getType() != edited.getType()) {
			return worn;
		}
		// Only durability is copied; module state and every other property come from the edited
		// GUI copy.
		edited.setDurability(worn.getDurability());
		return edited;
	}

	/**
	 * A slot counts as occupied when it holds a non-air item; the index is a raw view slot, so 0
	 * to 53 refer to the chest.
	 */
	private boolean slotOccupied(InventoryView gui, int slot) {
		if (gui.getItem(slot) == null || gui.getItem(slot).getType().equals(XMaterial.AIR.parseMaterial())) {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the workbench title exactly as openGUI does, including colour codes and glyphs, and
	 * compares for equality; a language file reload that changes the title makes views opened
	 * earlier stop matching.
	 */
	private boolean isMainTitle(Main main, InventoryView gui) {
		if (gui.getTitle().equals(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.MODULARWORKBENCH_MAIN.getUnicode()
				+ NBConstant.MODULARWORKBENCH_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Modular-Workbench.Title"))) {
			return true;
		}
		return false;
	}

	/**
	 * Same exact-title check for the controller; static because recalculateSlots, itself static,
	 * uses it to decide whether to show placeholders and write armour back.
	 */
	private static boolean isControllerTitle(Main main, InventoryView gui) {
		if (gui.getTitle().equals(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.MODULARWORKBENCH_CONTROLLER.getUnicode()
				+ NBConstant.MODULARWORKBENCH_ALIGN.getUnicode() + ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Modular-Controller.Title"))) {
			return true;
		}
		return false;
	}
}
