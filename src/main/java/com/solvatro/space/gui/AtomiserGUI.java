/*
 * Runs an atomiser menu: a 45-slot inventory of filler items with an input slot at 20 and a 3x3
 * grid at slots 14-16, 23-25 and 32-34 that shows the input's recipe ingredients. openGUI opens it
 * and starts GUILink, which polls every 4 ticks while the open view keeps the atomiser title and
 * fills an empty grid. attemptClick and attemptClose take click and close events; they queue
 * process and clearGrid for a later tick, and closing hands out the grid or drops the input. Each
 * ingredient's amount is the input amount divided by the recipe's configured amount, which becomes
 * 1 when missing, zero or unreadable.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class AtomiserGUI {
	
	public static void openGUI (Main main, Player p){
		
		// The view is recognised later only by this configured title; GUILink, attemptClose and
		// attemptClick all compare against the same key.
		Inventory inv = Bukkit.getServer().createInventory(null, 45, Lang.getFile(main).getString("Items.General.Atomiser.GUI-Title"));
		
		// Every slot starts as filler, then input slot 20 and the nine grid slots are reset to air
		// so the player can use them.
		for (int i = 0; i < 45; i++){
			inv.setItem(i, main.getItems().gui_nothing);
		}
		
		inv.setItem(20, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(14, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(15, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(16, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(23, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(24, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(25, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(32, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(33, new ItemStack(XMaterial.AIR.parseMaterial()));
		inv.setItem(34, new ItemStack(XMaterial.AIR.parseMaterial()));
		
		p.openInventory(inv);
		// The poll has to start after openInventory, because GUILink reads the player's open view
		// and stops at once if its title does not match.
		GUILink(main, p);
		
	}
	
	/**
	 * Polls the player's open atomiser view. When slot 20 holds an item, it schedules a grid fill
	 * for the next tick that runs only if all nine grid slots are empty, then reschedules itself 4
	 * ticks later. The loop ends when the open view no longer has the atomiser title, or when any
	 * exception is thrown, because the outer catch skips the reschedule.
	 */
	private static void GUILink (final Main main, final Player p){
		
		try {
			if (p.getOpenInventory().getTitle().equals(Lang.getFile(main).getString("Items.General.Atomiser.GUI-Title")) == true){
				final InventoryView inv = p.getOpenInventory();
				
				if (inv.getItem(20) != null) {
					
					Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
						public void run(){
							
							if (AtomiserGUI.gridEmpty(inv) == true){
								
								// Batches are the input amount divided by the recipe amount, using
								// integer division: 10 items with a recipe amount of 4 give a
								// ratio of 2, while 3 items give 0 and leave the grid empty.
								int start = inv.getItem(20).getAmount();
								int ratio;
								
								int defaultAmount;
								// The recipe amount comes from "Recipes.<key>.amount" in the
								// recipes file; a missing or zero value, or any exception from the
								// lookup, becomes 1, so the division cannot be by zero.
								try {
									defaultAmount = Recipes.getFile(main).getInt("Recipes." + main.getCraftingManager().getStringFromStack(inv.getItem(20), false) + ".amount");
									if (defaultAmount == 0){
										defaultAmount = 1;
									}
								} catch (Exception e1){
									defaultAmount = 1;
								}
								
								ratio = start / defaultAmount;
								if (ratio >= 1){
									
									try{
										
										ArrayList<ItemStack> recipeGrid = main.getCraftingManager().getRecipe(main.getCraftingManager().getStringFromStack(inv.getItem(20), false));
										ArrayList<ItemStack> scaledGrid = new ArrayList<ItemStack>();
										ItemStack ingredient = null;
										
										// Recipe positions 0 to 8 map row by row onto slots 14-16,
										// 23-25 and 32-34. Null ingredients stay null, which
										// empties their slot, and each non-null ingredient is
										// given the ratio as its amount.
										for (int i = 0; i <= 8; i++){
											ingredient = recipeGrid.get(i);
											if (ingredient != null) ingredient.setAmount(ratio);
											scaledGrid.add(ingredient);
										}
										
										inv.setItem(14, scaledGrid.get(0));
										inv.setItem(15, scaledGrid.get(1));
										inv.setItem(16, scaledGrid.get(2));
										inv.setItem(23, scaledGrid.get(3));
										inv.setItem(24, scaledGrid.get(4));
										inv.setItem(25, scaledGrid.get(5));
										inv.setItem(32, scaledGrid.get(6));
										inv.setItem(33, scaledGrid.get(7));
										inv.setItem(34, scaledGrid.get(8));
									} catch (Exception e){
										
									}
									
								}
								
							}
							
						}
					});
					
				}
				
				// repeat task
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
					// Re-entering GUILink four ticks later keeps the poll going for as long as the
					// title check passes.
					public void run(){
						GUILink(main, p);
					}
				}, 4);
				
			}
		} catch (Exception e){
			
		}
		
	}
	
	/**
	 * True only when all nine grid slots read as null; any item in one of them, including one the
	 * player placed, makes the grid non-empty.
	 */
	private static boolean gridEmpty (InventoryView inv){
		
		if (inv.getItem(14) != null){
			return false;
		}
		if (inv.getItem(15) != null){
			return false;
		}
		if (inv.getItem(16) != null){
			return false;
		}
		if (inv.getItem(23) != null){
			return false;
		}
		if (inv.getItem(24) != null){
			return false;
		}
		if (inv.getItem(25) != null){
			return false;
		}
		if (inv.getItem(32) != null){
			return false;
		}
		if (inv.getItem(33) != null){
			return false;
		}
		if (inv.getItem(34) != null){
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Settles the menu on close when the closing player's view has the atomiser title. Each grid
	 * item goes to the player's inventory when InventoryUtils.slotFree reports room, and is
	 * otherwise dropped at the player's location. The input in slot 20 is dropped only if no grid
	 * slot held an item, so a filled grid is handed out in place of the input.
	 */
	public static void attemptClose (Main main, InventoryCloseEvent e){
		
		Player p = (Player)e.getPlayer();
		if (e.getPlayer().getOpenInventory().getTitle().equals(Lang.getFile(main).getString("Items.General.Atomiser.GUI-Title")) == true){
			boolean moved = true;
			
			if (gridEmpty(e.getPlayer().getOpenInventory()) == false){
				
				if (e.getPlayer().getOpenInventory().getItem(14) != null){
					// slotFree is checked separately for each grid slot, so one close can send
					// some items to the inventory and drop others.
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(14));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(14));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(15) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(15));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(15));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(16) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(16));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(16));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(23) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(23));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(23));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(24) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(24));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(24));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(25) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(25));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(25));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(32) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(32));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(32));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(33) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(33));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(33));
					}
					moved = false;
				}
				if (e.getPlayer().getOpenInventory().getItem(34) != null){
					if (InventoryUtils.slotFree(p) == true){
						e.getPlayer().getInventory().addItem(e.getPlayer().getOpenInventory().getItem(34));
					} else {
						e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(34));
					}
					moved = false;
				}
			}
			if (moved == true){
				if (e.getPlayer().getOpenInventory().getItem(20) != null){
					e.getPlayer().getLocation().getWorld().dropItemNaturally(e.getPlayer().getLocation(), e.getPlayer().getOpenInventory().getItem(20));
				}
			}
		}
		
	}
	
	/**
	 * Handles clicks while the atomiser may be open. Clicks on the filler items are cancelled
	 * before the title is checked. Inside the atomiser, clicks on input slot 20 decide whether the
	 * grid is cleared, refilled or both, and clicks on a grid slot cut the input down to what is
	 * left after whole batches.
	 */
	public static void attemptClick (Main main, final InventoryClickEvent e){
		
		if (((e.getCurrentItem() != null) && (e.getCurrentItem().equals(main.getItems().gui_nothing)) | e.getCurrentItem().equals(main.getItems().gui_nothing_empty))){
			
			e.setCancelled(true);
			return;
			
		} else if (e.getView().getTitle().equals(Lang.getFile(main).getString("Items.General.Atomiser.GUI-Title")) == true){
			
			if (e.getClickedInventory() != null){
				
				final InventoryView inv = e.getWhoClicked().getOpenInventory();
				
				// Only clicks in the top inventory, the atomiser itself, are handled here; the
				// grid-slot check further down also requires the top inventory.
				if (e.getClickedInventory().equals(e.getWhoClicked().getOpenInventory().getTopInventory())==true){
					
					if (e.getSlot() == 20){
						// For actions that take the input out of slot 20, the grid is cleared only
						// while it still shows that input's recipe. If any ingredient slot has
						// been emptied or holds a different item, shouldBeEmpty is false and the
						// grid is kept.
						if (e.getAction() == InventoryAction.PICKUP_ALL || 
								e.getAction() == InventoryAction.PICKUP_HALF || 
								e.getAction() == InventoryAction.PICKUP_ONE || 
								e.getAction() == InventoryAction.PICKUP_SOME || 
								e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY || 
								e.getAction() == InventoryAction.HOTBAR_SWAP || 
								e.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || 
								e.getAction() == InventoryAction.DROP_ONE_SLOT || 
								e.getAction() == InventoryAction.DROP_ONE_CURSOR || 
								e.getAction() == InventoryAction.DROP_ALL_SLOT || 
								e.getAction() == InventoryAction.DROP_ALL_CURSOR || 
								e.getAction() == InventoryAction.CLONE_STACK){
							if (AtomiserGUI.gridEmpty(inv) == false){
								if (AtomiserGUI.shouldBeEmpty(main, inv, e.getClickedInventory().getItem(20)) == true){
									AtomiserGUI.clearGrid(main, e);
								}
							}
						}
					}
					
					// This second check on slot 20 runs for every action, including the ones
					// handled just above.
					if (e.getSlot() == 20){
						if (e.getClickedInventory().getItem(20) != null){
							// When the slot's item differs from the event's current item, the grid
							// is cleared and then refilled, with both tasks queued for a later
							// tick in that order.
							if (e.getClickedInventory().getItem(20).isSimilar(e.getCurrentItem()) == false){
								AtomiserGUI.clearGrid(main, e);
								AtomiserGUI.process(main, e);
							} else {
								// Placing items into slot 20 is judged one tick later, after the
								// click has been applied. If the recipe amount is above what the
								// slot holds (4 needed, 3 placed), the grid is cleared, otherwise
								// it is refilled; an item with no recipe key clears it.
								if (e.getAction() == InventoryAction.SWAP_WITH_CURSOR || e.getAction() == InventoryAction.PLACE_ONE || e.getAction() == InventoryAction.PLACE_ALL){	
									Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
										public void run(){
											
											if (main.getCraftingManager().getStringFromStack(e.getClickedInventory().getItem(20), false) != null){
												
												int defaultAmount;
												try {
													defaultAmount = Recipes.getFile(main).getInt("Recipes." + main.getCraftingManager().getStringFromStack(e.getCurrentItem(), false) + ".amount");
													if (defaultAmount == 0){
														defaultAmount = 1;
													}
												} catch (Exception e1){
													defaultAmount = 1;
												}
												
												if (defaultAmount > e.getClickedInventory().getItem(20).getAmount()){
													AtomiserGUI.clearGrid(main, e);
												} else {
													AtomiserGUI.process(main, e);
												}
												
											} else {
												AtomiserGUI.clearGrid(main, e);
											}
											
										}
									});
								} else {
									// Other actions on a filled input slot refill the grid only
									// when shouldBeEmpty reports that it already matches the
									// input's recipe.
									if (AtomiserGUI.shouldBeEmpty(main, inv, e.getClickedInventory().getItem(20)) == true){
										AtomiserGUI.process(main, e);
									}
								}
							}
						} else {
							if (AtomiserGUI.gridEmpty(inv) == true){
								AtomiserGUI.process(main, e);
							}
						}
					}
					
				}
			}
			
			// Any click on one of the nine grid slots while an input is present cuts the input,
			// one tick later, to its remainder after whole batches: 10 items with a recipe amount
			// of 4 become 10 % 4 = 2, and 8 become 0.
			if (e.getClickedInventory() != null && e.getClickedInventory().equals(e.getView().getTopInventory()) && (e.getSlot() == 14  | e.getSlot() == 15  | e.getSlot() == 16  | e.getSlot() == 23  | e.getSlot() == 24  | e.getSlot() == 25  | e.getSlot() == 32  | e.getSlot() == 33  | e.getSlot() == 34)){
				if (e.getClickedInventory().getItem(20) != null){
					Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
						public void run(){
							ItemStack input = e.getClickedInventory().getItem(20);
							int defaultAmount;
							try {
								defaultAmount = Recipes.getFile(main).getInt("Recipes." + main.getCraftingManager().getStringFromStack(input, false) + ".amount");
								if (defaultAmount == 0){
									defaultAmount = 1;
								}
							} catch (Exception e1){
								defaultAmount = 1;
							}
							input.setAmount(input.getAmount() % defaultAmount);
						}
					});
				}
			}
			
		}
		
	}
	
	/**
	 * Fills the grid on a later tick from the recipe of the item in slot 20, scaling each
	 * ingredient to the event's current item amount divided by the recipe amount. Every exception,
	 * such as a missing recipe, is swallowed, so a failed lookup simply leaves the grid unfilled.
	 */
	private static void process (final Main main, final InventoryClickEvent e){
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
			public void run(){
				
				try {
					
					int start = e.getCurrentItem().getAmount();
					int ratio;
					
					int defaultAmount;
					try {
						defaultAmount = Recipes.getFile(main).getInt("Recipes." + main.getCraftingManager().getStringFromStack(e.getCurrentItem(), false) + ".amount");
						if (defaultAmount == 0){
							defaultAmount = 1;
						}
					} catch (Exception e1){
						defaultAmount = 1;
					}
					
					// Uses the same batch rule as the polling fill: 9 items over a recipe amount
					// of 4 give 2 of each ingredient.
					ratio = start / defaultAmount;
					if (ratio >= 1){
						
						try{
							
							ArrayList<ItemStack> recipeGrid = main.getCraftingManager().getRecipe(main.getCraftingManager().getStringFromStack(e.getWhoClicked().getOpenInventory().getItem(20), false));
							ArrayList<ItemStack> scaledGrid = new ArrayList<ItemStack>();
							ItemStack ingredient = null;
							
							for (int i = 0; i <= 8; i++){
								ingredient = recipeGrid.get(i);
								if (ingredient != null) ingredient.setAmount(ratio);
								scaledGrid.add(ingredient);
							}
							
							e.getWhoClicked().getOpenInventory().setItem(14, scaledGrid.get(0));
							e.getWhoClicked().getOpenInventory().setItem(15, scaledGrid.get(1));
							e.getWhoClicked().getOpenInventory().setItem(16, scaledGrid.get(2));
							e.getWhoClicked().getOpenInventory().setItem(23, scaledGrid.get(3));
							e.getWhoClicked().getOpenInventory().setItem(24, scaledGrid.get(4));
							e.getWhoClicked().getOpenInventory().setItem(25, scaledGrid.get(5));
							e.getWhoClicked().getOpenInventory().setItem(32, scaledGrid.get(6));
							e.getWhoClicked().getOpenInventory().setItem(33, scaledGrid.get(7));
							e.getWhoClicked().getOpenInventory().setItem(34, scaledGrid.get(8));
							
						} catch (Exception e1){
							
						}
						
					}
					
				} catch (Exception e1){
					
				}
				
			}
		});
		
	}
	
	/**
	 * Empties all nine grid slots on a later tick, so the change takes effect after the current
	 * click has been applied.
	 */
	private static void clearGrid (final Main main, final InventoryClickEvent e){
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
			public void run(){
				e.getWhoClicked().getOpenInventory().setItem(14, null);
				e.getWhoClicked().getOpenInventory().setItem(15, null);
				e.getWhoClicked().getOpenInventory().setItem(16, null);
				e.getWhoClicked().getOpenInventory().setItem(23, null);
				e.getWhoClicked().getOpenInventory().setItem(24, null);
				e.getWhoClicked().getOpenInventory().setItem(25, null);
				e.getWhoClicked().getOpenInventory().setItem(32, null);
				e.getWhoClicked().getOpenInventory().setItem(33, null);
				e.getWhoClicked().getOpenInventory().setItem(34, null);
			}
		});
		
	}
	
	/**
	 * True when the grid already shows the recipe for the item: every non-null, non-air ingredient
	 * must match its grid slot by isSimilar, which ignores amounts. It is also true for a null
	 * item or one with no recipe key. It is false when any lookup throws, including when an
	 * ingredient's grid slot is empty.
	 */
	private static boolean shouldBeEmpty (Main main, InventoryView inv, ItemStack item){
		
		try {
			
			if (item == null){
				return true;
			}
			
			if (main.getCraftingManager().getStringFromStack(item, false) == null){
				return true;
			}
			
			ArrayList<ItemStack> stacks = main.getCraftingManager().getRecipe(main.getCraftingManager().getStringFromStack(item, false));
			boolean empty = true;
			
			if (stacks.get(0) != null && stacks.get(0).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(14).isSimilar(stacks.get(0)) == false){
				empty = false;
			}
			if (stacks.get(1) != null && stacks.get(1).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(15).isSimilar(stacks.get(1)) == false){
				empty = false;
			}
			if (stacks.get(2) != null && stacks.get(2).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(16).isSimilar(stacks.get(2)) == false){
				empty = false;
			}
			if (stacks.get(3) != null && stacks.get(3).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(23).isSimilar(stacks.get(3)) == false){
				empty = false;
			}
			if (stacks.get(4) != null && stacks.get(4).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(24).isSimilar(stacks.get(4)) == false){
				empty = false;
			}
			if (stacks.get(5) != null && stacks.get(5).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(25).isSimilar(stacks.get(5)) == false){
				empty = false;
			}
			if (stacks.get(6) != null && stacks.get(6).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(32).isSimilar(stacks.get(6)) == false){
				empty = false;
			}
			if (stacks.get(7) != null && stacks.get(7).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(33).isSimilar(stacks.get(7)) == false){
				empty = false;
			}
			if (stacks.get(8) != null && stacks.get(8).getType().equals(XMaterial.AIR.parseMaterial()) == false && inv.getItem(34).isSimilar(stacks.get(8)) == false){
				empty = false;
			}
			
			return empty;
			
		} catch (Exception e){
			return false;
		}
		
	}

}
