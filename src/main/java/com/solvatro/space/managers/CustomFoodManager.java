/*
 * Handles custom foods and a lunchbox item whose first lore line stores calories as "current /
 * max". Eating certain custom items sets hunger one tick later. A lunchbox holding at least 100
 * calories pays for hunger changes. Right-clicking the lunchbox opens a 27-slot GUI, recognised by
 * its title prefix, where food put in slot 11 becomes calories and slots 14 to 16 show a fill bar.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.FoodUtils;
import com.solvatro.space.utils.NBConstant;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class CustomFoodManager {
	/**
	 * Shared food table that tells whether an item is food and how many calories one unit of it is
	 * worth.
	 */
	private FoodUtils utils = new FoodUtils();
	
	public void attemptConsume(Main main, PlayerItemConsumeEvent e) {
		// The food level is read now and written one tick later, so the result is the pre-eating
		// level plus the bonus; e.g. level 6 with a baguette is set to 6 + 15.
		if (e.getItem().isSimilar(main.getItems().baguette)) {
			int level = e.getPlayer().getFoodLevel();
			new BukkitRunnable() {
				@Override
				public void run() {
					e.getPlayer().setFoodLevel(level + 15);
				}
			}.runTaskLater(main, 1L);
		} else if (e.getItem().isSimilar(main.getItems().chickennugget)) {
			int foodLevel = e.getPlayer().getFoodLevel();
			new BukkitRunnable() {
				@Override
				public void run() {
					e.getPlayer().setFoodLevel(foodLevel + 4);
				}
			}.runTaskLater(main, 1L);
		} else if (e.getItem().isSimilar(main.getItems().tinnedbeef) || e.getItem().isSimilar(main.getItems().spam)) {
			int foodLevel = e.getPlayer().getFoodLevel();
			new BukkitRunnable() {
				@Override
				public void run() {
					// Creative players gain neither food nor the empty titanium can. Others get
					// the can in their inventory, or dropped at their feet when no slot can take
					// it; passing true lets a partial can stack count as room.
					if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
						e.getPlayer().setFoodLevel(foodLevel + 16);
						if (slotFree(main, e.getPlayer(), true)) {
							e.getPlayer().getInventory().addItem(main.getItems().titaniumCan);
						} else {
							e.getPlayer().getWorld().dropItemNaturally(e.getPlayer().getLocation(), main.getItems().titaniumCan);
						}
					}
					
				}
			}.runTaskLater(main, 1L);
		}
	}
	
	/**
	 * Runs for every food level change of a player. With the lunchbox enabled, the first lunchbox
	 * in inventory order pays for the change whenever it holds 100 calories or more.
	 */
	public void attemptLunchbox(FoodLevelChangeEvent event, Main main) {
		if (!main.getConfig().getBoolean("Variables.Lunchbox.Enabled")) {
			return;
		}
		if (event.getEntity() instanceof Player) {
			Player player = (Player) event.getEntity();
			if (hasBox(main, player)) {
				ItemStack box = getBox(main, player);
				ItemMeta meta = box.getItemMeta();
				List<String> lore = meta.getLore();
				int cal = Integer.parseInt(ChatColor.stripColor(lore.get(0).split("/")[0]).trim());
				// Spends 100 calories, adds one hunger point below 20 and sets saturation to 5. It
				// then cancels the change, so the normal hunger drop does not happen.
				if (cal >= 100) {
					player.setSaturation(5.0f);
					if (player.getFoodLevel() < 20) {
						player.setFoodLevel(player.getFoodLevel() + 1);
					}
					// A stored value above the configured max is reset to max instead of being
					// reduced; e.g. 1200 stored with max 1000 becomes 1000, not 1100.
					if (cal > main.getConfig().getInt("Variables.Lunchbox.Max-Calories")) {
						lore.set(0, ChatColor.translateAlternateColorCodes('&', "&7" + main.getConfig().getInt("Variables.Lunchbox.Max-Calories") + " &8/ &7") + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"));
					} else {
						lore.set(0, ChatColor.translateAlternateColorCodes('&', "&7" + (cal - 100) + " &8/ &7") + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"));
					}
					meta.setLore(lore);
					box.setItemMeta(meta);
					event.setCancelled(true);
				}
				if (player.getOpenInventory() != null) {
					if (this.isTitle(player.getOpenInventory())) {
						this.processBar(main, player.getOpenInventory(), Integer.parseInt(ChatColor.stripColor(lore.get(0).split("/")[0]).trim()));
					}
				}
			}
		}
	}
	
	/**
	 * Opens the fill GUI for the lunchbox in the main hand, or else the off-hand item, which is
	 * used without a further check.
	 */
	public void openLunchbox(Main main, Player player) {
		ItemStack item = isBox(main, player.getInventory().getItemInMainHand()) ? player.getInventory().getItemInMainHand() : player.getInventory().getItemInOffHand();
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		int cal = Integer.parseInt(ChatColor.stripColor(lore.get(0).split("/")[0]).trim());
		// Only a box below max opens. At or above max, the lore is rewritten to exactly "max /
		// max" and the player is told the box is full.
		if (cal < main.getConfig().getInt("Variables.Lunchbox.Max-Calories")) {
			// isTitle recognises the GUI by this same white-prefixed unicode string, so both must
			// change together.
			String title = ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.LUNCHBOX_BACKGROUND.getUnicode();
			title = title + NBConstant.RESET_ALIGN.getUnicode() + ChatColor.RESET + "Lunchbox";
			Inventory inv = main.getServer().createInventory(null, 27, title);
			this.processBar(main, player.openInventory(inv), cal);
		} else {
			player.sendMessage(main.getPrefix() + "This lunchbox already has maximum calories");
			lore.set(0, ChatColor.translateAlternateColorCodes('&', "&7" + main.getConfig().getInt("Variables.Lunchbox.Max-Calories") + " &8/ &7") + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"));
			meta.setLore(lore);
			item.setItemMeta(meta);
		}
	}
	
	private ItemStack getBox(Main main, Player player) {
		for (ItemStack item : player.getInventory().getContents()) {
			if (isBox(main, item)) {
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Compares only display names with the template lunchbox; any exception, such as from a null
	 * item, counts as not a box.
	 */
	private boolean isBox(Main main, ItemStack item) {
		try {
			return item.getItemMeta().getDisplayName().equals(main.getItems().lunchbox.getItemMeta().getDisplayName());
		} catch (Exception e) {
			return false;
		}
	}
	
	private boolean hasBox(Main main, Player player) {
		for (ItemStack item : player.getInventory().getContents()) {
			if (isBox(main, item)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The main hand is checked first, and the off hand only when the main hand is empty. A
	 * lunchbox click is cancelled either way, and a stack of more than one is refused with a
	 * message.
	 */
	public void attemptOpenGUI(Main main, PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			if (event.getPlayer().getInventory().getItemInMainHand() != null && !event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR)) {
				if (isBox(main, event.getPlayer().getInventory().getItemInMainHand())) {
					event.setCancelled(true);
					if (event.getPlayer().getInventory().getItemInMainHand().getAmount() != 1) {
						event.getPlayer().sendMessage(main.getPrefix() + "Maximum stack size is 1");
					} else {
						this.openLunchbox(main, event.getPlayer());
					}
				}
			} else if (event.getPlayer().getInventory().getItemInOffHand() != null && !event.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.AIR)) {
				if (isBox(main, event.getPlayer().getInventory().getItemInOffHand())) {
					event.setCancelled(true);
					if (event.getPlayer().getInventory().getItemInOffHand().getAmount() != 1) {
						event.getPlayer().sendMessage(main.getPrefix() + "Maximum stack size is 1");
					} else {
						this.openLunchbox(main, event.getPlayer());
					}
				}
			}
		}
	}
	
	/**
	 * In the lunchbox view, any drag covering more than one raw slot, in either inventory, is
	 * cancelled; single-slot drags go through.
	 */
	public void attemptDrag(Main main, InventoryDragEvent event) {
		if (this.isTitle(event.getView())) {
			if (event.getRawSlots().size() > 1) {
				event.setCancelled(true);
			}
		}
	}
	
	public void attemptCloseGUI(Main main, InventoryCloseEvent event) {
		if (this.isTitle(event.getView())) {
			try {
				// Whatever remains in slot 11 goes back to the player, or is dropped at their feet
				// when no storage slot is empty. Exceptions here are swallowed.
				if (event.getInventory().getItem(11) != null) {
					if (slotFree(main,((Player)(event.getPlayer())),false)) {
						event.getPlayer().getInventory().addItem(event.getInventory().getItem(11));
					} else {
						event.getPlayer().getWorld().dropItemNaturally(event.getPlayer().getLocation(), event.getInventory().getItem(11));
					}
				}
			} catch (Exception ex) {}
		}
	}
	
	private boolean slotFree(Main main, Player player, boolean canFreeCans) {
		if (freeSlots(main,player,canFreeCans) > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counts storage slots 0 to 35 that are empty or air. When canFreeCans is set, titanium can
	 * stacks below their max stack size also count.
	 */
	private int freeSlots(Main main, Player player, boolean canFreeCans) {
		int free = 0;
		for (int i = 0; i < 36; i++) {
			if (player.getInventory().getItem(i) == null) {
				free++;
			} else if (player.getInventory().getItem(i).isSimilar(main.getItems().titaniumCan) & canFreeCans && player.getInventory().getItem(i).getAmount() < player.getInventory().getItem(i).getMaxStackSize()) {
				free++;
			} else if (player.getInventory().getItem(i).getType().equals(XMaterial.AIR.parseMaterial())) {
				free++;
			}
		}
		return free;
	}
	
	/**
	 * In the GUI itself, only slot 11 accepts clicks, which then queue a reprocess; every other
	 * GUI slot is locked.
	 */
	public void attemptClickGUI(Main main, InventoryClickEvent event) {
		if (event.getView().getTitle() != null) {
			if (this.isTitle(event.getView())) {
				if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
					if (event.getWhoClicked() instanceof Player) {
						if (event.getSlot() == 11) {
							this.reprocessLunchbox(main, event);
						} else {
							event.setCancelled(true);
						}
					} else {
						event.setCancelled(true);
					}
				} else {
					// Clicks on any lunchbox in the player's own inventory are cancelled, so the
					// box cannot be moved while its GUI is open.
					if (event.getCurrentItem() != null) {
						if (this.isBox(main, event.getCurrentItem())) {
							event.setCancelled(true);
							return;
						}
					}
					// Shift-clicks are cancelled and redone by hand so the stack lands in slot 11.
					// Other plain clicks in the player's inventory pass untouched.
					if (event.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)) {
						event.setCancelled(true);
						if (event.getView().getTopInventory().getItem(11) != null) {
							if (event.getView().getTopInventory().getItem(11).getType().equals(XMaterial.AIR.parseMaterial())) {
								event.getView().getTopInventory().setItem(11, event.getCurrentItem());
								event.getCurrentItem().setAmount(0);
								this.reprocessLunchbox(main, event);
							} else {
								if (event.getCurrentItem().isSimilar(event.getView().getTopInventory().getItem(11))) {
									int movedAmount = event.getCurrentItem().getAmount();
									int slotAmount = event.getView().getTopInventory().getItem(11).getAmount();
									if (event.getCurrentItem().getMaxStackSize() >= (movedAmount + slotAmount)) {
										event.getView().getTopInventory().getItem(11).setAmount((movedAmount + slotAmount));
										event.getCurrentItem().setAmount(0);
										this.reprocessLunchbox(main, event);
									} else {
										// Fills slot 11 to its max and leaves the rest behind;
										// e.g. 50 in the slot, 20 moved, max 64: excess = 20 - (64
										// - 50) = 6, so the slot holds 64 and 6 stay with the
										// player.
										int excess = movedAmount - (event.getView().getTopInventory().getItem(11).getMaxStackSize() - slotAmount);
										event.getView().getTopInventory().getItem(11).setAmount(event.getView().getTopInventory().getItem(11).getMaxStackSize());
										event.getCurrentItem().setAmount(excess);
										this.reprocessLunchbox(main, event);
									}
								}
							}
						} else {
							event.getView().getTopInventory().setItem(11, event.getCurrentItem());
							event.getCurrentItem().setAmount(0);
							this.reprocessLunchbox(main, event);
						}
					}
				}
			}
		}
	}
	
	/**
	 * One display frame from 0 to 24 drives three lamps: slot 14 covers frames up to 7, slot 15
	 * covers 8 to 16, and slot 16 covers 17 and up. Each piece clamps the frame into its own
	 * range.
	 */
	private void processBar(Main main, InventoryView view, int cal) {
		int i = this.getDisplayFrame(main, cal);
		view.getTopInventory().setItem(14, genBottom(main, i, cal));
		view.getTopInventory().setItem(15, genMiddle(main, i, cal));
		view.getTopInventory().setItem(16, genTop(main, i, cal));
	}
	
	/**
	 * Runs on the next tick, after the click has placed the item in slot 11. It turns food found
	 * there into calories on the box in the main hand, or else the off hand; non-food stays in the
	 * slot.
	 */
	private void reprocessLunchbox(Main main, InventoryClickEvent e) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
            public void run() {
				if (e.getWhoClicked() instanceof Player) {
					if (e.getView().getTopInventory().getItem(11) != null) {
						if (!(e.getView().getTopInventory().getItem(11).getType().equals(XMaterial.AIR.parseMaterial()))) {
							ItemStack item = e.getView().getTopInventory().getItem(11);
							Player player = (Player) e.getWhoClicked();
							InventoryView view = e.getView();
							if (utils.isFood(item)) {
								ItemStack box = isBox(main, player.getInventory().getItemInMainHand()) ? player.getInventory().getItemInMainHand() : player.getInventory().getItemInOffHand();
								ItemMeta meta = box.getItemMeta();
								List<String> lore = meta.getLore();
								int max = main.getConfig().getInt("Variables.Lunchbox.Max-Calories");
								int cal = Integer.parseInt(ChatColor.stripColor(lore.get(0).split("/")[0]).trim());
								
								// CHECK IF MAX EXCEEDED
								if (cal + (item.getAmount() * utils.getValue(item)) > max) {
	
									// Take only as much food as still fits
									int deleteAmount = 0;
									// Takes whole units while they still fit; e.g. cal 900, max
									// 1000, 40 per unit, 5 units: 940 and 980 fit, 1020 does not,
									// so 2 are taken and 3 stay in slot 11.
									for (int i = 0; i < item.getAmount(); i++) {
										int value = utils.getValue(item);
										if (cal + value > max) {
											break;
										} else {
											deleteAmount++;
											cal = cal + value;
										}
									}
									item.setAmount(item.getAmount() - deleteAmount);
									
									// Refill hunger at 100 calories per point
									if (player.getFoodLevel() < 20) {
										// Each missing hunger point costs 100 calories until they
										// run short; e.g. food 17 and 980 calories end at food 20
										// and 680 calories.
										int missing = 20-player.getFoodLevel();
										for (int i = 0; i < missing; i++) {
											if (cal >= 100) {
												cal = cal - 100;
												player.setFoodLevel(player.getFoodLevel() + 1);
											} else {
												break;
											}
										}
									}
									
									lore.set(0, ChatColor.translateAlternateColorCodes('&', "&7" + cal + " &8/ &7") + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"));
									meta.setLore(lore);
									box.setItemMeta(meta);
									
									processBar(main, e.getView(), cal);
									// Returning here leaves the uneaten rest in slot 11 instead of
									// clearing it.
									return;
								}
								
								int value = utils.getValue(item);
								cal = cal + (item.getAmount() * value);
								
								if (player.getFoodLevel() < 20) {
									int missing = 20-player.getFoodLevel();
									for (int i = 0; i < missing; i++) {
										if (cal >= 100) {
											cal = cal - 100;
											player.setFoodLevel(player.getFoodLevel() + 1);
										} else {
											break;
										}
									}
								}
								view.setItem(11, null);
								lore.set(0, ChatColor.translateAlternateColorCodes('&', "&7" + cal + " &8/ &7") + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"));
								meta.setLore(lore);
								box.setItemMeta(meta);
								processBar(main, e.getView(), cal);
							}
						}
					}
				}
			}
		});
	}
	
	private boolean isTitle(InventoryView view) {
		String title = view.getTitle();
		String tag = ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + NBConstant.LUNCHBOX_BACKGROUND.getUnicode();
		if (title.startsWith(tag)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The top section clamps frames below 17 up to 17. The clamped frame plus 101 is passed to
	 * SpaceStack, and the lamp's name shows "cal / max".
	 */
	private ItemStack genTop(Main main, int d, int cal) {
		if (d < 17) {
			d = 17;
		}
		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + cal + " &8/&f " + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"), null, 101 + d).toItemStack();
	}
	
	private ItemStack genMiddle(Main main, int d, int cal) {
		if (d < 8) {
			d = 8;
		}
		if (d > 16) {
			d = 16;
		}
		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + cal + " &8/&f " + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"), null, 101 + d).toItemStack();
	}
	
	private ItemStack genBottom(Main main, int d, int cal) {
		if (d > 7) {
			d = 7;
		}
		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + cal + " &8/&f " + main.getConfig().getInt("Variables.Lunchbox.Max-Calories"), null, 101 + d).toItemStack();
	}
	
	/**
	 * Scales cal against the configured max onto 0 to 24 and truncates; e.g. 500 of 1000 gives 12,
	 * so the bottom is 7, the middle 12 and the top 17.
	 */
	public int getDisplayFrame(Main main, int cal) {
		double maxCalories = main.getConfig().getInt("Variables.Lunchbox.Max-Calories");
		double percentage = cal / maxCalories;
		return (int)(24 * percentage);
	}
}
