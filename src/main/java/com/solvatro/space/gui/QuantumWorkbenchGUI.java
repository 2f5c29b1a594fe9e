/*
 * Runs a lightsaber workbench screen: the player puts a saber in slot 19 of a 45-slot menu and
 * gets a paged list of lightsabers to buy. GUILink polls the open menu every tick, filling it with
 * the current page's sabers and lighting the arrows, or clearing it when slot 19 holds no saber.
 * Clicking a listed saber opens a 9-slot purchase prompt that shows the slot-19 item, the chosen
 * saber and a price tag. Buying withdraws the cost and reopens page 1 with the bought saber in
 * slot 19. Close and click events must be passed in from outside, and the close handler gives back
 * items left in the input slots.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.BorderStyle;
import com.solvatro.interface4.util.gui.ClickAction;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.lightsabers.LightsaberData;
import com.solvatro.space.utils.NBConstant;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class QuantumWorkbenchGUI {
	/**
	 * The four lamp stacks are built once per instance, so clearGUI's equals checks and
	 * attemptClickGUI's isSimilar checks compare against these same stacks to recognise arrows.
	 */
	private ItemStack forwardActive;
	private ItemStack backActive;
	private ItemStack forwardInactive;
	private ItemStack backInactive;

	//Stops players from moving items within GUI.
	private ClickAction cancel = (e) -> {
		e.setCancelled(true);
	};

	public QuantumWorkbenchGUI(Main main) {
		forwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "quantumForwardInactive", 328)
				.hideAllTags()
				.toItemStack();
		
		backInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "quantumBackwardsInactive", 326)
				.hideAllTags()
				.toItemStack();
		
		forwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "quantumForwardActive", 329)
				.hideAllTags()
				.toItemStack();
		
		backActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "quantumBackwardsActive", 327)
				.hideAllTags()
				.toItemStack();
	}

	public void openGUI(Main main, Player player, int page) {
		// The title ends with " - " and the page number, which getCurrentPage later parses back
		// out.
		GUI gui = new GUI(main, 45, ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode() + " - " +  page, player);
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
		gui.setBackground(main.getItems().gui_nothing_empty);

		
		// With the full border these five slots, together with border slots 9, 18 and 27, box in
		// slot 19.
		gui.setItem(10,  main.getItems().gui_nothing, cancel);
		gui.setItem(11, main.getItems().gui_nothing, cancel);
		gui.setItem(20,  main.getItems().gui_nothing, cancel);
		gui.setItem(28,  main.getItems().gui_nothing, cancel);
		gui.setItem(29,  main.getItems().gui_nothing, cancel);
		// Slot 19 is left empty with no click action, so it is the one slot where the player may
		// put a saber.
		gui.setItem(19, null, null);
		gui.setItem(39, backInactive, cancel);
		gui.setItem(43, forwardInactive, cancel);
		
		// This starts the per-tick refresh loop for the menu that has just opened.
		GUILink(main, player);
	}
	
	public void openGUI(Main main, Player player, int page, ItemStack slotItem) {
		GUI gui = new GUI(main, 45, ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode() + " - " +  page, player);
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
		gui.setBackground(main.getItems().gui_nothing_empty);

		gui.setItem(10,  main.getItems().gui_nothing, cancel);
		gui.setItem(11, main.getItems().gui_nothing, cancel);
		gui.setItem(20,  main.getItems().gui_nothing, cancel);
		gui.setItem(28,  main.getItems().gui_nothing, cancel);
		gui.setItem(29,  main.getItems().gui_nothing, cancel);
		// Used when paging or returning from the prompt, so the input saber moves into the new
		// menu instead of being handed back.
		gui.setItem(19, slotItem, null);
		gui.setItem(39, backInactive, cancel);
		gui.setItem(43, forwardInactive, cancel);
		
		GUILink(main, player);
	}

	/**
	 * Only display name and lore are compared, so two stacks of different material or amount still
	 * match.
	 */
	private boolean isIdentical(ItemStack item1, ItemStack item2) {
		if (item1.getItemMeta().getDisplayName().equals(item2.getItemMeta().getDisplayName()) && item1.getItemMeta().getLore().equals(item2.getItemMeta().getLore())) return true;
		return false;
	}

	private void addToGUI(Main main, InventoryView inv) {
		// Each page covers 16 lightsabers; page 2 gives indices 16 through 31.
		int firstIndex = 16 * (getCurrentPage(main, inv)-1);
		int endIndex = firstIndex + 16;

		// When the list is shorter than the page, get(i) throws and the method returns; with 20
		// sabers, page 2 adds indices 16 to 19 and stops at 20.
		for (int i = firstIndex; i < endIndex; i++) {
			try {
				// The saber matching the one in slot 19 is skipped. Before each add, removeFiller
				// zeroes one background filler. Sabers already in the top inventory are not added
				// again.
				if (!isIdentical(inv.getItem(19), main.getLightsaberManager().getLightsabers().get(i).getOn())) {
					removeFiller(main, inv);
				if (inv.getTopInventory().firstEmpty() != -1 && !inv.getTopInventory().contains(main.getLightsaberManager().getLightsabers().get(i).getOn())) inv.getTopInventory().addItem(main.getLightsaberManager().getLightsabers().get(i).getOn());
				}
			} catch (IndexOutOfBoundsException ex) {return;}
		}
	}

	private void removeFiller(Main main, InventoryView inv) {
		// Only the first background filler stack found is changed, then the method returns.
		for (ItemStack invItem: inv.getTopInventory().getContents()) {
			if (invItem != null && invItem.equals(main.getItems().gui_nothing_empty)) {
				invItem.setAmount(0);
				return;
			}
		}
		return;
		
	}

	private void clearGUI(Main main, Inventory inv) {
		// If slot 12 or 13 already holds the empty background, the menu is taken as already
		// cleared. The non-short-circuit | evaluates both checks.
		if (inv.getItem(12).equals(main.getItems().gui_nothing_empty) | inv.getItem(13).equals(main.getItems().gui_nothing_empty)) return;
		
		for (int i = 0; i < inv.getSize(); i++) {
			// Slot 19 is never touched, so the player's item stays in place while the list is
			// wiped.
			if (i != 19) {
				if (inv.getItem(i) != null) {
					// Border filler and all four arrow stacks are kept. Everything else, including
					// empty slots, becomes the empty background.
					if (inv.getItem(i).equals(main.getItems().gui_nothing) | inv.getItem(i).equals(forwardActive) | inv.getItem(i).equals(forwardInactive) | inv.getItem(i).equals(backActive) | inv.getItem(i).equals(backInactive)) {
					} else {
						inv.setItem(i, main.getItems().gui_nothing_empty);
					}
				} else {
					inv.setItem(i, main.getItems().gui_nothing_empty);
				}
			}
		}
		// Both arrows go inactive because a cleared menu has nothing to page through.
		inv.setItem(39, backInactive);
		inv.setItem(43, forwardInactive);
	}
	
	public void GUILink(Main main, Player p) {
		try {
			// The check uses startsWith because the title carries a page suffix. Once the player
			// leaves the menu, no new tasks are scheduled and the loop ends.
			if (p.getOpenInventory().getTitle().startsWith(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
				final Inventory inv = p.getOpenInventory().getTopInventory();
	
				// The refresh runs on the next server tick and reads slot 19 then, so an item
				// placed by this tick's click is seen.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						if (inv.getItem(19) != null) {
							if (main.getLightsaberManager().isSaber(main, inv.getItem(19))) {
								addToGUI(main, p.getOpenInventory());
	
								// Forward lights only when more pages exist beyond the current
								// one. Back is dark only on page 1, even though getPreviousPage
								// wraps around.
								if (pagesNeeded(main, main.getLightsaberManager().getLightsabers()) > getCurrentPage(main, p.getOpenInventory())) {
									inv.setItem(43, forwardActive);
								} else inv.setItem(43, forwardInactive);
								
								if (getCurrentPage(main, p.getOpenInventory()) == 1) {
									inv.setItem(39, backInactive);
								} else inv.setItem(39, backActive);
	
							} else {
								clearGUI(main, inv);
							}
						} else {
							clearGUI(main, inv);
						}
					}
				});
	
				// GUILink schedules itself one tick later, so the refresh repeats every tick while
				// the menu stays open.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						GUILink(main, p);
					}
				}, 1);
			}
		} catch (Exception ex) {}
	}

	public void attemptClose(Main main, InventoryCloseEvent e) {
		if (e.getView().getTitle() == null) return;
		if (isMainTitle(main, e.getView())) {
			// The items are read at close time, and the decision is made one tick later once the
			// player's next view is known.
			ItemStack saber = e.getInventory().getItem(19);
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					// If the player went on to the purchase prompt or another page of the menu,
					// the saber was carried there, so it is not returned here.
					if (!e.getPlayer().getOpenInventory().getTitle().equals(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Purchase-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
						if (!e.getPlayer().getOpenInventory().getTitle().startsWith(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
							if (saber != null) {
								// The item goes to the player's inventory if there is a free slot,
								// or is dropped at their feet otherwise.
								if (InventoryUtils.slotFree((Player) e.getPlayer())) {
									e.getPlayer().getInventory().addItem(saber);
								} else {
									e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), saber);
								}
							} 
						}
					}
				}
			}, 1L);
		} else if (isPromptTitle(main, e.getView())) {
			// Slot 3 of the prompt holds the preview item carried over from slot 19 of the main
			// menu.
			ItemStack item = e.getInventory().getItem(3);
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					// Going back to the main menu, either by return or after a purchase, means the
					// item was carried over or replaced, so nothing is returned.
					if (!e.getPlayer().getOpenInventory().getTitle().startsWith(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
						if (item != null) {
							if (InventoryUtils.slotFree((Player) e.getPlayer())) {
								e.getPlayer().getInventory().addItem(item);
							} else {
								e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), item);
							}
						} 
					}
				}
			}, 1L);
		}
	}

	public void attemptClickGUI(Main main, InventoryClickEvent event) {
		if (event.getWhoClicked() instanceof Player) {
			Player whoClicked = (Player) event.getWhoClicked();
			if (event.getClickedInventory() != null) {
				Inventory clickedInventory = event.getClickedInventory();
	
				// The prompt's arrow decoration is blocked in any inventory, before the title is
				// checked.
				if (event.getCurrentItem() != null && event.getCurrentItem().equals(main.getItems().gui_quantumworkbench_forwardarrow)) {
					event.setCancelled(true);
					return;
				}
	
				if (event.getView().getTitle() != null) {
					if (isMainTitle(main, event.getView()) | isPromptTitle(main, event.getView())) {
						if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
							// A size of 45 marks the main menu and a size of 9 marks the purchase
							// prompt; clicks in the player's own inventory fall outside this
							// block.
							if (clickedInventory.getSize() == 45) {
								// Slot 19 clicks are never cancelled, so the player can place or
								// take back the input item.
								if (event.getSlot() != 19) {
									if (event.getCurrentItem() != null) {
										event.setCancelled(true);
										
										if (event.getCurrentItem().isSimilar(forwardActive)) {
											// Paging wraps around: from the last page forward goes
											// to 1, and from page 1 back goes to the last page.
											openGUI(main, whoClicked, getNextPage(main, getCurrentPage(main, event.getView()), main.getLightsaberManager().getLightsabers()), event.getInventory().getItem(19));
										}
										if (event.getCurrentItem().isSimilar(backActive)) {
											openGUI(main, whoClicked, getPreviousPage(main, getCurrentPage(main, event.getView()), main.getLightsaberManager().getLightsabers()), event.getInventory().getItem(19));
										}
	
										if (main.getLightsaberManager().isSaber(main, event.getCurrentItem()) == true) {
											LightsaberData data = main.getLightsaberManager().getData(event.getCurrentItem());
	
											if (clickedInventory.getItem(19) != null) {
												// The clicked saber becomes the prompt's result and
												// the slot-19 item its preview.
												purchaseItem(main, whoClicked, event.getCurrentItem(), data.getCost(), clickedInventory.getItem(19));
											} else {
												// Without an input saber the listing is wiped
												// instead of opening a prompt.
												clearGUI(main, clickedInventory);
												event.setCancelled(true);
											}
	
										}
									} else {
										event.setCancelled(true);
									}
	
								}
							} else if (clickedInventory.getSize() == 9) {
								event.setCancelled(true);
	
								// The return button reopens page 1 with the preview item back in
								// slot 19.
								if (main.getItems().gui_quantumworkbench_return.equals(event.getCurrentItem())) {
									openGUI(main, whoClicked, 1, clickedInventory.getItem(3));
								} else {
									try {
										// The purchase button is recognised by display name only,
										// because purchaseItem gives the price-tag copy new lore.
										if (event.getCurrentItem().getItemMeta().getDisplayName().equals(main.getItems().gui_quantumworkbench_purchase.getItemMeta().getDisplayName())) {
										} else {
											return;
										}
	
										ItemStack result = clickedInventory.getItem(5);
										if (result == null || !main.getLightsaberManager().isSaber(main, result)) {
											return;
										}
										LightsaberData resultData = main.getLightsaberManager().getData(result);
										if (resultData == null) {
											return;
										}
										// The cost is read again from slot 5's saber data and not
										// from the price-tag lore.
										int cost = resultData.getCost();
	
										if (main.getEconomy().getBalance(whoClicked) >= cost) {
											main.getEconomy().withdrawPlayer(whoClicked, cost);
	
											// The result is copied before the menu is rebuilt, and
											// the copy is what goes into slot 19.
											ItemStack purchased = new ItemStack(clickedInventory.getItem(5));
											whoClicked.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Quantum-Workbench.Purchase-Complete").replaceAll("%item%", ChatColor.stripColor(clickedInventory.getItem(5).getItemMeta().getDisplayName())).replaceAll("%cost%", "" + cost)));
											// The new title starts with the main title, so the
											// prompt's close handler does not hand back the slot-3
											// preview; the purchased saber takes its place.
											openGUI(main, whoClicked, 1, purchased);
										} else {
											whoClicked.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Balance").replace("%cost%",  "" + cost)));
											// Closing here fires attemptClose for the prompt,
											// which returns the slot-3 preview to the player.
											whoClicked.closeInventory();
											return;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
	
					}
					}
				}
			}
		}
	
		private boolean isMainTitle(Main main, InventoryView view) {
			// startsWith matches every page of the main menu, since each title ends in " - " and a
			// number.
			if (view.getTitle().startsWith(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Primary-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
				return true;
			}
			return false;
		}

		private boolean isPromptTitle(Main main, InventoryView view) {
			// An exact match is used because the prompt title has no page suffix.
			if (view.getTitle().equals(ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Purchase-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode())) {
				return true;
			}
			return false;
		}

		private void purchaseItem(Main main, Player player, ItemStack result, int cost, ItemStack preview) {
			// With a null holder the inventory is recognised only by its title and size.
			Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + Lang.getFile(main).getString("GUI.Quantum-Workbench.Purchase-Title") + NBConstant.QUANTUMWORKBENCH_MAIN.getUnicode());
			
			ItemStack priceTag = new ItemStack(main.getItems().gui_quantumworkbench_purchase);
			ArrayList<String> list = new ArrayList<String>();
			ItemMeta itemMeta = priceTag.getItemMeta();
			// The copy's lore is replaced with a single cost line, leaving the shared purchase
			// item unchanged.
			list.add(ChatColor.GRAY + "Cost: " + cost);
			itemMeta.setLore(list);
			priceTag.setItemMeta(itemMeta);
			
			inv.setItem(0, main.getItems().gui_nothing);
			inv.setItem(1, main.getItems().gui_quantumworkbench_return);
			inv.setItem(2, main.getItems().gui_nothing);
			// Slots 3 and 5 are read back later: slot 3 by attemptClose and the return button,
			// slot 5 on purchase.
			inv.setItem(3, preview);
			inv.setItem(4, main.getItems().gui_quantumworkbench_forwardarrow);
			inv.setItem(5, result);
			inv.setItem(6, main.getItems().gui_nothing);
			inv.setItem(7, priceTag);
			inv.setItem(8, main.getItems().gui_nothing);
			
			player.openInventory(inv);
		}

		/**
		 * The result is the smallest page count whose 16-slot pages hold the list; 0 sabers gives
		 * 1, 16 gives 1, and 33 gives 3.
		 */
		private int pagesNeeded(Main main, ArrayList<LightsaberData> list) {
			int size = list.size();
			for (int i = 1; i < 100; i++) {
				if (size <= (i * 16)) {
					return i;
				}
			}
			// Lists larger than 99 pages (over 1584 entries) fall back to 1.
			return 1;
		}

		private int getNextPage(Main main, int currentPage, ArrayList<LightsaberData> list) {
			if (currentPage == pagesNeeded(main, list)) {
				return 1;
			}
			return currentPage + 1;
		}

		private int getPreviousPage(Main main, int currentPage, ArrayList<LightsaberData> list) {
			if (currentPage == 1) {
				return pagesNeeded(main, list);
			}
			return currentPage - 1;
		}

		// The page number is read from the text after the last " - " in the title.
		private int getCurrentPage(Main main, InventoryView view) {
			String title = ChatColor.stripColor(view.getTitle());
			// The number is the text after the last " - "; "Workbench - 3" gives 3, and a suffix
			// that is not a number throws NumberFormatException.
			return Integer.parseInt(title.substring(title.lastIndexOf(" - ") + 3).trim());
		}
	}
