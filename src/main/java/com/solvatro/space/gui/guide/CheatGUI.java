/*
 * Builds the locked chest menus of a cheat guide: a main menu with one icon per category, and a
 * paged menu per category whose clicks hand out copies of the listed items. Each category click
 * draws that category on a fresh GUI, and the paging buttons change the page on that same GUI and
 * call category again to redraw it, so page state lives in the GUI object.
 */
package com.solvatro.space.gui.guide;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.BorderStyle;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.space.gui.guide.categories.Category;
import com.solvatro.space.gui.guide.categories.CategoryManager;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.inventory.ItemStack;

public class CheatGUI implements Listener {

	private Main main;
	private ItemStack forwardActive;
	private ItemStack backActive;
	private ItemStack forwardInactive;
	private ItemStack backInactive;
	private ItemStack back;
	private SpaceGuideGUI spaceGuideGUI;

	public CheatGUI(Main main) {
		this.main = main;
		spaceGuideGUI = new SpaceGuideGUI(main);

		// Each direction has an active and an inactive lamp, so category can show whether another
		// page exists that way.
		forwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "cheatForwardInactive", 328).hideAllTags().toItemStack();
		backInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "cheatBackwardsInactive", 326).hideAllTags().toItemStack();
		forwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "cheatForwardActive", 329).hideAllTags().toItemStack();
		backActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "cheatBackwardsActive", 327).hideAllTags().toItemStack();

		back = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "cheatBackwards", 128).toItemStack();
	}

	public void cheatGUI(Player player) {
		GUI gui = new GUI(main, 54, main.getPrefix() + "Cheat GUI", player);
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
		gui.setLocked(true);

		for (Category category : CategoryManager.getCategories(true)) {
			gui.addItem(category.getIcon(), action -> {
				action.setCancelled(true);
				// Each category opens in a new 54-slot GUI titled with the icon's display name
				// stripped of colour codes.
				category(main, category, player, new GUI(main, 54, main.getPrefix() + ChatColor.stripColor(category.getIcon().getItemMeta().getDisplayName()), player));
			});
		}

		// The swap button is offered only to a player holding the cheat guide when the menu opens.
		if (player.getInventory().getItemInMainHand() != null && player.getInventory().getItemInMainHand().isSimilar(main.getItems().cheatGuide)) {
			gui.setItem(49, main.getItems().spaceGuide, action -> {
				action.setCancelled(true);

				// Rechecked at click time because the hand may have changed since the menu opened;
				// the swap keeps the stack size, so 3 cheat guides become 3 space guides.
				if (player.getInventory().getItemInMainHand() != null && player.getInventory().getItemInMainHand().isSimilar(main.getItems().cheatGuide)) {
					ItemStack spaceGuide = main.getItems().spaceGuide.clone();
					spaceGuide.setAmount(player.getInventory().getItemInMainHand().getAmount());
					player.getInventory().setItemInMainHand(spaceGuide);
				}

				spaceGuideGUI.masterGUI(main, player);
			});
		}
	}

	private void category(Main main, Category category, Player player, GUI gui) {
		// Guarded because the page buttons call this method again on the same GUI.
		if (!gui.isPaged()) {
			gui.setPaged();
		}

		gui.setMaxPages(pagesNeeded(main, category.getItems()));
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
		gui.setLocked(true);

		gui.setItem(0, back, action -> {
			action.setCancelled(true);
			cheatGUI(player);
		});

		gui.setItem(4, category.getIcon(), action -> action.setCancelled(true));

		// Forward is live only below the last page, for example on page 1 of 2; back is live on
		// every page after the first.
		if (gui.getPage() < gui.getMaxPages()) {
			gui.setItem(52, forwardActive, action -> {
				action.setCancelled(true);
				gui.setPage(gui.getPage() + 1);
				category(main, category, player, gui);
			});
		} else {
			gui.setItem(52, forwardInactive, action -> action.setCancelled(true));
		}

		if (gui.getPage() == 1) {
			gui.setItem(46, backInactive, action -> action.setCancelled(true));
		} else {
			gui.setItem(46, backActive, action -> {
				action.setCancelled(true);
				gui.setPage(gui.getPage() - 1);
				category(main, category, player, gui);
			});
		}

		// Pages start at 1 and hold 28 items each, so page 2 shows list indices 28 to 55.
		int startPoint = 28 * (gui.getPage() - 1);
		int endPoint = startPoint + 28;

		for (int index = startPoint; index < endPoint; index++) {
			try {
				// When the category ends before the page does, get throws and the catch below ends
				// the loop.
				gui.addItem(category.getItems().get(index), action -> {
					action.setCancelled(true);

					// A full pickup gives the stack as shown, a half pickup gives a full stack of
					// the item's max size, such as 64, and any other click action gives nothing.
					if (action.getAction() == InventoryAction.PICKUP_ALL) {
						action.getWhoClicked().getInventory().addItem(action.getCurrentItem());
						action.getWhoClicked().sendMessage(main.getPrefix() + "Giving you " + action.getCurrentItem().getAmount() + "x " + ChatColor.stripColor(action.getCurrentItem().getItemMeta().getDisplayName()));
					} else if (action.getAction() == InventoryAction.PICKUP_HALF) {
						ItemStack clone = action.getCurrentItem().clone();
						clone.setAmount(clone.getMaxStackSize());
						action.getWhoClicked().getInventory().addItem(clone);
						action.getWhoClicked().sendMessage(main.getPrefix() + "Giving you " + clone.getMaxStackSize() + "x " + ChatColor.stripColor(clone.getItemMeta().getDisplayName()));
					}
				});
			} catch (IndexOutOfBoundsException e) {
				break;
			}
		}
	}

	/**
	 * Finds the smallest page count whose 28-item pages hold every item: 30 items give 2, 28 give
	 * 1, and an empty list gives 1.
	 */
	private int pagesNeeded(Main main, ArrayList<ItemStack> items) {
		int pages = 1;
		int size = items.size();

		for (int page = 1; page < 100; page++) {
			if (size <= page * 28) {
				pages = page;
				break;
			}
		}

		return pages;
	}

}
