/*
 * Builds and drives a 45-slot chest screen for one machine. A repeating scheduler task redraws it,
 * and inventory click and drag listeners guard it. The constructor picks a title by machine type,
 * opens the screen, registers the listeners and starts the ticker. Each period the ticker paints
 * the energy, oxygen and coolant bars, the forcefield and teleporter controls, and the hologram
 * and power buttons. The click handler changes shared state (page, altGUI, machine flags, network
 * emitter lists) that the next tick reads back when it repaints. When the player's top inventory
 * is no longer this one, or a tick throws, the task is cancelled, the listeners are unregistered
 * and the machine is marked closed.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.energy.machines.network.EnergyNetwork;
import com.solvatro.space.energy.machines.network.NetworkUtils;
import com.solvatro.space.events.api.MachineInventoryTickEvent;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.InventoryPlus;
import com.solvatro.space.utils.NBConstant;
import com.solvatro.space.utils.TeleporterData;
import com.solvatro.space.utils.forcefield.ForcefieldManager;
import com.solvatro.space.utils.forcefield.ForcefieldUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * One instance serves one player and one machine. It registers itself as a listener, so it
 * receives events for every inventory on the server and filters them by comparing against its own
 * inv.
 */
public class DynamicGUI implements Listener {

	/**
	 * ID is the scheduler task id used to stop the ticker. page is 1-based. pageSize is reset on
	 * every forcefield tick, to 9 for the member list or 21 for the add-user list, and pagesNeeded
	 * reads it.
	 */
	private int ID, page = 1, pageSize = 9;
	private Inventory inv;
	private Main main;
	private Machine machine;
	/**
	 * denyClick stays true for machines without an inventory, which makes every click on this
	 * screen cancelled. altGUI is true while the forcefield add-user page is shown, and in that
	 * state the bars and buttons of the normal page are not drawn.
	 */
	private boolean holoButton = true, toggleButton = true, denyClick = true, altGUI = false;
	/**
	 * Added to an oxygen frame number before it is passed to SpaceStack, so oxygen bar pieces use
	 * a different number range from energy pieces; coolantTexOffset does the same for coolant.
	 */
	private final int oxTexOffset = 129;
	private final int coolantTexOffset = 272;

	/**
	 * Initializes the DynamicGUI. Keep an eye on its reference.
	 * 
	 * @param main The plugin instance
	 * @param machine An instance of Machine
	 * @param player The action-sender
	 * @param networkUtils The network utilities used for display frames
	 * @param displayHologram Allow player to toggle hologram
	 * @param displayToggle Allow player to toggle machine
	 */
	public DynamicGUI(Main main, Machine machine, Player player, NetworkUtils networkUtils, boolean displayHologram, boolean displayToggle) {
		this.main = main;
		this.machine = machine;
		this.holoButton = displayHologram;
		this.toggleButton = displayToggle;
		
		// Only machines with storage are flagged open and allowed clicks; the ticker clears the
		// flag again once it sees the screen closed.
		if (machine.hasInventory()) {
			machine.setInventoryOpen(true);
			denyClick = false;
		}

		// Each branch differs only in the NBConstant piece placed between the prefix and the
		// machine name, so the title selects a background layout per machine kind. Any machine not
		// listed gets the ONE_SLOT layout.
		if (machine.isMachine(main, "Electric-Arc-Furnace") | machine.isMachine(main, "Electric-Furnace") | machine.isMachine(main, "Pulverizer")) {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_TO_ONE.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		} else if (machine.isMachine(main, "Disenchanter") | machine.isMachine(main, "Enchanter")) {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.TWO_TO_TWO.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		} else if (machine.isMachine(main, "Forcefield-Generator")) {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.FORCEFIELD_GENERATOR.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		} else if (machine.isMachine(main, "Teleporter")) {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.TELEPORTER.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		} else if (machine.isMachine(main, "Refinery")) {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.REFINERY.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		} else {
			inv = main.getServer().createInventory(null, 9 * 5, ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
		}

		// The inventory must be open before the ticker starts, because every tick compares the
		// player's top inventory with inv and tears everything down when they differ.
		player.openInventory(inv);
		main.getServer().getPluginManager().registerEvents(this, main);
		// hasInventory is captured once here, so which drawing branch the ticker uses is fixed for
		// the life of this screen.
		beginTicker(main, player, inv, machine, networkUtils, machine.hasInventory());
	}

	/**
	 * 
	 * @return the inventory
	 */
	public Inventory getInventory() {
		return inv;
	}

	/**
	 * Schedules the repeating task with zero delay and a period taken from the network utilities'
	 * speed. Inside run, ID refers to this task, so the task can cancel itself.
	 */
	private void beginTicker(Main main, Player player, Inventory inv, Machine machine, NetworkUtils networkUtils, boolean hasInventory) {
		ID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				// Other plugins can cancel this event. A cancelled event skips the whole tick,
				// including the open-screen check, so that tick neither repaints nor stops the
				// task.
				MachineInventoryTickEvent guiEvent = new MachineInventoryTickEvent(machine);
				Bukkit.getPluginManager().callEvent(guiEvent);
				if (!guiEvent.isCancelled()) {
					try {
						InventoryView view = player.getOpenInventory();
						// This comparison is how closing is detected: once the player closes the
						// screen or opens anything else, the else branch at the end cancels the
						// task.
						if (view.getTopInventory().equals(inv)) {
							// All three frames are fetched on every tick, even when the machine
							// shows only one bar; the gen helpers later split each frame across
							// three stacked slots.
							int energyFrame = networkUtils.getEnergyDisplayFrame(machine);
							int oxygenFrame = networkUtils.getOxygenDisplayFrame(machine);
							int coolantFrame = networkUtils.getCoolantDisplayFrame(machine);
							
							// On the normal page every slot is first filled with filler and then
							// the nine grid slots are emptied. That leaves addItem only the grid,
							// so skulls land there left to right and top to bottom.
							if (machine.isMachine(main, "Forcefield-Generator")) {
								if (!altGUI) {
									pageSize = 9;
									for (int i = 0; i < 45; i++) {
										inv.setItem(i, main.getItems().gui_nothing);
									}
									clearForcefieldGrid();
									// Example: page 2 with pageSize 9 reads indices 9 to 17 of the
									// member list. Reading past the end of the list throws
									// IndexOutOfBoundsException, which ends the loop early.
									int minSlot = pageSize * (page - 1);
									int maxSlot = minSlot + pageSize;
									for (int i = minSlot; i < maxSlot; i++) {
										try {
											inv.addItem(getSkull(ForcefieldUtils.getPlayers(machine).get(i), true));
										} catch (IndexOutOfBoundsException e) {
											break;
										}
									}
									// Forward is active only while the list needs more pages than
									// the current one. For example, 20 members need 3 pages, so
									// pages 1 and 2 show an active arrow and page 3 an inactive
									// one.
									if (pagesNeeded(main, ForcefieldUtils.getPlayers(machine).size()) > page) {
										inv.setItem(43, main.getItems().gui_machines_forcefield_forward_active);
									} else {
										inv.setItem(43, main.getItems().gui_machines_forcefield_forward_inactive);
									}
									if (page == 1) {
										inv.setItem(41, main.getItems().gui_machines_forcefield_back_inactive);
									} else {
										inv.setItem(41, main.getItems().gui_machines_forcefield_back_active);
									}
									inv.setItem(6, main.getItems().gui_machines_forcefield_add_user);
									// The machine's data integer holds the radius. Add is active
									// below the configured maximum and subtract above the
									// configured minimum, so at either bound only one direction is
									// offered.
									int radius = machine.getDataInt();
									if (radius < (main.getConfig().getInt("Variables.Energy.Machines.Forcefield-Generator.Maximum-Range"))) {
										inv.setItem(17, main.getItems().gui_machines_forcefield_add_active);
									} else {
										inv.setItem(17, main.getItems().gui_machines_forcefield_add_inactive);
									}
									ItemStack radiusStack = main.getItems().gui_machines_forcefield_radius.clone();
									// The stack size shows the radius. The template is cloned
									// first so the shared item in main.getItems() keeps its own
									// amount.
									radiusStack.setAmount(radius);
									inv.setItem(26, radiusStack);
									if (radius > (main.getConfig().getInt("Variables.Energy.Machines.Forcefield-Generator.Minimum-Range"))) {
										inv.setItem(35, main.getItems().gui_machines_forcefield_subtract_active);
									} else {
										inv.setItem(35, main.getItems().gui_machines_forcefield_subtract_inactive);
									}
									// The particle toggle is placed only when particles are
									// enabled in config; otherwise slot 21 keeps the filler.
									if (main.getConfig().getBoolean("Variables.Energy.Machines.Forcefield-Generator.Particles")) {
										if (machine.getShowParticles()) {
											inv.setItem(21, main.getItems().gui_machines_forcefield_particles_active);
										} else {
											inv.setItem(21, main.getItems().gui_machines_forcefield_particles_inactive);
										}
									}
								} else {
									// Add-user page: after everything is cleared, the border
									// leaves exactly 21 empty slots (10 to 16, 19 to 25 and 28 to
									// 34), matching pageSize 21, and addItem fills those.
									pageSize = 21;
									for (int i = 0; i < 45; i++) {
										inv.setItem(i, null);
									}
									inv.setItem(0, main.getItems().gui_machines_forcefield_alt_back);
									for (int i = 1; i < 10; i++) {
										inv.setItem(i, main.getItems().gui_nothing);
									}
									inv.setItem(17, main.getItems().gui_nothing);
									inv.setItem(18, main.getItems().gui_nothing);
									inv.setItem(26, main.getItems().gui_nothing);
									inv.setItem(27, main.getItems().gui_nothing);
									for (int i = 35; i < 45; i++) {
										inv.setItem(i, main.getItems().gui_nothing);
									}
									inv.setItem(4, main.getItems().gui_machines_forcefield_add_user);
									int minSlot = pageSize * (page - 1);
									int maxSlot = minSlot + pageSize;
									// Index i walks the online player list, and players already in
									// the forcefield list are skipped without a replacement. A
									// page can therefore show fewer than 21 heads, while
									// pagesNeeded still counts every online player.
									for (int i = minSlot; i < maxSlot; i++) {
										try {
											if (!ForcefieldUtils.getPlayers(machine).contains(onlinePlayers().get(i).getUniqueId())) {
												inv.addItem(getSkull(onlinePlayers().get(i).getUniqueId(), false));
											}
										} catch (IndexOutOfBoundsException e) {
											break;
										}
									}
									if (pagesNeeded(main, onlinePlayers().size()) > page) {
										inv.setItem(43, main.getItems().gui_machines_forcefield_forward_active);
									} else {
										inv.setItem(43, main.getItems().gui_machines_forcefield_forward_inactive);
									}
									if (page == 1) {
										inv.setItem(37, main.getItems().gui_machines_forcefield_back_inactive);
									} else {
										inv.setItem(37, main.getItems().gui_machines_forcefield_back_active);
									}
								}
							}

							// Bars for machines with an inventory. The slot shifts below place
							// each bar beside the machine's item slots.
							if (hasInventory) {
								if (machine.usesOxygen()) {
									// x moves the oxygen bar one column right when an energy bar
									// exists. With energy, energy fills 11/20/29 and oxygen fills
									// 12/21/30; without energy, oxygen fills 11/20/29.
									int x = 0;
									if (machine.getMaxEnergy() > 0) {
										x = 1;
										view.getTopInventory().setItem(11, genTopEnergy(main, machine, energyFrame));
										view.getTopInventory().setItem(20, genMiddleEnergy(main, machine, energyFrame));
										view.getTopInventory().setItem(29, genBottomEnergy(main, machine, energyFrame));
									} 
									view.getTopInventory().setItem(11+x, genTopOxygen(main, machine, oxygenFrame));
									view.getTopInventory().setItem(20+x, genMiddleOxygen(main, machine, oxygenFrame));
									view.getTopInventory().setItem(29+x, genBottomOxygen(main, machine, oxygenFrame));
								} else if (machine.usesCoolant()) {
									int x = 0;
									int y = 0;
									// Outside the Refinery, z=1 and y=0 put energy at 11/20/29 and
									// coolant at 12/21/30. The Refinery sets z=6 and y=-1, which
									// moves energy to 10/19/28 and coolant to 16/25/34 and leaves
									// the middle block for the fuel display.
									if (machine.getMaxEnergy() > 0) {
										int z = 1;
										if (machine.isMachine(main, "Refinery")) {
											z = z + 5;
											y = -1;
											// A data integer of -1 is shown as zero fuel.
											int fuel = 0;
											if (machine.getDataInt() != -1) {
												fuel = machine.getDataInt();
											}
											ItemStack fuelBar = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + fuel + " &8/ &f" + main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Fuel"), "hoverPlaceholder", 232).toItemStack();
											// These eight slots surround slot 22. Slot 22 gets its
											// own frame number from middleRefineryFrame, which
											// grows with the fuel level, and all nine slots show
											// the same fuel/max text.
											for (int slot : new int[] {12, 13, 14, 21, 23, 30, 31, 32}) {
												view.getTopInventory().setItem(slot, fuelBar);
											}
											ItemStack middleSlot = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + fuel + " &8/ &f" + main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Fuel"), "hoverPlaceholder", middleRefineryFrame(machine)).toItemStack();
											view.getTopInventory().setItem(22, middleSlot);
										}
										view.getTopInventory().setItem(11+y, genTopEnergy(main, machine, energyFrame));
										view.getTopInventory().setItem(20+y, genMiddleEnergy(main, machine, energyFrame));
										view.getTopInventory().setItem(29+y, genBottomEnergy(main, machine, energyFrame));
										view.getTopInventory().setItem(11+z+y, genTopCoolant(main, machine, coolantFrame));
										view.getTopInventory().setItem(20+z+y, genMiddleCoolant(main, machine, coolantFrame));
										view.getTopInventory().setItem(29+z+y, genBottomCoolant(main, machine, coolantFrame));
									} else {
										view.getTopInventory().setItem(12, genTopCoolant(main, machine, coolantFrame));
										view.getTopInventory().setItem(21, genMiddleCoolant(main, machine, coolantFrame));
										view.getTopInventory().setItem(30, genBottomCoolant(main, machine, coolantFrame));
									}
								} else if (machine.isMachine(main, "Disenchanter") | machine.isMachine(main, "Enchanter")) {
									view.getTopInventory().setItem(10, genTopEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(19, genMiddleEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(28, genBottomEnergy(main, machine, energyFrame));
								} else if (machine.isMachine(main, "Teleporter")) {
									// The Teleporter uses the four-argument overloads, which add
									// 101 to each frame number. The top, middle and bottom pieces
									// go to slots 5, 4 and 3.
									view.getTopInventory().setItem(5, genTopEnergy(main, machine, energyFrame, 101));
									view.getTopInventory().setItem(3, genBottomEnergy(main, machine, energyFrame, 101));
									view.getTopInventory().setItem(4, genMiddleEnergy(main, machine, energyFrame, 101));
									// All three drive slots are handled alike. A stack tagged as a
									// teleporter drive lists up to 7 destinations starting two
									// slots after the drive; a missing or untagged stack clears
									// those 7 slots.
									if (inv.getItem(InventorySlot.TELEPORTER_DRIVE_ONE.getSlot()) != null) {
										if (SpaceStack.hasNBT(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_ONE.getSlot()), "teleporterDrive", "spaceRecipeManager")) {
											ArrayList<TeleporterData> datas = TeleporterGUI.getDatas(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_ONE.getSlot()), 7);
											int i = InventorySlot.TELEPORTER_DRIVE_ONE.getSlot() + 2;
											for (TeleporterData data : datas) {
												ItemStack icon = TeleporterGUI.generateIcon(main, data, false, true);
												// A null icon is skipped with continue, which also
												// skips the increment, so the next icon fills the
												// same slot and no gap appears.
												if (icon != null) {
													inv.setItem(i, icon);
												} else {
													continue;
												}
												i = i + 1;
											}
										} else {
											clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_ONE.getSlot() + 2);
										}
									} else {
										clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_ONE.getSlot() + 2);
									}
									if (inv.getItem(InventorySlot.TELEPORTER_DRIVE_TWO.getSlot()) != null) {
										if (SpaceStack.hasNBT(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_TWO.getSlot()), "teleporterDrive", "spaceRecipeManager")) {
											ArrayList<TeleporterData> datas = TeleporterGUI.getDatas(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_TWO.getSlot()), 7);
											int i = InventorySlot.TELEPORTER_DRIVE_TWO.getSlot() + 2;
											for (TeleporterData data : datas) {
												ItemStack icon = TeleporterGUI.generateIcon(main, data, false, true);
												if (icon != null) {
													inv.setItem(i, icon);
												} else {
													continue;
												}
												i = i + 1;
											}
										} else {
											clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_TWO.getSlot() + 2);
										}
									} else {
										clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_TWO.getSlot() + 2);
									}
									if (inv.getItem(InventorySlot.TELEPORTER_DRIVE_THREE.getSlot()) != null) {
										if (SpaceStack.hasNBT(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_THREE.getSlot()), "teleporterDrive", "spaceRecipeManager")) {
											ArrayList<TeleporterData> datas = TeleporterGUI.getDatas(main, inv.getItem(InventorySlot.TELEPORTER_DRIVE_THREE.getSlot()), 7);
											int i = InventorySlot.TELEPORTER_DRIVE_THREE.getSlot() + 2;
											for (TeleporterData data : datas) {
												ItemStack icon = TeleporterGUI.generateIcon(main, data, false, true);
												if (icon != null) {
													inv.setItem(i, icon);
												} else {
													continue;
												}
												i = i + 1;
											}
										} else {
											clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_THREE.getSlot() + 2);
										}
									} else {
										clearSlots(inv, InventorySlot.TELEPORTER_DRIVE_THREE.getSlot() + 2);
									}
								} else {
									view.getTopInventory().setItem(12, genTopEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(21, genMiddleEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(30, genBottomEnergy(main, machine, energyFrame));
								}
								// When the stored inventory has been changed elsewhere, its
								// contents for the machine's slots are copied into this screen
								// once. The flag is reset so the copy does not repeat on every
								// tick.
								if (machine.requiresUpdate()) {
									machine.setRequiresUpdate(false);
									Inventory inventory = InventoryHandler.getStoredInventory(main, machine.getLocation());
									for (int i : machine.getSlots()) {
										inv.setItem(i, inventory.getItem(i));
									}
								}
								// Runs after the bars and stored items are placed, so the
								// machine's own per-tick drawing lands on top of them.
								machine.tickGUI(main, inv);
							} else {
								// Machines without an inventory: an oxygen machine shows energy at
								// 12/21/30 and oxygen at 14/23/32.
								if (machine.usesOxygen()) {
									view.getTopInventory().setItem(12, genTopEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(21, genMiddleEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(30, genBottomEnergy(main, machine, energyFrame));
									view.getTopInventory().setItem(14, genTopOxygen(main, machine, oxygenFrame));
									view.getTopInventory().setItem(23, genMiddleOxygen(main, machine, oxygenFrame));
									view.getTopInventory().setItem(32, genBottomOxygen(main, machine, oxygenFrame));
								} else {
									// No bar is drawn on the forcefield add-user page, since slots
									// 10 to 34 hold heads there.
									if (!altGUI) {
										if (machine.isMachine(main, "Forcefield-Generator")) {
											view.getTopInventory().setItem(10, genTopEnergy(main, machine, energyFrame));
											view.getTopInventory().setItem(19, genMiddleEnergy(main, machine, energyFrame));
											view.getTopInventory().setItem(28, genBottomEnergy(main, machine, energyFrame));
										} else {
											if (machine.usesCoolant()) {
												int x = 0;
												// A coolant machine with energy gets energy at
												// 12/21/30 and coolant two columns right at
												// 14/23/32. A coolant machine without energy, and
												// every other machine here, gets only an energy bar
												// centred at 13/22/31.
												if (machine.getMaxEnergy() > 0) {
													x = 2;
													view.getTopInventory().setItem(12, genTopEnergy(main, machine, energyFrame));
													view.getTopInventory().setItem(21, genMiddleEnergy(main, machine, energyFrame));
													view.getTopInventory().setItem(30, genBottomEnergy(main, machine, energyFrame));
													view.getTopInventory().setItem(12+x, genTopCoolant(main, machine, coolantFrame));
													view.getTopInventory().setItem(21+x, genMiddleCoolant(main, machine, coolantFrame));
													view.getTopInventory().setItem(30+x, genBottomCoolant(main, machine, coolantFrame));
												} else {
													view.getTopInventory().setItem(13, genTopEnergy(main, machine, energyFrame));
													view.getTopInventory().setItem(22, genMiddleEnergy(main, machine, energyFrame));
													view.getTopInventory().setItem(31, genBottomEnergy(main, machine, energyFrame));
												}
											} else {
												view.getTopInventory().setItem(13, genTopEnergy(main, machine, energyFrame));
												view.getTopInventory().setItem(22, genMiddleEnergy(main, machine, energyFrame));
												view.getTopInventory().setItem(31, genBottomEnergy(main, machine, energyFrame));
											}
										}
									}
								}
							}
							
							if (holoButton) {
								// The slot defaults to 19, and each later check overrides the
								// earlier ones, so machine-specific checks win over the
								// oxygen-with-inventory case. For example, a Refinery ends at 37.
								int slot = 19;
								if (hasInventory & machine.usesOxygen()) {
									slot = 16;
								}
								if (machine.isMachine(main, "Forcefield-Generator")) {
									slot = 30;
								}
								if (machine.isMachine(main, "Teleporter")) {
									slot = 1;
								}
								if (machine.isMachine(main, "Enchanter") | machine.isMachine(main, "Disenchanter")) {
									slot = 9;
								}
								if (machine.isMachine(main, "Refinery")) {
									slot = 37;
								}
								if (!altGUI) {
									// The icon shown reflects the machine's current hologram flag.
									// The click handler matches these exact icons to flip the
									// flag.
									if (machine.shouldShowHologram()) {
										view.getTopInventory().setItem(slot, main.getItems().gui_machines_toggleHolograms_active);
									} else {
										view.getTopInventory().setItem(slot, main.getItems().gui_machines_toggleHolograms_inactive);
									}
								}
							} // show holo button
							
							// The three machine types excluded here never get a power toggle from
							// this screen; the other slot choices follow the same override order
							// as the hologram button.
							if (toggleButton & !machine.isMachine(main, "Electric-Arc-Furnace") & !machine.isMachine(main, "Electric-Furnace") & !machine.isMachine(main, "Pulverizer")) {
								int slot = 25;
								if (hasInventory & machine.usesOxygen()) {
									slot = 34;
								}
								if (machine.isMachine(main, "Forcefield-Generator")) {
									slot = 12;
								}
								if (machine.isMachine(main, "Teleporter")) {
									slot = 7;
								}
								if (machine.isMachine(main, "Enchanter") | machine.isMachine(main, "Disenchanter")) {
									slot = 27;
								}
								if (machine.isMachine(main, "Refinery")) {
									slot = 43;
								}
								if (!altGUI) {
									// Cluster machines get their own pair of icons. The click
									// handler also uses these icons to move the cluster between
									// the emitter and absorber lists.
									if (machine.isCluster()) {
										if (machine.isActive()) {
											view.getTopInventory().setItem(slot, main.getItems().gui_toggle_active_cluster);
										} else {
											view.getTopInventory().setItem(slot, main.getItems().gui_toggle_inactive_cluster);
										}
									} else {
										if (machine.isActive()) {
											view.getTopInventory().setItem(slot, main.getItems().gui_toggle_active);
										} else {
											view.getTopInventory().setItem(slot, main.getItems().gui_toggle_inactive);
										}
									}
								}
							} // show machine toggle
						} else {
							// Teardown once the screen is gone: the task stops, this object stops
							// receiving events, and the machine is flagged closed. The same three
							// steps run on any exception below.
							main.getServer().getScheduler().cancelTask(ID);
							HandlerList.unregisterAll(DynamicGUI.this);
							machine.setInventoryOpen(false);
						}
					} catch (Exception e) {
						// Any exception in a tick logs a warning and ends the screen instead of
						// repeating the failure every period.
						main.getLogger().log(Level.WARNING, "Machine GUI tick failed", e);
						main.getServer().getScheduler().cancelTask(ID);
						HandlerList.unregisterAll(DynamicGUI.this);
						machine.setInventoryOpen(false);
					}
				} // event not cancelled
			}
			
			// Example: with Max-Fuel 100 and a data integer of 50, the result is 365 + (int)(0.5 *
			// 16) = 373. A full tank gives 381, and -1 gives 365.
			private int middleRefineryFrame(Machine machine) {
				if (machine.getDataInt() == -1) {
					return 365;
				} else {
					double max = main.getConfig().getDouble("Variables.Energy.Machines.Refinery.Max-Fuel");
					return 365 + ((int) ((machine.getDataInt() / max) * 16));
				}
			}
		}, 0L, main.getNetworkManager().getUtils().getSpeed(main)); // begin ticker task
	}
	
	/**
	 * Clears exactly 7 slots starting at minimum, the same span the teleporter drive listing
	 * fills.
	 */
	private void clearSlots(Inventory inventory, int minimum) {
		for (int i = 0; i < 7; i++) {
			inventory.setItem(minimum+i, null);
		}
	}
	
	/**
	 * 
	 * @return a List of online Players
	 */
	public List<Player> onlinePlayers() {
		// Builds a fresh List on every call so paging can index into it; the order follows
		// Bukkit's online player collection at that moment.
		List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
        	players.add(player);
        }
        return players;
	}
	
	/**
	 * Returns the smallest page count i whose capacity i * pageSize holds amountNeeded. With
	 * pageSize 9, 20 entries give 3 and 0 entries give 1. Counts that need more than 99 pages fall
	 * through and return 1.
	 */
	private int pagesNeeded(Main main, int amountNeeded) {
		for (int i = 1; i < 100; i++) {
			if (amountNeeded <= i * pageSize)
				return i;
		}
		
		return 1;
	}
	
	/**
	 * 
	 * @param uuid The owner's UUID
	 * @param remove Determines the lore description
	 * @return The ItemStack
	 */
	public ItemStack getSkull(UUID uuid, boolean remove) {
		// A null id returns null before any item is built.
		if (uuid == null)
			return null;

		ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		// Both the name and the skull owner come from Bukkit's offline player lookup by this UUID.
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&9&l" + Bukkit.getOfflinePlayer(uuid).getName()));

		ArrayList<String> lore = new ArrayList<>();

		// true is passed from the member page, where a shift-click removes the player; false is
		// passed from the add-user page, where a shift-click adds them.
		if (remove) {
			lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.GUI-Items.Forcefield-Generator.Confirm-Remove")));
		} else {
			lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.GUI-Items.Forcefield-Generator.Confirm-Add")));
		}
		meta.setLore(lore);

		meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));

		item.setItemMeta(meta);
		// The UUID string is stored under the forcefieldGeneratorSkull key. The click handler
		// reads it back to find the player, so the display name is never parsed.
		SpaceStack.setNBT(main, item, uuid.toString(), "forcefieldGeneratorSkull");

		return item;
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void drag(InventoryDragEvent event) {
		if (event.getInventory() == null)
			return;
		if (event.getView().getTopInventory().equals(inv)) {
			// Machine slots are removed from the dragged raw slots, and then so are slots at or
			// above the top inventory size, which belong to the player's own inventory. Anything
			// left is a non-machine slot of this screen, and the drag is cancelled.
			Set<Integer> slotList = event.getRawSlots();
			for (int i : machine.getSlots()) {
				slotList.remove(i);
			}
			ArrayList<Integer> removeList = new ArrayList<>();
			for (int i : slotList) {
				if (i > event.getView().getTopInventory().getSize() - 1) {
					removeList.add(i);
				}
			}
			for (int i : removeList) {
				slotList.remove(i);
			}
			// Example: in the 45-slot screen, a drag over raw slots 20 and 50, where 20 is a
			// machine slot, leaves an empty set, so the drag is allowed and saved.
			if (slotList.size() > 0) {
				event.setCancelled(true);
			} else {
				// The save is followed by replacing the cached stored inventory for this location,
				// so later reads through InventoryHandler see these contents. The title always
				// uses the ONE_SLOT layout, whatever the machine.
				InventoryHandler.save(main, machine.getLocation(), new InventoryPlus(event.getView().getTopInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName()), machine);
				InventoryHandler.getStoredInventories().remove(machine.getLocation());
				InventoryHandler.addStoredInventory(main, machine.getLocation(), event.getView().getTopInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
			}
		}
	}
	
	private boolean shouldDenyClick(Main main, Machine machine, int slot) {
		if (machine.getSlots().contains(slot)) {
			return false;
		}
		return true;
	}

	@EventHandler
	public void click(InventoryClickEvent event) {
		if (event.getClickedInventory() == null)
			return;

		// For machines without storage, every click while this screen is on top is cancelled,
		// including clicks in the player's own inventory below it.
		if ((isDynamicGUI(event.getView())) & (denyClick)) {
			event.setCancelled(true);
		}
		
		if (!denyClick) {
			// The slot check runs only after the click is confirmed to be in the top inventory,
			// because getSlot is relative to the clicked inventory.
			if (event.getClickedInventory().equals(inv)) {
				if (shouldDenyClick(main, machine, event.getSlot())) {
					event.setCancelled(true);
				}
			} else {
				if (isDynamicGUI(event.getView())) {
					// A shift-click from the player's inventory is handled here by hand, so items
					// can only go into the first machine slot.
					if ((event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) && machine.hasInventory() && (machine.getSlots().size() > 0)) {
						int slot = machine.getSlots().get(0);
						// An empty first slot takes the whole clicked stack, and the source stack
						// is set to amount 0.
						if (event.getView().getTopInventory().getItem(slot) == null) {
							event.getView().getTopInventory().setItem(slot, event.getCurrentItem());
							event.getCurrentItem().setAmount(0);
						} else {
							if (event.getView().getTopInventory().getItem(slot).isSimilar(event.getCurrentItem())) {
								int currentStack = event.getView().getTopInventory().getItem(slot).getAmount();
								int addition = event.getCurrentItem().getAmount();
								// Example with a maximum stack of 64. With 50 in the slot, a
								// clicked 10 fits, giving 60 in the slot and 0 in the source. A
								// clicked 20 does not fit: remaining is 14, the slot becomes 64,
								// the source keeps 6 and the event is cancelled. A full slot or a
								// different item only cancels.
								if (currentStack + addition <= event.getView().getTopInventory().getItem(slot).getMaxStackSize()) {
									event.getCurrentItem().setAmount(0);
									event.getView().getTopInventory().getItem(slot).setAmount(currentStack + addition);
								} else {
									if (event.getView().getTopInventory().getItem(slot).getAmount() == event.getView().getTopInventory().getItem(slot).getMaxStackSize()) {
										event.setCancelled(true);
									} else {
										int remaining = event.getView().getTopInventory().getItem(slot).getMaxStackSize() - event.getView().getTopInventory().getItem(slot).getAmount();
										if (remaining > event.getCurrentItem().getAmount()) {
											event.getView().getTopInventory().getItem(slot).setAmount((currentStack + event.getCurrentItem().getAmount()));
											event.getCurrentItem().setAmount(0);
										} else {
											event.getCurrentItem().setAmount(event.getCurrentItem().getAmount() - remaining);
											event.getView().getTopInventory().getItem(slot).setAmount((currentStack + remaining));
										}
										event.setCancelled(true);
									}
								}
							} else {
								event.setCancelled(true);
							}
						}
						// Storage is saved after every shift-click attempt, including cancelled
						// ones.
						InventoryHandler.save(main, machine.getLocation(), new InventoryPlus(event.getView().getTopInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName()), machine);
						InventoryHandler.getStoredInventories().remove(machine.getLocation());
						InventoryHandler.addStoredInventory(main, machine.getLocation(), event.getView().getTopInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
					} // shift click item
				}
			}
		}

		// Any click on a machine slot of this screen saves and re-caches the contents, as the drag
		// handler does.
		if (event.getClickedInventory().equals(inv)) {
			if (machine.getSlots().contains(event.getSlot())) {
				InventoryHandler.save(main, machine.getLocation(), new InventoryPlus(event.getInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName()), machine);
				InventoryHandler.getStoredInventories().remove(machine.getLocation());
				InventoryHandler.addStoredInventory(main, machine.getLocation(), event.getInventory(), ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + machine.getName());
			}
			if (event.getCurrentItem() == null)
				return;

			// Buttons are matched against the shared template items, and only one branch runs per
			// click. Clicks on the non-machine slots these buttons occupy were already cancelled
			// above.
			if (event.getCurrentItem().equals(main.getItems().gui_toggle_active) | event.getCurrentItem().equals(main.getItems().gui_toggle_active_cluster)) {
				machine.setActive(false);

				// Turning a cluster off moves it from the emitter list to the absorber list of its
				// network. Coolant is checked first, then energy, then oxygen, and only the first
				// match is changed.
				if (machine.isCluster()) {
					if (machine.emitsCoolant()) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getCoolantEmitters().remove(machine);
						network.getCoolantAbsorbers().add(machine);
						machine.setEmitsCoolant(false);
					} else if (machine.emitsEnergy()) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getEnergyEmitters().remove(machine);
						network.getEnergyAbsorbers().add(machine);
						machine.setEmitsEnergy(false);
					} else if (machine.emitsOxygen()) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getOxygenEmitters().remove(machine);
						network.getOxygenAbsorbers().add(machine);
						machine.setEmitsOxygen(false);
					}
				} // toggled off cluster emitter 
			} else if ((!altGUI) & machine.isMachine(main, "Forcefield-Generator")
					& SpaceStack.hasNBT(main, event.getCurrentItem(), "forcefieldGeneratorSkull")
					& (event.getClick().equals(ClickType.SHIFT_LEFT) | event.getClick().equals(ClickType.SHIFT_RIGHT))) {
				// On the member page, a shift-click on a head removes that player from the
				// forcefield; the next tick redraws the grid without them.
				OfflinePlayer offline = Bukkit.getOfflinePlayer(UUID
						.fromString(SpaceStack.getNBTString(main, event.getCurrentItem(), "forcefieldGeneratorSkull")));
				ForcefieldUtils.removePlayer(machine, offline);
			} else if ((altGUI) & machine.isMachine(main, "Forcefield-Generator")
					& SpaceStack.hasNBT(main, event.getCurrentItem(), "forcefieldGeneratorSkull")
					& (event.getClick().equals(ClickType.SHIFT_LEFT) | event.getClick().equals(ClickType.SHIFT_RIGHT))) {
				// On the add-user page the same gesture adds the player, who then drops out of the
				// add list on the next tick because members are skipped there.
				OfflinePlayer offline = Bukkit.getOfflinePlayer(UUID
						.fromString(SpaceStack.getNBTString(main, event.getCurrentItem(), "forcefieldGeneratorSkull")));
				ForcefieldUtils.addPlayer(machine, offline);
			} else if (SpaceStack.hasNBT(main, event.getCurrentItem(), "teleportable", "handheldTeleporterGUI")
					& machine.isMachine(main, "Teleporter")) {
				// A teleport costs 400 energy; below that, this branch does nothing. Energy is
				// taken and the screen closed before the teleport, and the ticker then sees the
				// screen gone and tears it down.
				if (machine.getEnergy() >= 400) {
					machine.setEnergy(machine.getEnergy() - 400);
					event.getWhoClicked().closeInventory();
					Location loc = TeleporterGUI.getLocationFromItem(event.getCurrentItem());
					event.getWhoClicked().teleport(loc);
					event.getWhoClicked().playEffect(EntityEffect.TELEPORT_ENDER);
					// The sound needs a Player, so the cast is guarded; the teleport effect above
					// runs for any clicker.
					if (event.getWhoClicked() instanceof Player) {
						Player plr = (Player) event.getWhoClicked();
						plr.playSound(plr.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);
					}
				}
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_back_active)) {
				// Only the active arrows are matched. The ticker shows the active back arrow only
				// when page is above 1, and the active forward arrow only while more pages exist.
				page--;
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_forward_active)) {
				page++;
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_add_user)) {
				// Switching views resets paging, because the two lists use different page sizes (9
				// and 21).
				altGUI = true;
				page = 1;
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_alt_back)) {
				altGUI = false;
				page = 1;
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_add_active)) {
				// The live forcefield radius is changed first, then the stored data integer that
				// the ticker reads for the bounds check and the radius display.
				ForcefieldManager.getForcefield(machine).setRadius(machine.getDataInt() + 1);
				machine.setDataInt(machine.getDataInt() + 1);
				event.setCancelled(true);
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_forcefield_subtract_active)) {
				ForcefieldManager.getForcefield(machine).setRadius(machine.getDataInt() - 1);
				machine.setDataInt(machine.getDataInt() - 1);
				event.setCancelled(true);
			} else if (event.getCurrentItem().isSimilar(main.getItems().gui_machines_forcefield_radius)) {
				event.setCancelled(true);
			} else if (event.getCurrentItem().isSimilar(main.getItems().gui_machines_forcefield_particles_active) | event.getCurrentItem().isSimilar(main.getItems().gui_machines_forcefield_particles_inactive)) {
				event.setCancelled(true);
				// Only the flag flips here; the ticker draws the matching icon on its next run.
				machine.setShowParticles(!machine.getShowParticles());
			} else if (event.getCurrentItem().equals(main.getItems().gui_toggle_inactive) | event.getCurrentItem().equals(main.getItems().gui_toggle_inactive_cluster)) {
				// Turning a cluster on picks oxygen, then coolant, then energy, by which maximum
				// is above zero. It moves the cluster from absorbers to emitters and sets the
				// matching emits flag.
				machine.setActive(true);
				
				if (machine.isCluster()) {
					if (machine.getMaxOxygen() > 0) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getOxygenEmitters().add(machine);
						network.getOxygenAbsorbers().remove(machine);
						machine.setEmitsOxygen(true);
					} else if (machine.getMaxCoolant() > 0) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getCoolantEmitters().add(machine);
						network.getCoolantAbsorbers().remove(machine);
						machine.setEmitsCoolant(true);
					} else if (machine.getMaxEnergy() > 0) {
						EnergyNetwork network = main.getNetworkManager().getUtils()
								.getNetworkByBlock(main.getNetworkManager().getNetworks(), machine.getLocation().getBlock());
						network.getEnergyEmitters().add(machine);
						network.getEnergyAbsorbers().remove(machine);
						machine.setEmitsEnergy(true);
					}
				} // toggled on cluster emitter
			} else if (event.getCurrentItem().equals(main.getItems().gui_machines_toggleHolograms_active) | event.getCurrentItem().equals(main.getItems().gui_machines_toggleHolograms_inactive)) {
				// After the flag flips, custom name visibility is set to match on the armor stands
				// 0.1 above the machine whose helmet is a machine item.
				machine.setShowHologram(!machine.shouldShowHologram());

				if (machine.shouldShowHologram()) {
					for (ArmorStand stand : main
							.getNetworkManager().getUtils().getStandsAtLocation(machine.getLocation().clone().add(0, 0.1, 0))) {
						if (stand != null && stand.getEquipment() != null && stand.getEquipment().getHelmet() != null) {
							if (SpaceStack.isMachineItem(main, stand.getEquipment().getHelmet()))
								stand.setCustomNameVisible(true);
						}
					}
				} else {
					for (ArmorStand stand : main
							.getNetworkManager().getUtils().getStandsAtLocation(machine.getLocation().clone().add(0, 0.1, 0))) {
						if (stand != null && stand.getEquipment() != null && stand.getEquipment().getHelmet() != null) {
							if (SpaceStack.isMachineItem(main, stand.getEquipment().getHelmet()))
								stand.setCustomNameVisible(false);
						}
					}
				}
			}
		} // this gui
	}
	
	/**
	 * These nine slots form the 3-by-3 member grid on the normal forcefield page.
	 */
	private void clearForcefieldGrid() {
    	for (int i : new int[] {14, 15, 16, 23, 24, 25, 32, 33, 34}) {
			inv.setItem(i, null);
		}
	}
	
	/**
	 * Every handler relies on this filter, since the listener receives events for all inventories.
	 */
	private boolean isDynamicGUI(InventoryView view) {
		if (view.getTopInventory() != null) {
			if (view.getTopInventory().equals(inv)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The four-argument overloads match the three-argument versions but add offset to the final
	 * frame number; the Teleporter calls them with 101.
	 */
	private ItemStack genTopEnergy(Main main, Machine machine, int energy, int offset) {
		// Each bar is three stacked slots sharing one frame: top clamps to at least 17, middle to
		// 8 through 16, bottom to at most 7. Frame 12 gives 17, 12, 7; frame 3 gives 17, 8, 3;
		// frame 20 gives 20, 16, 7.
		if (energy < 17)
			energy = 17;
		
		String display = "";
		// A maximum of exactly 1 replaces both numbers with one fixed character. Otherwise the
		// configured format gets the current and maximum values; replaceAll reads the placeholders
		// as regular expressions, and they hold no special characters.
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy + offset).toItemStack();
	}
	
	private ItemStack genMiddleEnergy(Main main, Machine machine, int energy, int offset) {
		if (energy < 8)
			energy = 8;
		if (energy > 16)
			energy = 16;
		
		String display = "";
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy + offset).toItemStack();
	}
	
	private ItemStack genBottomEnergy(Main main, Machine machine, int energy, int offset) {
		if (energy > 7)
			energy = 7;
		
		String display = "";
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy + offset).toItemStack();
	}
	
	/**
	 * The energy helpers differ only in their clamp; all of them build the same text from
	 * Machines.Energy-Display-Format.
	 */
	private ItemStack genTopEnergy(Main main, Machine machine, int energy) {
		if (energy < 17)
			energy = 17;
		
		String display = "";
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy).toItemStack();
	}
	
	private ItemStack genMiddleEnergy(Main main, Machine machine, int energy) {
		if (energy < 8)
			energy = 8;
		if (energy > 16)
			energy = 16;
		
		String display = "";
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy).toItemStack();
	}
	
	private ItemStack genBottomEnergy(Main main, Machine machine, int energy) {
		if (energy > 7)
			energy = 7;
		
		String display = "";
		if (machine.getMaxEnergy() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getEnergy())
					.replaceAll("%max_energy%", "" + machine.getMaxEnergy());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, energy).toItemStack();
	}
	
	/**
	 * Oxygen pieces reuse the energy display format and placeholders, filled with oxygen values,
	 * and add oxTexOffset to the clamped frame.
	 */
	private ItemStack genTopOxygen(Main main, Machine machine, int oxygen) {
		if (oxygen < 17)
			oxygen = 17;
		
		String display = "";
		if (machine.getMaxOxygen() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getOxygen())
					.replaceAll("%max_energy%", "" + machine.getMaxOxygen());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, oxygen + oxTexOffset).toItemStack();
	}
	
	private ItemStack genMiddleOxygen(Main main, Machine machine, int oxygen) {
		if (oxygen < 8)
			oxygen = 8;
		if (oxygen > 16)
			oxygen = 16;
		
		String display = "";
		if (machine.getMaxOxygen() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getOxygen())
					.replaceAll("%max_energy%", "" + machine.getMaxOxygen());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, oxygen + oxTexOffset).toItemStack();
	}
	
	private ItemStack genBottomOxygen(Main main, Machine machine, int oxygen) {
		if (oxygen > 7)
			oxygen = 7;
		
		String display = "";
		if (machine.getMaxOxygen() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getOxygen())
					.replaceAll("%max_energy%", "" + machine.getMaxOxygen());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, oxygen + oxTexOffset).toItemStack();
	}
	
	/**
	 * Coolant pieces follow the same clamps and text, using coolant values and coolantTexOffset.
	 */
	private ItemStack genTopCoolant(Main main, Machine machine, int coolant) {
		if (coolant < 17)
			coolant = 17;
		
		String display = "";
		if (machine.getMaxCoolant() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getCoolant())
					.replaceAll("%max_energy%", "" + machine.getMaxCoolant());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, coolant + coolantTexOffset).toItemStack();
	}
	
	private ItemStack genMiddleCoolant(Main main, Machine machine, int coolant) {
		if (coolant < 8)
			coolant = 8;
		if (coolant > 16)
			coolant = 16;
		
		String display = "";
		if (machine.getMaxCoolant() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getCoolant())
					.replaceAll("%max_energy%", "" + machine.getMaxCoolant());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, coolant + coolantTexOffset).toItemStack();
	}
	
	private ItemStack genBottomCoolant(Main main, Machine machine, int coolant) {
		if (coolant > 7)
			coolant = 7;
		
		String display = "";
		if (machine.getMaxCoolant() == 1) {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + Character.toString((char) 8734))
					.replaceAll("%max_energy%", "" + Character.toString((char) 8734));
		} else {
			display = Lang.getFile(main).getString("Machines.Energy-Display-Format")
					.replaceAll("%current_energy%", "" + machine.getCoolant())
					.replaceAll("%max_energy%", "" + machine.getMaxCoolant());
		}

		return new SpaceStack(main, XMaterial.REDSTONE_LAMP, display, null, coolant + coolantTexOffset).toItemStack();
	}
}
