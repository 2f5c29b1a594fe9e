/*
 * Runs a paged 45-slot printer inventory. The player puts an item in input slot 19, and while that
 * item is a flag, the flag list is shown 16 per page in the free slots. Clicking a shown flag
 * turns the input into that flag at the same amount. openGUI builds the frame and grey arrows,
 * opens the view, and starts GUILink, which refreshes the flags and arrows every tick while a
 * printer title is open. The page number exists only as the number ending the title: getCurrentPage
 * reads it back, and the arrow clicks reopen the GUI on another page with the input carried along.
 * attemptClose returns the input item a tick after closing, unless another printer page has opened
 * by then.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class PrinterGUI {
	
	// Declare the ItemStacks needed for the GUI
	private ItemStack forwardActive;
	private ItemStack backActive;
	private ItemStack forwardInactive;
	private ItemStack backInactive;
	
	// Create the ItemStacks needed for the GUI in
	// the constructor
	public PrinterGUI(Main main) {
		// The four arrow stacks are kept as fields because clearGUI and attemptClick compare slot
		// contents against them to tell arrows from flags and filler.
		forwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "printerForwardInactive", 328).hideAllTags().toItemStack();
		backInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "printerBackwardsInactive", 326).hideAllTags().toItemStack();
		forwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "printerForwardActive", 329).hideAllTags().toItemStack();
		backActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "printerBackwardsActive", 327).hideAllTags().toItemStack();
	}
	
	// Opens the GUI on the given page with an
	// empty input slot.
	public void openGUI(Main main, Player p, int page) {
		// Create Inventory
		Inventory inv = Bukkit.createInventory(null, 9*5, ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")) + " - " + page);
		// Fill the first twelve slots with nothing()
		for(int x = 0;x < 12; x++) {
			// Slots 0 to 11 cover the top row and the start of the second row, framing the display
			// area.
			inv.setItem(x, main.getItems().gui_nothing);
		}
		// Fill below items with nothing()
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(19, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(20, main.getItems().gui_nothing);
		inv.setItem(26, main.getItems().gui_nothing);
		inv.setItem(27, main.getItems().gui_nothing);
		inv.setItem(28, main.getItems().gui_nothing);
		inv.setItem(29, main.getItems().gui_nothing);
		// Fill the last row with nothing()
		for(int x = 9*4-1;x < 9*5; x++) {
			// 9*4-1 is 35, so slot 35 and the whole bottom row, 36 to 44, get border filler; the
			// arrows placed at 39 and 43 replace two of these.
			inv.setItem(x, main.getItems().gui_nothing);
		}
		// Set the input slot to null because we don't
		// want an input here when the GUI is opened
		// the first time
		inv.setItem(19, null);
		// Fill the slots still left null with blank()
		for(int x = 0;x < inv.getSize(); x++) {
			// Slot 19 is skipped so the input stays empty; every other untouched slot, such as 12
			// to 16, 21 to 25 and 30 to 34, becomes empty filler marking a free display slot.
			if(x != 19) {
				if(inv.getItem(x) == null) {
					inv.setItem(x, main.getItems().gui_nothing_empty);
				}
			}
		}
		// Put the arrows in the inventory "greyed out";
		// GUILink activates them when there is a page
		// to go forwards or backwards to.
		inv.setItem(39, backInactive);
		inv.setItem(43, forwardInactive);
		// Open the GUI for the player
		p.openInventory(inv);
		// Start filling up the GUI
		GUILink(main, p);
	}
	
	// Opens the GUI on the given page with the
	// given item already in the input slot. Used
	// when switching pages.
	public void openGUI(Main main, Player p, int page, ItemStack item) {
		// Create Inventory
		Inventory inv = Bukkit.createInventory(null, 9*5, ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")) + " - " + page);
		// Fill the first twelve slots with nothing()
		for(int x = 0;x < 12; x++) {
			inv.setItem(x, main.getItems().gui_nothing);
		}
		// Fill below items with nothing()
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(19, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(20, main.getItems().gui_nothing);
		inv.setItem(26, main.getItems().gui_nothing);
		inv.setItem(27, main.getItems().gui_nothing);
		inv.setItem(28, main.getItems().gui_nothing);
		inv.setItem(29, main.getItems().gui_nothing);
		// Fill the last row with nothing()
		for(int x = 9*4-1;x < 9*5; x++) {
			inv.setItem(x, main.getItems().gui_nothing);
		}
		// Set the input to item as requested
		inv.setItem(19, item);
		// Fill the slots still left null with blank()
		for(int x = 0;x < inv.getSize(); x++) {
			// Here slot 19 may hold the item carried over from the previous page, so skipping it
			// keeps that item.
			if(x != 19) {
				if(inv.getItem(x) == null) {
					inv.setItem(x, main.getItems().gui_nothing_empty);
				}
			}
		}
		// Put the arrows in the inventory "greyed out";
		// GUILink activates them when there is a page
		// to go forwards or backwards to.
		inv.setItem(39, backInactive);
		inv.setItem(43, forwardInactive);
		// Open the GUI for the player
		p.openInventory(inv);
		// Start filling up the GUI
		GUILink(main, p);
	}
	
	/**
	 * This checks for any changes in the
	 * GUI and will go ahead and update it
	 * accordingly, rescheduling itself every
	 * tick while the GUI stays open
	 */
	private void GUILink(Main main, Player p) {
		try {
			// Only the title prefix is compared, so every page keeps the loop alive; once the
			// player has another inventory open, nothing is rescheduled and the loop ends.
			if(p.getOpenInventory().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")))) {
				final Inventory inv = p.getOpenInventory().getTopInventory();
				// Scheduled with no delay, this refresh runs on a later tick against the top
				// inventory captured here.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						if(inv.getItem(19) != null) {
							// Flags are listed only while the input is a flag; any other item, or
							// an empty input, clears the display.
							if(main.getItems().getFlags().isFlag(inv.getItem(19))) {
								PrinterGUI.this.addToGUI(main, p.getOpenInventory());
								// Example: 20 flags need 2 pages, so on page 1 the forward arrow
								// lights up and on page 2 it stays grey.
								if(pagesNeeded(main, main.getItems().getFlags().getFlags()) > getCurrentPage(main, p.getOpenInventory())) {
									inv.setItem(43, forwardActive);
								} else {
									inv.setItem(43, forwardInactive);
								}
								if(getCurrentPage(main, p.getOpenInventory()) == 1) {
									inv.setItem(39, backInactive);
								} else {
									inv.setItem(39, backActive);
								}
							} else {
								clearGUI(main, inv);
							}
						} else {
							clearGUI(main, inv);
						}
					}
				});
				// The loop re-arms itself one tick later, so the refresh repeats about every tick;
				// any exception is swallowed below and also stops the loop.
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						GUILink(main, p);
					}
				}, 1L);
			}
		} catch(Exception e) {
			// Ignore
		}
	}
	
	/*
	 * Replaces the displayed flags in the given
	 * inventory with empty filler and greys out
	 * the arrows, if slots 12 and 13 are not
	 * both empty filler.
	 */
	private void clearGUI(Main main, Inventory inv) {
		// Runs when slot 12 or slot 13 holds something other than empty filler; if both hold it,
		// nothing changes.
		if(!inv.getItem(12).equals(main.getItems().gui_nothing_empty) | !inv.getItem(13).equals(main.getItems().gui_nothing_empty)) {
			for(int x = 0; x < inv.getSize(); x++) {
				if(x != 19) {
					if(inv.getItem(x) != null) {
						// Border filler and the four arrows stay; every other slot except input
						// 19, including listed flags, becomes empty filler.
						if(!inv.getItem(x).equals(main.getItems().gui_nothing) & !inv.getItem(x).equals(forwardActive) & !inv.getItem(x).equals(forwardInactive) & !inv.getItem(x).equals(backActive) & !inv.getItem(x).equals(backInactive)) {
							inv.setItem(x, main.getItems().gui_nothing_empty);
						}
					} else {
						inv.setItem(x, main.getItems().gui_nothing_empty);
					}
				}
			}
			// Both arrows go grey because no flags are listed any more.
			inv.setItem(39, backInactive);
			inv.setItem(43, forwardInactive);
		}
	}
	
	/*
	 * Adds the flags of the current page to the
	 * printer GUI
	 */
	private void addToGUI(Main main, InventoryView inv) {
		int page = getCurrentPage(main, inv);
		// Page 1 covers flags 0 to 15, page 2 covers 16 to 31, and so on; with 40 flags, page 3
		// starts at 32 and the lookup of index 40 throws, which breaks the loop.
		int start = (16 * (page - 1));
		int end = start+16;
		for(int x = start;x < end;x++) {
			try {
				// A flag similar to the current input is not listed, nor is one already present in
				// the inventory.
				if(!inv.getItem(19).isSimilar(main.getItems().getFlags().getFlags().get(x))) {
					// A flag not yet shown first calls removeFiller, then is added only if
					// firstEmpty finds a free slot.
					if(!inv.getTopInventory().contains(main.getItems().getFlags().getFlags().get(x))) {
						removeFiller(main, inv);
						if(inv.getTopInventory().firstEmpty() != -1) {
							inv.getTopInventory().addItem(main.getItems().getFlags().getFlags().get(x));
						}
					}
				}
			} catch(IndexOutOfBoundsException e) {
				break;
			}
		}
	}
	
	/*
	 * Removes the first filler (that is added to
	 * denote an empty slot)
	 */
	private void removeFiller(Main main, InventoryView inv) {
		// Only the first stack equal to empty filler has its amount set to zero; the loop stops
		// there, so one stack is touched per call.
		for(ItemStack i : inv.getTopInventory().getContents()) {
			if(i != null) {
				if(i.equals(main.getItems().gui_nothing_empty)) {
					i.setAmount(0);
					break;
				}
			}
		}
	}
	
	// When the printer GUI is closed, gives the item
	// in the input slot back to the player one tick
	// later, unless another printer GUI was opened
	@SuppressWarnings("deprecation")
	public void attemptClose(final Main main, final InventoryCloseEvent e) {
		// Check title
		if(e.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")))) {
			// Set is to the item in the input slot 19
			final ItemStack is = e.getInventory().getItem(19);
			// Delay for 1 tick to allow when player opens new inventory
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				// The item was captured at close time; checking a tick later lets a page switch,
				// which closes this view and opens a new printer page, carry the item over instead
				// of handing it back.
				public void run() {
					// Make sure item is not null
					if(is != null) {
						// Make sure you aren't already in another printer GUI
						if(!e.getPlayer().getOpenInventory().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")))) {
							// If slotFree reports room, the item goes into the player's inventory;
							// otherwise it drops at the player's location.
							if(InventoryUtils.slotFree((Player)e.getPlayer())) {
								e.getPlayer().getInventory().addItem(is);
							} else {
								e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), is);
							}
						}
					}
				}
			}, 1L);
		}
	}
	
	// Handles clicks in the printer GUI. Clicks on
	// filler and greyed out arrows are cancelled,
	// active arrows switch the page and clicking a
	// flag puts it into the input slot. Shift-clicks
	// from the player inventory move the item into
	// the input slot.
	public void attemptClick(Main main, InventoryClickEvent e) {
		// A click outside any window has no clicked inventory and is ignored.
		if(e.getClickedInventory() != null) {
			Inventory inv = e.getClickedInventory();
			if(e.getView().getTitle().startsWith(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Printer.GUI-Title")))) {
				// A size of 45 marks the printer's top inventory; clicks in the player's own
				// inventory go to the shift-click branch.
				if(inv.getSize() == 9*5) {
					// Slot 19 is the input, so clicks there are never cancelled and the player can
					// place or take items freely.
					if(e.getSlot() != 19) {
						if(e.getCurrentItem() != null) {
							e.setCancelled(true);
							if(e.getCurrentItem().isSimilar(main.getItems().gui_nothing_empty)) {
								e.setCancelled(true);
							}
							if(e.getCurrentItem().isSimilar(backInactive)) {
								e.setCancelled(true);
							}
							if(e.getCurrentItem().isSimilar(forwardInactive)) {
								e.setCancelled(true);
							}
							if(e.getCurrentItem().isSimilar(forwardActive)) {
								// The GUI reopens with the current input; the next page wraps from
								// the last page back to 1.
								openGUI(main, (Player) e.getWhoClicked(), getNextPage(main, getCurrentPage(main, e.getView()), main.getItems().getFlags().getFlags()), e.getInventory().getItem(19));
							}
							if(e.getCurrentItem().isSimilar(backActive)) {
								// Going back from page 1 wraps to the last page.
								openGUI(main, (Player) e.getWhoClicked(), getPreviousPage(main, getCurrentPage(main, e.getView()), main.getItems().getFlags().getFlags()), e.getInventory().getItem(19));
							}
							if(main.getItems().getFlags().isFlag(e.getCurrentItem())) {
								if(inv.getItem(19) != null) {
									e.setCancelled(true);
									// A copy of the clicked flag takes the input's amount: 5 of
									// any item in slot 19 become 5 of the clicked flag, and the
									// listed flag stays where it is.
									ItemStack templateItem = new ItemStack(e.getCurrentItem());
									templateItem.setAmount(inv.getItem(19).getAmount());
									inv.setItem(19,templateItem);
								} else {
									// With nothing in the input, a flag click only clears the
									// display.
									clearGUI(main, inv);
									e.setCancelled(true);
								}
							}
						} else {
							// Clicks on empty slots are cancelled so nothing can be dropped into
							// the display area.
							e.setCancelled(true);
						}
					}
				} else {
					// In the player's inventory only shift-clicks are handled, and they always
					// target input 19, never the display slots; other clicks pass through.
					if(e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
						if(e.getView().getTopInventory().getItem(19) != null) {
							// Check for existing block
							if(e.getView().getTopInventory().getItem(19 - 8).getType().equals(XMaterial.AIR.parseMaterial())) {
								e.getView().getTopInventory().setItem(19, e.getCurrentItem());
								e.getCurrentItem().setAmount(0);
							} else {
								if(e.getCurrentItem().isSimilar(e.getView().getTopInventory().getItem(19))) {
									int thisItemAmount = e.getCurrentItem().getAmount();
									int amountAlreadyAdded = e.getView().getTopInventory().getItem(19).getAmount();
									int maxStackSize = e.getCurrentItem().getMaxStackSize();
									// Example: 40 in the input, then shift-clicking 30 of the same
									// item with a stack limit of 64 gives 70, which is over 64, so
									// the input is topped up to 64 and 6 stay in the player's
									// slot.
									if(maxStackSize >= amountAlreadyAdded + thisItemAmount) {
										e.getView().getTopInventory().getItem(19).setAmount(amountAlreadyAdded + thisItemAmount);
										e.getCurrentItem().setAmount(0);
									} else {
										int amountLeft = e.getView().getTopInventory().getItem(19).getMaxStackSize() - amountAlreadyAdded;
										e.getView().getTopInventory().getItem(19).setAmount(e.getView().getTopInventory().getItem(19).getMaxStackSize());
										e.getCurrentItem().setAmount(thisItemAmount - amountLeft);
									}
								} else {
									// A different item can't replace a filled input, so the
									// shift-click is cancelled.
									e.setCancelled(true);
								}
							}
						} else {
							// With an empty input, the whole clicked stack moves in and the source
							// stack is zeroed.
							e.getView().getTopInventory().setItem(19, e.getCurrentItem());
							e.getCurrentItem().setAmount(0);
						}
					}
				}
			}
		}
	}
	
	/** 
	 * Quick math method to determine
	 * how many pages are required 
	 * given the size of the ArrayList
	 */
	private int pagesNeeded(Main main, ArrayList<ItemStack> flags) {
		// Returns the smallest x with size <= 16x: 0 to 16 flags give 1, 17 give 2, and 33 give 3;
		// beyond 99 pages (1584 flags) it falls back to 1.
		int flagCount = flags.size();
		for(int x = 1; x < 100; x++) {
			if(flagCount <= x*16) {
				return x;
			}
		}
		return 1;
	}
	
	/*
	 * Returns the next page based on the
	 * current page
	 */
	private int getNextPage(Main main, int currentPage, ArrayList<ItemStack> flags) {
		// Forward from the last page wraps to page 1.
		if(currentPage == pagesNeeded(main, flags)) {
			return 1;
		} else {
			return currentPage + 1;
		}
	}
	
	/*
	 * Returns the previous page based on the 
	 * current page
	 */
	private int getPreviousPage(Main main, int currentPage, ArrayList<ItemStack> flags) {
		if(currentPage == 1) {
			return pagesNeeded(main, flags);
		} else {
			return currentPage - 1;
		}
	}
	
	/* 
	 * Gets the page it's on from the number ending
	 * the name of the GUI itself. An example of
	 * this can be "GUI Title - 1" (the last number
	 * indicative of the page being shown)
	 */
	private int getCurrentPage(Main main, InventoryView inv) {
		// The text after the title's last space is parsed, after colour codes are stripped, so a
		// title ending in " - 13" gives page 13.
		String title = ChatColor.stripColor(inv.getTitle());
		return Integer.parseInt(title.substring(title.lastIndexOf(' ') + 1));
	}

}
