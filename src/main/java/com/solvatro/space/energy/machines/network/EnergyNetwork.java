/*
 * Groups machines and conduit locations into one network and sorts each machine into an emitter or
 * an absorber list for energy, oxygen and coolant. start() schedules four repeating synchronous
 * tasks on the Bukkit scheduler that do the network's work. They move each resource from emitters
 * to absorbers, pull items between hoppers and machine slots, refresh holograms and solar panel
 * visuals, and run machine-specific behaviour such as forcefields, block breakers and oxygen
 * collectors. The six typed lists are derived from `machines`, so machines must be added and
 * removed through addMachine/removeMachine to keep them in step. Each primary tick first checks
 * that the network manager still lists this network, and calls kill() to cancel all four tasks
 * once it does not.
 */
package com.solvatro.space.energy.machines.network;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.energy.Node;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.TankManager;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.forcefield.Forcefield;
import com.solvatro.space.utils.forcefield.ForcefieldManager;
import com.solvatro.space.utils.forcefield.ForcefieldUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Hopper;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

@SuppressWarnings("deprecation")
public class EnergyNetwork {
	/**
	 * Every machine in the network, whatever it emits; the holograms, inventory, hopper and
	 * wrench-total passes iterate this list.
	 */
	private ArrayList<Machine> machines = new ArrayList<Machine>();
	
	/**
	 * Conduit block locations; nothing in this class reads them beyond add, remove and the getter.
	 */
	private ArrayList<Location> conduits = new ArrayList<Location>();
	
	/**
	 * Each machine sits in exactly one list of each emitter/absorber pair, chosen by its emits*()
	 * flag when it was added; the transfer passes read only these lists.
	 */
	private ArrayList<Machine> energyEmitters = new ArrayList<Machine>();
	
	private ArrayList<Machine> oxygenAbsorbers = new ArrayList<Machine>();
	private ArrayList<Machine> coolantAbsorbers = new ArrayList<Machine>();	

	private ArrayList<Machine> energyAbsorbers = new ArrayList<Machine>();
	
	private ArrayList<Machine> oxygenEmitters = new ArrayList<Machine>();
	private ArrayList<Machine> coolantEmitters = new ArrayList<Machine>();
	
	/*
	 * Network Variables
	 */
	private int density;
	
	/**
	 * Used only to give oxygen collectors a 1-in-40 chance of showing particles on each tick.
	 */
	private Random random;
	
	/**
	 * IDs returned by the scheduler in start(), kept so kill() can cancel each task.
	 */
	private int primaryTaskID;
	private int holoTaskID;
	private int inventoryTaskID;
	private int hopperTaskID;
	
	private Main main;
	
	/**
	 * Either start list may be null, in which case the network begins empty; a non-null list is
	 * kept as the same object, not copied, so the caller's list and the network share state. main
	 * must be assigned before start() runs, because start() reads the speed and config through it.
	 */
	public EnergyNetwork(Main main, ArrayList<Machine> startMachines, ArrayList<Location> startConduits) {
		density = 1;
		random = new Random();
		
		// Same classification as addMachine, applied to every starting machine.
		if(startMachines != null) {
			machines = startMachines;
			for(Machine machine : machines) {
				if(machine.emitsEnergy()) {
					energyEmitters.add(machine);
				} else {
					energyAbsorbers.add(machine);
				}
				
				if(machine.emitsOxygen()) {
					oxygenEmitters.add(machine);
				} else {
					oxygenAbsorbers.add(machine);
				}
				
				if(machine.emitsCoolant()) {
					coolantEmitters.add(machine);
				} else {
					coolantAbsorbers.add(machine);
				}
			}
		}
		
		if(startConduits != null) {
			// The caller's conduit list becomes the network's own list.
			conduits = startConduits;
		}
		
		this.main = main;
		// The initial 1 is replaced by the configured density, which is the amount each emitter
		// hands over per transfer in tickEnergy, tickOxygen and tickCoolant.
		density = main.getNetworkManager().getUtils().getDensity(main);
		
		// Tasks start as soon as the network is built, so every network created this way is live
		// until kill() is called.
		start();
	}
	
	/**
	 * A machine is placed in one list of each of the three emitter/absorber pairs, so it appears
	 * in four lists in total. Adding the same machine twice puts duplicates in all four, and it
	 * then takes part in transfers twice.
	 */
	public void addMachine(Machine machine) {
		machines.add(machine);
		
		if(machine.emitsEnergy()) {
			energyEmitters.add(machine);
		} else {
			energyAbsorbers.add(machine);
		}
		
		if(machine.emitsOxygen()) {
			oxygenEmitters.add(machine);
		} else {
			oxygenAbsorbers.add(machine);
		}
		
		if(machine.emitsCoolant()) {
			coolantEmitters.add(machine);
		} else {
			coolantAbsorbers.add(machine);
		}
	}
	
	/**
	 * The list to remove from is picked by the current emits*() flags, so they must match the
	 * flags seen when the machine was added, or the entry stays in its old list. ArrayList.remove
	 * drops only the first equal entry.
	 */
	public void removeMachine(Machine machine) {
		if(machine.emitsEnergy()) {
			energyEmitters.remove(machine);
		} else {
			energyAbsorbers.remove(machine);
		}
		
		if(machine.emitsOxygen()) {
			oxygenEmitters.remove(machine);
		} else {
			oxygenAbsorbers.remove(machine);
		}
		
		if(machine.emitsCoolant()) {
			coolantEmitters.remove(machine);
		} else {
			coolantAbsorbers.remove(machine);
		}
		
		machines.remove(machine);
	}
	
	/**
	 * Returns the live list; adding to it directly skips the emitter/absorber sorting done by
	 * addMachine.
	 */
	public ArrayList<Machine> getMachines() {
		return machines;
	}
	
	public ArrayList<Location> getConduits() {
		return conduits;
	}
	
	/**
	 * Duplicates are allowed; removeConduit removes one occurrence per call.
	 */
	public void addConduit(Location conduit) {
		conduits.add(conduit);
	}
	
	public void removeConduit(Location conduit) {
		conduits.remove(conduit);
	}
	
	/**
	 * A node that is neither conduit nor machine is ignored.
	 */
	public void addNode(Node node) {
		if(node.isConduit()) {
			addConduit(node.getLocation());
		} else if(node.isMachine()) {
			addMachine(node.getMachine());
		}
	}
	
	/**
	 * Conduits are removed by the location returned from getConduit(), matched with equals against
	 * the stored locations.
	 */
	public void removeNode(Node node) {
		if(node.isConduit()) {
			removeConduit(node.getConduit());
		} else if(node.isMachine()) {
			removeMachine(node.getMachine());
		}
	}
	
	/**
	 * The configured speed is the period in ticks for the primary and inventory tasks, and ten
	 * times that for the display task. For example, with a speed of 2 transfers run every 2 ticks
	 * and holograms every 20. The hopper task always runs every 5 ticks.
	 */
	public void start() {	
		int baseSpeedMultiplier = main.getNetworkManager().getUtils().getSpeed(main);
		
		// Forcefield generators tick on the fast schedule together with resource transfer, so
		// their energy drain happens at the same rate.
		primaryTaskID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				tickNetwork();
				tickForcefieldGenerators();
			} 
		}, baseSpeedMultiplier, baseSpeedMultiplier);
		
		inventoryTaskID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				tickMachineInventories();
			}
		}, baseSpeedMultiplier, baseSpeedMultiplier);
		
		// Solar panels, electrolytic condensers and block breakers are driven from this slower
		// task, so their output per second scales with one tenth of the primary rate.
		holoTaskID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				displayHolograms();
				tickPanels();
				tickElectrolytic();
				tickBlockBreakers();
			}
		}, baseSpeedMultiplier * 10, baseSpeedMultiplier * 10);
		
		// The config flag is read on every run, so hoppers can be toggled without restarting the
		// network.
		hopperTaskID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				if(main.getConfig().getBoolean("Variables.Energy.Use-Hoppers")) {
					tickHoppers();
				}
			}
		}, 5L, 5L);
	}
	
	/**
	 * Cancels all four scheduled tasks; the network object itself stays in whatever registry holds
	 * it unless the caller removes it.
	 */
	public void kill() {
		main.getServer().getScheduler().cancelTask(primaryTaskID);
		main.getServer().getScheduler().cancelTask(holoTaskID);
		main.getServer().getScheduler().cancelTask(inventoryTaskID);
		main.getServer().getScheduler().cancelTask(hopperTaskID);
	}
	
	// A tesseract is an energy emitter with a max energy of 1.
	public boolean hasTesseract() {
		// Only energy emitters are checked, so a max-energy-1 machine sorted as an absorber does
		// not count.
		for(Machine machine : energyEmitters) {
			if(machine.getMaxEnergy() == 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Calls tickGUI on the stored inventory of each machine in a loaded chunk whose inventory is
	 * not currently open; a null stored inventory skips the machine.
	 */
	private void tickMachineInventories() {
		for(Machine machine : machines) {
			// Chunk coordinates are block coordinates shifted right by 4, so block x = -17 falls
			// in chunk -2 and x = 31 in chunk 1.
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			
			if(machine.hasInventory()) {
				if(!machine.isInventoryOpen()) {
					Inventory inv = InventoryHandler.getStoredInventory(main, machine.getLocation());
					if(inv != null) {
						machine.tickGUI(main, inv);
					}
				}
			}
		}
	}
	
	/**
	 * Each run moves at most one item per hopper-machine pair in each direction. Side and top
	 * hoppers that point at the machine feed it through processHopper, and a hopper directly below
	 * drains finished items out of the machine. Clusters skip both.
	 */
	private void tickHoppers() {
		for(Machine machine : machines) {
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			
			if(!canTickMachine(machine)) {
				continue;
			}
			
			// The non-short-circuit & evaluates both sides; the result is the same as &&.
			if(machine.hasInventory() & !machine.isCluster()) {			
				for(Block block : main.getNetworkManager().getUtils().getAdjacentBlocksNoBelow(machine.getLocation().getBlock())) {
					if(block.getType().equals(XMaterial.HOPPER.parseMaterial())) {
						Hopper hopper = (Hopper) block.getState();
						// The raw data value selects the direction the hopper must face for it to
						// feed this machine, checked in the branches below.
						byte data = hopper.getRawData();
						
						// Values 8 and 10 to 13 are skipped outright, so such hoppers never feed
						// the machine.
						boolean invalidData = false;
						invalidData |= data == 8;
						invalidData |= data ==  10;
						invalidData |= data == 11;
						invalidData |= data == 12;
						invalidData |= data == 13;
						if(invalidData) {
							continue;
						}
						
						// A hopper feeds only when the neighbour it points to is this machine. For
						// example, data 2 matches when the block north of the hopper is the
						// machine, and data 0 matches when the block below it is.
						if(hopper.getBlock().getRelative(BlockFace.NORTH).getLocation().equals(machine.getLocation()) & data == 2) {
							processHopper(machine, hopper);
						} else if(hopper.getBlock().getRelative(BlockFace.DOWN).getLocation().equals(machine.getLocation()) & data == 0) {
							processHopper(machine, hopper);
						} else if(hopper.getBlock().getRelative(BlockFace.SOUTH).getLocation().equals(machine.getLocation()) & data == 3) {
							processHopper(machine, hopper);
						} else if(hopper.getBlock().getRelative(BlockFace.WEST).getLocation().equals(machine.getLocation()) & data == 4) {
							processHopper(machine, hopper);
						} else if(hopper.getBlock().getRelative(BlockFace.EAST).getLocation().equals(machine.getLocation()) & data == 5) {
							processHopper(machine, hopper);
						}
					}
				}
			}
			
			// Drain pass: the hopper must sit exactly one block below the machine, and only the
			// machine types listed below give anything back.
			if(!machine.isCluster()) {
				if(machine.getLocation().clone().subtract(0D, 1D, 0D).getBlock().getType().equals(XMaterial.HOPPER.parseMaterial())) {
					Hopper hopper = (Hopper) machine.getLocation().clone().subtract(0D, 1D, 0D).getBlock().getState();
					
					if(machine.hasInventory()) {
						Inventory inv = InventoryHandler.getStoredInventory(main, machine.getLocation());
						// Geothermal: one empty bucket is moved from the primary slot to the
						// hopper. canAdd with BUCKET also accepts a partial bucket stack when the
						// hopper has no free slot.
						if(machine.isMachine(main, "Geothermal-Generator")) {
							if(canAdd(hopper, XMaterial.BUCKET)) {
								if(inv != null) {	
									if(inv.getItem(InventorySlot.PRIMARY.getSlot()) != null) {
										if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getType().equals(XMaterial.BUCKET.parseMaterial())) {
											inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() - 1);
											hopper.getInventory().addItem(new ItemStack(XMaterial.BUCKET.parseMaterial()));
											if(machine.isInventoryOpen()) {
												machine.setRequiresUpdate(true);
											}
										}
									}
								}
							}
						} else if(machine.isMachine(main, "Electric-Arc-Furnace") | machine.isMachine(main, "Electric-Furnace") | machine.isMachine(main, "Pulverizer")) {
							// Furnaces and the pulverizer: one item from the secondary (output)
							// slot goes down. The hopper needs a free slot, since canAdd without a
							// material does not look at partial stacks.
							if(canAdd(hopper)) {
								if(inv != null) {
									if(inv.getItem(InventorySlot.SECONDARY.getSlot()) != null) {
										ItemStack clone = inv.getItem(InventorySlot.SECONDARY.getSlot()).clone();
										clone.setAmount(1);
										hopper.getInventory().addItem(clone);
										inv.getItem(InventorySlot.SECONDARY.getSlot()).setAmount(inv.getItem(InventorySlot.SECONDARY.getSlot()).getAmount() - 1);
										if(machine.isInventoryOpen()) {
											machine.setRequiresUpdate(true);
										}
									}
								}
							}
						} else if(machine.isMachine(main, "Coolant-Unit")) {
							// Coolant-Unit: only a charged item whose charge has reached 0 is
							// removed, so cells still holding coolant stay in the machine.
							if(canAdd(hopper)) {
								if(inv != null) {
									if(inv.getItem(InventorySlot.PRIMARY.getSlot()) != null) {
										if(EnergizedItem.isChargedItem(main, inv.getItem(InventorySlot.PRIMARY.getSlot()))) {
											if(EnergizedItem.getCharge(inv.getItem(InventorySlot.PRIMARY.getSlot())) == 0) {
												ItemStack clone = inv.getItem(InventorySlot.PRIMARY.getSlot()).clone();
												clone.setAmount(1);
												hopper.getInventory().addItem(clone);
												inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() - 1);
												if(machine.isInventoryOpen()) {
													machine.setRequiresUpdate(true);
												}
											}
										}
									}
								}
							}
						} else if(machine.isMachine(main, "Charging-Station") | machine.isMachine(main, "Tank-Refiller") | machine.isMachine(main, "Electrolytic-Condenser")) {
							// These three machines give up their primary item only once its charge
							// equals its max charge, that is, once it is full.
							if(canAdd(hopper)) {
								if(inv != null) {
									if(inv.getItem(InventorySlot.PRIMARY.getSlot()) != null) {
										if(EnergizedItem.isChargedItem(main, inv.getItem(InventorySlot.PRIMARY.getSlot()))) {
											if(EnergizedItem.getCharge(inv.getItem(InventorySlot.PRIMARY.getSlot())) == EnergizedItem.getMaxCharge(inv.getItem(InventorySlot.PRIMARY.getSlot()))) {
												ItemStack clone = inv.getItem(InventorySlot.PRIMARY.getSlot()).clone();
												clone.setAmount(1);
												hopper.getInventory().addItem(clone);
												inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() - 1);
												if(machine.isInventoryOpen()) {
													machine.setRequiresUpdate(true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Moves one item per call from the hopper into the machine's primary slot, with rules per
	 * machine type. setRequiresUpdate flags an open GUI for refresh. An
	 * ArrayIndexOutOfBoundsException anywhere in the moves is caught, and the call then ends with
	 * nothing further done.
	 */
	private void processHopper(Machine machine, Hopper hopper) {
		Inventory inv = InventoryHandler.getStoredInventory(main, machine.getLocation());
		if(inv == null) {
			return;
		}
		
		try {
			// Coal is checked before charcoal. While the hopper holds any coal, charcoal is never
			// moved, even if the slot already holds charcoal.
			if(machine.isMachine(main, "Coal-Generator")) {
				// Either an empty slot gets a single coal, or a coal stack below its max stack
				// size grows by one. One coal is taken from the first hopper slot that holds coal.
				if(hasType(hopper, XMaterial.COAL)) {
					if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
						inv.setItem(InventorySlot.PRIMARY.getSlot(), new ItemStack(XMaterial.COAL.parseMaterial()));
						int first = hopper.getInventory().first(XMaterial.COAL.parseMaterial());
						hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
						if(machine.isInventoryOpen()) {
							machine.setRequiresUpdate(true);
						}
					} else {
						if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getType().equals(XMaterial.COAL.parseMaterial())) {
							if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() < inv.getItem(InventorySlot.PRIMARY.getSlot()).getMaxStackSize()) {
								inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() + 1);
								int first = hopper.getInventory().first(XMaterial.COAL.parseMaterial());
								hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
								if(machine.isInventoryOpen()) {
									machine.setRequiresUpdate(true);
								}
							}
						}
					}
				} else if(hasType(hopper, XMaterial.CHARCOAL)) {
					// Same empty-or-stack rule as coal, applied to charcoal when the hopper has no
					// coal at all.
					if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
						inv.setItem(InventorySlot.PRIMARY.getSlot(), new ItemStack(XMaterial.CHARCOAL.parseMaterial()));
						int first = hopper.getInventory().first(XMaterial.CHARCOAL.parseMaterial());
						hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
						if(machine.isInventoryOpen()) {
							machine.setRequiresUpdate(true);
						}
					} else {
						if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getType().equals(XMaterial.CHARCOAL.parseMaterial())) {
							if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() < inv.getItem(InventorySlot.PRIMARY.getSlot()).getMaxStackSize()) {
								inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() + 1);
								int first = hopper.getInventory().first(XMaterial.CHARCOAL.parseMaterial());
								hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
								if(machine.isInventoryOpen()) {
									machine.setRequiresUpdate(true);
								}
							}
						}
					}
				}
			} else if(machine.isMachine(main, "Nuclear-Reactor")) {
				// The first hopper stack similar to uraniumDust is used. The loop returns after
				// one transfer, and a full primary slot lets it keep scanning without moving
				// anything.
				for(ItemStack item : hopper.getInventory().getContents()) {
					if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
						if(item.isSimilar(main.getItems().uraniumDust)) {
							if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
								ItemStack clone = item.clone();
								clone.setAmount(1);
								inv.setItem(InventorySlot.PRIMARY.getSlot(), clone);
								item.setAmount(item.getAmount() - 1);
								if(machine.isInventoryOpen()) {
									machine.setRequiresUpdate(true);
								}
								return;
							} else if(inv.getItem(InventorySlot.PRIMARY.getSlot()).isSimilar(main.getItems().uraniumDust)) {
								if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() < inv.getItem(InventorySlot.PRIMARY.getSlot()).getMaxStackSize()) {
									inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() + 1);
									item.setAmount(item.getAmount() - 1);
									if(machine.isInventoryOpen()) {
										machine.setRequiresUpdate(true);
									}
									return;
								}
							}
						}
					}
				}
			} else if(machine.isMachine(main, "Geothermal-Generator")) {
				// Lava buckets are placed only into an empty slot and never stacked; magma blocks
				// may top up an existing magma stack.
				if(hasType(hopper, XMaterial.LAVA_BUCKET)) {
					if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
						inv.setItem(InventorySlot.PRIMARY.getSlot(), new ItemStack(XMaterial.LAVA_BUCKET.parseMaterial()));
						int first = hopper.getInventory().first(XMaterial.LAVA_BUCKET.parseMaterial());
						hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
						if(machine.isInventoryOpen()) {
							machine.setRequiresUpdate(true);
						}
					}
				} else if(hasType(hopper, XMaterial.MAGMA_BLOCK)) {
					// Reached only when the hopper holds no lava bucket.
					if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
						inv.setItem(InventorySlot.PRIMARY.getSlot(), new ItemStack(XMaterial.MAGMA_BLOCK.parseMaterial()));
						int first = hopper.getInventory().first(XMaterial.MAGMA_BLOCK.parseMaterial());
						hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
						if(machine.isInventoryOpen()) {
							machine.setRequiresUpdate(true);
						}
					} else {
						if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getType().equals(XMaterial.MAGMA_BLOCK.parseMaterial())) {
							if(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() < inv.getItem(InventorySlot.PRIMARY.getSlot()).getMaxStackSize()) {
								inv.getItem(InventorySlot.PRIMARY.getSlot()).setAmount(inv.getItem(InventorySlot.PRIMARY.getSlot()).getAmount() + 1);
								int first = hopper.getInventory().first(XMaterial.MAGMA_BLOCK.parseMaterial());
								hopper.getInventory().getItem(first).setAmount(hopper.getInventory().getItem(first).getAmount() - 1);
								if(machine.isInventoryOpen()) {
									machine.setRequiresUpdate(true);
								}
							}
						}
					}
				}
			} else if(machine.isMachine(main, "Electric-Arc-Furnace") | machine.isMachine(main, "Electric-Furnace") | machine.isMachine(main, "Pulverizer")) {
				// Any non-air item is accepted, taking the first one in hopper order, but only
				// while the input slot is empty.
				if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
					for(ItemStack item : hopper.getInventory().getContents()) {
						if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
							ItemStack clone = item.clone();
							clone.setAmount(1);
							inv.setItem(InventorySlot.PRIMARY.getSlot(), clone);
							item.setAmount(item.getAmount() - 1);
							if(machine.isInventoryOpen()) {
								machine.setRequiresUpdate(true);
							}
							return;
						}
					}
				}
			} else if(machine.isMachine(main, "Tank-Refiller")) {
				// Only tanks below their max charge are taken, one at a time, into an empty slot;
				// full tanks stay in the hopper.
				if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
					for(ItemStack item : hopper.getInventory().getContents()) {
						if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
							if(TankManager.isTankIgnoreZero(main, item)) {
								if(EnergizedItem.getCharge(item) < EnergizedItem.getMaxCharge(item)) {
									ItemStack clone = item.clone();
									clone.setAmount(1);
									inv.setItem(InventorySlot.PRIMARY.getSlot(), clone);
									item.setAmount(item.getAmount() - 1);
									if(machine.isInventoryOpen()) {
										machine.setRequiresUpdate(true);
									}
									return;
								}
							}
						}
					}
				}
			} else if(machine.isMachine(main, "Coolant-Unit") | machine.isMachine(main, "Electrolytic-Condenser")) {
				// Accepts charged items carrying the coolantCell tag, whatever their current
				// charge.
				if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
					for(ItemStack item : hopper.getInventory().getContents()) {
						if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
							if(EnergizedItem.isChargedItem(main, item)) {
								if(SpaceStack.hasNBT(main, item, "coolantCell", "spaceRecipeManager")) {
									ItemStack clone = item.clone();
									clone.setAmount(1);
									inv.setItem(InventorySlot.PRIMARY.getSlot(), clone);
									item.setAmount(item.getAmount() - 1);
									if(machine.isInventoryOpen()) {
										machine.setRequiresUpdate(true);
									}
									return;
								}
							}
						}
					}
				}
			} else if(machine.isMachine(main, "Charging-Station")) {
				// Only items that can be recharged and are below max charge are taken.
				if(inv.getItem(InventorySlot.PRIMARY.getSlot()) == null) {
					for(ItemStack item : hopper.getInventory().getContents()) {
						if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
							if(EnergizedItem.isChargedItem(main, item)) {
								if(EnergizedItem.canBeRecharged(main, item)) {
									if(EnergizedItem.getCharge(item) < EnergizedItem.getMaxCharge(item)) {
										ItemStack clone = item.clone();
										clone.setAmount(1);
										inv.setItem(InventorySlot.PRIMARY.getSlot(), clone);
										item.setAmount(item.getAmount() - 1);
										if(machine.isInventoryOpen()) {
											machine.setRequiresUpdate(true);
										}
										return;
									}
								}
							}
						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {}
	}
	
	/**
	 * Returns false for an empty hopper; otherwise it is true when any slot's material matches.
	 */
	private boolean hasType(Hopper hopper, XMaterial material) {
		if(hopper.getInventory().isEmpty()) {
			return false;
		}
		
		for(ItemStack item : hopper.getInventory().getContents()) {
			if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
				if(item.getType().equals(material.parseMaterial())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * True when the hopper is empty, has a free slot, or holds a stack of this material below its
	 * max stack size. For example, a full hopper with one stack of 10 buckets and a max stack size
	 * of 16 still returns true.
	 */
	private boolean canAdd(Hopper hopper, XMaterial material) {
		if(hopper.getInventory().isEmpty()) {
			return true;
		}
		
		if(hopper.getInventory().firstEmpty() != -1) {
			return true;
		}
		
		for(ItemStack item : hopper.getInventory().getContents()) {
			if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
				if(item.getType().equals(material.parseMaterial())) {
					if(item.getAmount() < item.getMaxStackSize()) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * True only when a slot is free; partial stacks of the same item do not count.
	 */
	private boolean canAdd(Hopper hopper) {
		if(hopper.getInventory().isEmpty()) {
			return true;
		}
		
		if(hopper.getInventory().firstEmpty() != -1) {
			return true;
		}
		
		return false;
	}

	/**
	 * Runs every primary tick. It self-terminates when the network manager no longer lists this
	 * network.
	 */
	private void tickNetwork() {
		if(!main.getNetworkManager().getNetworks().contains(this)) {
			kill();
			return;
		}
		
		if(machines.size() > 0) {
			// Only the first machine is checked, so the whole network is treated as living in that
			// machine's world. An unloaded world removes the network and stops its tasks.
			if(machines.get(0).getLocation().getWorld() == null) {
				kill();
				main.getNetworkManager().getNetworks().remove(this);
				return;
			}
			
			// The chunk of the first machine gates the whole network: if it is unloaded, no
			// machine transfers anything this tick.
			if(!machines.get(0).getLocation().getWorld().isChunkLoaded(machines.get(0).getLocation().getBlockX() >> 4, machines.get(0).getLocation().getBlockZ() >> 4)) {
				return;
			}
			
			// With a tesseract present, every machine is set to full energy, oxygen and coolant,
			// and a Refinery gets the configured max fuel in its data value. Normal transfers are
			// skipped.
			if(hasTesseract()) {
				for(Machine machine : machines) {
					machine.setEnergy(machine.getMaxEnergy());
					machine.setOxygen(machine.getMaxOxygen());
					machine.setCoolant(machine.getMaxCoolant());
					if(machine.isMachine(main, "Refinery")) {
						machine.setDataInt(main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Fuel"));
					}
				}
				return;
			} else {
				// Energy moves before collectors tick, so an oxygen collector can spend energy it
				// received in this same tick.
				tickEnergy();
				tickOxygen();
				tickCoolant();
				tickCollectors();
			}
		}
	}
	
	/**
	 * Solar panels below max energy gain powerCurve(world time) per call, doubled for advanced and
	 * quadrupled for quantum panels, and are then clamped to max. Tiers are recognised by
	 * comparing the machine name with the colour-translated GUI titles.
	 */
	private void tickPanels() {
		for(Machine machine : energyEmitters) {
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			
			if(!canTickMachine(machine)) {
				continue;
			}
			
			if(machine.isMachine(main, "Solar-Panel") | machine.isMachine(main, "Advanced-Solar-Panel") | machine.isMachine(main, "Quantum-Solar-Panel")) {				
				if(machine.getEnergy() < machine.getMaxEnergy()) {
					// At world time 6000 this gives 20 energy, so an advanced panel gets 40 and a
					// quantum panel 80.
					int energy = powerCurve((int) machine.getLocation().getWorld().getTime());
					// With the curve ignored, the noon value of 20 is used at all times, including
					// at night.
					if(main.getConfig().getBoolean("Variables.Energy.Machines.Solar-Panel.Ignore-Power-Curve")) {
						energy = powerCurve(6000);
					}
					
					if(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Advanced-Solar-Panel.GUI-Title")).equals(machine.getName())) {
						energy *= 2;
					}
					
					if(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Quantum-Solar-Panel.GUI-Title")).equals(machine.getName())) {
						energy *= 4;
					}
					
					// Clamp: a panel at 90 of 100 given 20 ends at 100 rather than 110.
					if(machine.getEnergy() + energy <= machine.getMaxEnergy()) {
						machine.setEnergy(machine.getEnergy() + energy);
					} else {
						machine.setEnergy(machine.getMaxEnergy());
					}
				}
				
				// Visuals update only on calls where the world time is a multiple of 5, and the
				// stand must be named upperPanel.
				if(((int) machine.getLocation().getWorld().getTime()) % 5 == 0) {
					ArmorStand solarPanel = main.getNetworkManager().getUtils().getStandAtLocationWithName(machine.getLocation().clone().add(0D, 0.1D, 0D), "upperPanel");
					if(solarPanel != null && solarPanel.getEquipment() != null && solarPanel.getEquipment().getHelmet() != null && solarPanel.getCustomName().equals("upperPanel")) {
						// After time 12000 the panel shows its off head and lies flat; up to 12000
						// it shows the tier's on head and tilts by time().
						if(machine.getLocation().getWorld().getTime() > 12000) {
							if(!solarPanel.getEquipment().getHelmet().equals(main.getItems().solarPanel_head_off)) {
								solarPanel.getEquipment().setHelmet(main.getItems().solarPanel_head_off);
							}
							solarPanel.setHeadPose(new EulerAngle(0D, 0D, 0D));
						} else {
							if(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Advanced-Solar-Panel.GUI-Title")).equals(machine.getName())) {
								if(!solarPanel.getEquipment().getHelmet().equals(main.getItems().solarPanel_head_advanced_on)) {
									solarPanel.getEquipment().setHelmet(main.getItems().solarPanel_head_advanced_on);
								}
							} else if(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Quantum-Solar-Panel.GUI-Title")).equals(machine.getName())) {
								if(!solarPanel.getEquipment().getHelmet().equals(main.getItems().solarPanel_head_quantum_on)) {
									solarPanel.getEquipment().setHelmet(main.getItems().solarPanel_head_quantum_on);
								}
							} else {
								if(!solarPanel.getEquipment().getHelmet().equals(main.getItems().solarPanel_head_on)) {
									solarPanel.getEquipment().setHelmet(main.getItems().solarPanel_head_on);
								}
							}
							// time() gives 90 degrees at time 0, 0 at noon and -45 at 12000, so
							// the head swings across the day.
							solarPanel.setHeadPose(new EulerAngle(0D, 0D, Math.toRadians(time(machine.getLocation().getWorld()))));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Each call, a Block-Breaker with at least 50 energy breaks the non-air block above it, drops
	 * its items plus any container contents, and pays 50 energy.
	 */
	private void tickBlockBreakers() {
		for(Machine machine : energyAbsorbers) {
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			
			if(!canTickMachine(machine)) {
				continue;
			}
			
			if(machine.isMachine(main, "Block-Breaker")) {
				// Below 50 energy nothing happens, so one break always costs exactly 50.
				if(machine.getEnergy() >= 50) {
					if(!machine.getLocation().clone().add(0D, 1D, 0D).getBlock().getType().equals(XMaterial.AIR.parseMaterial())) {
						Block toBreak = machine.getLocation().clone().add(0D, 1D, 0D).getBlock();
						Collection<ItemStack> drops = toBreak.getDrops();
						// A block with no drops is left in place and costs no energy.
						if(drops.isEmpty()) {
							continue;
						}
						
						// Container contents are added to the drop collection so they are not
						// deleted along with the block.
						if(toBreak.getState() instanceof InventoryHolder) {
							InventoryHolder holder = (InventoryHolder) toBreak.getState();
							for(ItemStack item : holder.getInventory().getContents()) {
								if(item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
									drops.add(item);
								}
							}
						}
						
						for(ItemStack item : drops) {
							toBreak.getLocation().getWorld().dropItemNaturally(toBreak.getLocation().add(0D, 0.25D, 0D), item);
						}
						
						// The block is set to air directly, so no break event or tool logic runs
						// here.
						machine.getLocation().clone().add(0D, 1D, 0D).getBlock().setType(XMaterial.AIR.parseMaterial());
						
						machine.setEnergy(machine.getEnergy() - 50);
					}
				}
			}
		}
	}
	
	/**
	 * Bukkit treats range as a half-size on each axis, so this is a cube of side 2 × range centred
	 * on the location, not a sphere.
	 */
	public static Collection<Entity> getNearbyEntities(Location location, double range) {
		return location.getWorld().getNearbyEntities(location, range, range, range);
	}
	
	/**
	 * Unlike getNearbyEntities, this uses true distance and only players in the same world.
	 */
	public static List<Player> getNearbyPlayers(Location location, double range) {
		List<Player> players = new ArrayList<Player>();
		for(Player p : Bukkit.getOnlinePlayers()) {
			if(p.getWorld().equals(location.getWorld())) {
				if(p.getLocation().distance(location) <= range) {
					players.add(p);
				}
			}
		}
		return players;
	}
	
	/**
	 * Runs on the primary schedule. A Forcefield-Generator may repel entities, manages which
	 * nearby players see the forcefield, and drains energy while active.
	 */
	private void tickForcefieldGenerators() {
		for(Machine machine : energyAbsorbers) {
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			
			if(machine.isMachine(main, "Forcefield-Generator")) {
				if(main.getConfig().getBoolean("Variables.Energy.Machines.Forcefield-Generator.Repel-Within")) {
					// Repel reach is 1.1 × the generator's data value in the getNearbyEntities
					// cube; for a data value of 10 this is an 11-block half-size.
					for(Entity entity : getNearbyEntities(machine.getLocation(), machine.getDataInt() * 1.1)) {			
						if(entity instanceof Item) {
							continue;
						}
						if(entity instanceof ArmorStand) {
							continue;
						}
						// Checked per entity, so an inactive or empty generator repels nothing but
						// still loops.
						if(!machine.isActive() || machine.getEnergy() <= 0) {
							continue;
						}
						if(entity instanceof Player) {
							if(!ForcefieldUtils.getPlayers(machine).contains(entity.getUniqueId())) {
								if(((Player) entity).getGameMode().equals(GameMode.SURVIVAL) | ((Player) entity).getGameMode().equals(GameMode.ADVENTURE)) {
									// Velocity is the offset from the machine to the entity, so
									// push strength grows with distance. A player 4 blocks east is
									// pushed 2 blocks per tick east; players on the allowed list
									// and those not in survival or adventure mode are left alone.
									entity.setVelocity(machine.getLocation().toVector().subtract(entity.getLocation().toVector()).multiply(-0.5));
								}
							}
						} else {
							// Non-player entities get the full offset: 4 blocks away gives a
							// velocity of 4.
							entity.setVelocity(machine.getLocation().toVector().subtract(entity.getLocation().toVector()).multiply(-1));
						}
					}
				}
				
				// Players within 25 × the data value get forcefield membership updates, so a data
				// value of 4 covers 100 blocks.
				for(Player p : getNearbyPlayers(machine.getLocation(), machine.getDataInt() * 25)) {
					Forcefield forcefield = ForcefieldManager.getForcefield(machine);
					// The first nearby player finds no forcefield and triggers its creation with
					// the configured barrier material; membership for that player waits until the
					// next tick.
					if(forcefield == null) {
						ForcefieldManager.createForcefield(main, machine, Material.getMaterial(main.getConfig().getString("Variables.Energy.Machines.Forcefield-Generator.Barrier-Material")), machine.getDataInt());
						continue;
					}
					// Allowed players, or any player while the generator is inactive or empty, are
					// taken out of the forcefield; everyone else is put in it.
					if(ForcefieldUtils.getPlayers(machine).contains(p.getUniqueId()) | !machine.isActive() | machine.getEnergy() == 0) {
						if(forcefield.getPlayers().contains(p)) {
							forcefield.removePlayer(p);
						}
					} else {
						if(!forcefield.getPlayers().contains(p)) {
							forcefield.addPlayer(p);
						}
					}
					// Drawing is repeated once for every nearby player on each tick.
					if(machine.isActive() & machine.getEnergy() >= 4 & machine.getShowParticles()) {
						if(main.getConfig().getBoolean("Variables.Energy.Machines.Forcefield-Generator.Particles")) {
							forcefield.draw();
						}
					}
				}
				
				// Drain while active: 2 per tick at 10 or more, otherwise 1 while positive. For
				// example, 10 becomes 8, 9 becomes 8 and 1 becomes 0, so energy never goes
				// negative.
				if(machine.isActive()) {
					if(machine.getEnergy() >= 10) {
						machine.setEnergy(machine.getEnergy() - 2);
					} else if(machine.getEnergy() > 0) {
						machine.setEnergy(machine.getEnergy() - 1);
					}
				}
			}
		}
	}
	
	/**
	 * Electrolytic condensers turn a water block directly above them into coolant on the slow
	 * schedule.
	 */
	private void tickElectrolytic() {
		for(Machine machine : coolantAbsorbers) {			
			Location location = machine.getLocation();
			if(!location.getWorld().isChunkLoaded(location.getBlockX() >> 4, location.getBlockZ() >> 4)) {
				continue;
			}
			
			if(!canTickMachine(machine)) {
				continue;
			}
			
			if(machine.isMachine(main, "Electrolytic-Condenser")) {
				// Needs 100 energy and room for coolant; otherwise the water is left alone.
				if(machine.getEnergy() >= 100 && machine.getCoolant() < machine.getMaxCoolant()) {
					Block block = location.clone().add(0D, 1D, 0D).getBlock();
					if(block.getType() == Material.WATER) {
						block.setType(Material.AIR);
						machine.setEnergy(machine.getEnergy() - 100);
						// Each water block consumed gives 20 coolant, clamped to max: at 190 of
						// 200 it ends at 200.
						machine.setCoolant(Math.min(machine.getCoolant() + 20, machine.getMaxCoolant()));
					}
				}
			}
		}
	}
	
	/**
	 * Returns the head tilt in degrees for daytime and 0 after time 12000.
	 */
	private double time(World world) {
		double angle;
		
		final int MAXTIME = 12000;
		final int DAYTIME = 6000;
		
		int time = (int) world.getTime();
		
		if(time > MAXTIME) {
			return 0D;
		}
		
		// Morning uses a 6000-tick divisor and afternoon a 12000-tick one. Time 3000 gives 45
		// degrees, while time 9000 gives -22.5 and time 12000 gives -45.
		if(time > DAYTIME) {
			angle = (((DAYTIME - time) / (double) MAXTIME)) * 90;
		} else {
			angle = (((DAYTIME - time) / (double) DAYTIME)) * 90;
		}
		
		return angle;
	}
	
	/**
	 * A Gaussian of hours since time 0, folded at hour 6 and peaked at hour 10, so within the
	 * reachable range the maximum is at time 6000. The result is truncated and then doubled, so it
	 * is always even.
	 */
	private int powerCurve(int ticks) {
		double time = ticks / 1000D;
		
		// Folding mirrors the afternoon onto the morning: 9000 ticks becomes hour 3, the same as
		// 3000.
		if(time > 6D) {
			time = 6D - (time - 6D);
		}
		
		// After 12000 the folded time goes negative and output is 0. Exactly 12000 folds to hour 0
		// and still yields 2.
		if(time < 0D) {
			return 0;
		}
		
		double maxPower = 100D;
		double rateOfAscension = 10D;
		double gradient = 3.2D;
		
		double multiplier = 50 / 30D;
		
		// Traced at hour 6: the density factor 0.1247 times exp(-0.78) = 0.458, times 166.7, plus
		// 1, gives about 10.5, returned as 20. At hour 3 the result is 4, and at hour 0 it is 2.
		double energy = (1D / (gradient * Math.sqrt(2D * Math.PI))) * Math.exp((-1D) * (((time - rateOfAscension) * (time - rateOfAscension)) / (2D * (gradient * gradient)))) * (maxPower * multiplier) + 1D;
		return ((int) energy) * 2;
	}
	
	/**
	 * For each active, non-full absorber, every active emitter hands over up to `density` once, so
	 * an absorber can gain density × emitter count per tick. Any excess past the absorber's max
	 * goes back to the emitter.
	 */
	private void tickEnergy() {
		boolean can = true;
		can &= energyAbsorbers.size() > 0;
		can &= energyEmitters.size() > 0;
		// Sums only active emitters, so energy held by inactive emitters never starts a transfer.
		can &= getAvailableEnergy() > 0;
		
		if(can) {
			for(Machine machine : energyAbsorbers) {
				if(!canTickMachine(machine)) {
					continue;
				}
				
				if(machine.getEnergy() >= machine.getMaxEnergy()) {
					continue;
				}
				
				// The while body runs at most once: the second pass sets tries to 2 and breaks,
				// and `i` reaching 0 also ends it. The emitter loop does not check `i`, so `i`
				// limits nothing inside that single pass.
				int i = density;
				int tries = 0;
				tries:
				while(i > 0) {
					tries++;
					if(tries == 2) {
						break tries;
					}
					
					// Traced with density 5 and an absorber at 98/100: an emitter with 20 gives 5,
					// 3 overflow returns, and it ends at 18 with the absorber at 100. An emitter
					// with 3 then gives all 3 and gets all 3 back.
					for(Machine emitter : energyEmitters) {
						if(emitter.isActive()) {
							if(emitter.getEnergy() - density >= 0) {
								i--;
								emitter.setEnergy(emitter.getEnergy() - density);
								if(machine.getEnergy() + density <= machine.getMaxEnergy()) {
									machine.setEnergy(machine.getEnergy() + density);
								} else {
									// Refund equals the amount that would pass max, so emitter
									// plus absorber totals are preserved.
									emitter.setEnergy(emitter.getEnergy() + machine.getEnergy() + density - machine.getMaxEnergy());
									machine.setEnergy(machine.getMaxEnergy());
								}
							} else if(emitter.getEnergy() > 0) {
								i--;
								int left = emitter.getEnergy();
								emitter.setEnergy(0);
								
								if(machine.getEnergy() + left <= machine.getMaxEnergy()) {
									machine.setEnergy(machine.getEnergy() + left);
								} else {
									// The emitter was zeroed just before, so setting it to the
									// overflow is the same as refunding it.
									emitter.setEnergy(machine.getEnergy() + left - machine.getMaxEnergy());
									machine.setEnergy(machine.getMaxEnergy());
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs every primary tick with no chunk or active check. Oxygen collectors with energy and
	 * room turn nearby leaves into oxygen at a cost of 1 energy per tick.
	 */
	private void tickCollectors() {
		for(Machine machine : energyAbsorbers) {
			if(machine.isMachine(main, "Oxygen-Collector")) {
				if(machine.getEnergy() > 0) {
					if(machine.getOxygen() < machine.getMaxOxygen()) {
						// Leaves count up to 147 but are capped at 8, so more than 8 gives no
						// extra output.
						int leaves = getSurroundingLeaves(machine.getLocation());
						if(leaves > 0) {
							if(leaves > 8) {
								leaves = 8;
							}
							
							// Output is int(8.5 × leaves / 16): 8 leaves give 4 and 4 give 2,
							// while a single leaf gives 0 yet still costs 1 energy.
							double multiplier = leaves / 16D;
							int generated = (int) (8.5D * multiplier);
							
							// Particles are only cosmetic and appear on about one tick in 40.
							if(random.nextInt(40) == 1) {
								machine.getLocation().getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, machine.getLocation().getX() + 0.5D, machine.getLocation().getY() + 1, machine.getLocation().getZ() + 0.5D, 10);
							}
							
							// Energy is charged before oxygen is added, and oxygen is clamped to
							// max.
							machine.setEnergy(machine.getEnergy() - 1);
							if(machine.getOxygen() + generated >= machine.getMaxOxygen()) {
								machine.setOxygen(machine.getMaxOxygen());
							} else {
								machine.setOxygen(machine.getOxygen() + generated);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Scans a 7 × 3 × 7 box from x-3, y-1, z-3 to x+3, y+1, z+3, 147 blocks including the
	 * machine's own.
	 */
	private int getSurroundingLeaves(Location location) {
		int leaves = 0;
		
		int x = (int) (location.getX() - 3);
		int z = (int) (location.getZ() - 3);
		int y = (int) (location.getY() - 1);
		
		for(int ix = 0; ix < 7; ix++) {
			for(int iy = 0; iy < 3; iy++) {
				for(int iz = 0; iz < 7; iz++) {
					Block block = location.getWorld().getBlockAt(x + ix, y + iy, z + iz);
					// Any material whose enum name contains LEAVES counts, so every leaf variant
					// is matched.
					if(block.getType().toString().contains("LEAVES")) {					
						leaves++;
					}
				}
			}
		}
		
		return leaves;
	}

	/**
	 * Clusters are always ticked; other machines tick only while active.
	 */
	private boolean canTickMachine(Machine machine) {
		if(machine.isCluster()) {
			return true;
		}
		
		return machine.isActive(); 
	}
	
	/**
	 * Same single-pass transfer as tickEnergy, applied to oxygen: each active emitter gives up to
	 * `density` to every active, non-full absorber, and overflow returns to the emitter.
	 */
	private void tickOxygen() {
		boolean can = true;
		can &= oxygenAbsorbers.size() > 0;
		can &= oxygenEmitters.size() > 0;
		can &= getAvailableOxygen() > 0;
		
		if(can) {
			for(Machine machine : oxygenAbsorbers) {
				if(!canTickMachine(machine)) {
					continue;
				}
				
				if(machine.getOxygen() >= machine.getMaxOxygen()) {
					continue;
				}
				
				int i = density;
				int tries = 0;
				tries:
				while(i > 0) {
					tries++;
					if(tries == 2) {
						break tries;
					}
					
					for(Machine emitter : oxygenEmitters) {
						if(emitter.isActive()) {
							if(emitter.getOxygen() - density >= 0) {
								i--;
								emitter.setOxygen(emitter.getOxygen() - density);
								if(machine.getOxygen() + density <= machine.getMaxOxygen()) {
									machine.setOxygen(machine.getOxygen() + density);
								} else {
									emitter.setOxygen(emitter.getOxygen() + machine.getOxygen() + density - machine.getMaxOxygen());
									machine.setOxygen(machine.getMaxOxygen());
								}
							} else if(emitter.getOxygen() > 0) {
								i--;
								int left = emitter.getOxygen();
								emitter.setOxygen(0);
								
								if(machine.getOxygen() + left <= machine.getMaxOxygen()) {
									machine.setOxygen(machine.getOxygen() + left);
								} else {
									emitter.setOxygen(machine.getOxygen() + left - machine.getMaxOxygen());
									machine.setOxygen(machine.getMaxOxygen());
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same single-pass transfer as tickEnergy, applied to coolant.
	 */
	private void tickCoolant() {
		boolean can = true;
		can &= coolantAbsorbers.size() > 0;
		can &= coolantEmitters.size() > 0;
		can &= getAvailableCoolant() > 0;
		
		if(can) {
			for(Machine machine : coolantAbsorbers) {
				if(!canTickMachine(machine)) {
					continue;
				}
				
				// Condensers make their own coolant from water, so they never take coolant from
				// emitters.
				if(machine.isMachine(main, "Electrolytic-Condenser")) {
					continue;
				}
				
				if(machine.getCoolant() >= machine.getMaxCoolant()) {
					continue;
				}
				
				int i = density;
				int tries = 0;
				tries:
				while(i > 0) {
					tries++;
					if(tries == 2) {
						break tries;
					}
					
					for(Machine emitter : coolantEmitters) {
						if(emitter.isActive()) {
							if(emitter.getCoolant() - density >= 0) {
								i--;
								emitter.setCoolant(emitter.getCoolant() - density);
								if(machine.getCoolant() + density <= machine.getMaxCoolant()) {
									machine.setCoolant(machine.getCoolant() + density);
								} else {
									emitter.setCoolant(emitter.getCoolant() + machine.getCoolant() + density - machine.getMaxCoolant());
									machine.setCoolant(machine.getMaxCoolant());
								}
							} else if(emitter.getCoolant() > 0) {
								i--;
								int left = emitter.getCoolant();
								emitter.setCoolant(0);
								
								if(machine.getCoolant() + left <= machine.getMaxCoolant()) {
									machine.setCoolant(machine.getCoolant() + left);
								} else {
									emitter.setCoolant(machine.getCoolant() + left - machine.getMaxCoolant());
									machine.setCoolant(machine.getMaxCoolant());
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Writes each machine's current and max values into the custom name of any armor stand at
	 * location + 0.1 whose helmet is a machine item. Machines that hide holograms or sit in
	 * unloaded chunks are skipped.
	 */
	private void displayHolograms() {
		for(Machine machine : machines) {
			if(!machine.shouldShowHologram()) {
				continue; 
			}
			
			if(!machine.getLocation().getWorld().isChunkLoaded(machine.getLocation().getBlockX() >> 4, machine.getLocation().getBlockZ() >> 4)) {
				continue;
			}
			// Several stands can share the location; every one with a machine-item helmet gets the
			// same name.
			for(ArmorStand armorStand : main.getNetworkManager().getUtils().getStandsAtLocation(machine.getLocation().clone().add(0D, 0.1D, 0D))) {
				if(armorStand != null) {
					if(armorStand.getEquipment() != null) {
						if(armorStand.getEquipment().getHelmet() != null) {
							if(SpaceStack.isMachineItem(main, armorStand.getEquipment().getHelmet())) {
								String name;
								// Machines with no energy capacity show oxygen, or coolant when
								// they also have no oxygen capacity, still through the energy
								// placeholders.
								if(machine.getMaxEnergy() == 0) {
									int current = machine.getMaxOxygen() == 0 ? machine.getCoolant() : machine.getOxygen();
									int max = machine.getMaxOxygen() == 0 ? machine.getMaxCoolant() : machine.getMaxOxygen();
									name = Lang.getFile(main).getString("Machines.Holographic-Format").replaceAll("%current_energy%", Integer.toString(current)).replaceAll("%max_energy%", Integer.toString(max));
								} else {
									// Refineries show the fuel kept in their data value, with -1
									// shown as 0, against the configured max fuel.
									if(machine.isMachine(main, "Refinery")) {
										name = Lang.getFile(main).getString("Machines.Holographic-Format").replaceAll("%current_energy%", Integer.toString(machine.getDataInt() == -1 ? 0 : machine.getDataInt())).replaceAll("%max_energy%", Integer.toString(main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Fuel")));
									} else {
										name = Lang.getFile(main).getString("Machines.Holographic-Format").replaceAll("%current_energy%", Integer.toString(machine.getEnergy())).replaceAll("%max_energy%", Integer.toString(machine.getMaxEnergy()));
									}
								}
								armorStand.setCustomName(ChatColor.translateAlternateColorCodes('&', name));
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sum of energy across active emitters only; tickEnergy uses it to skip when nothing can be
	 * given.
	 */
	private int getAvailableEnergy() {
		int energy = 0;
		for(Machine machine : energyEmitters) {
			if(machine.isActive()) {
				energy += machine.getEnergy();
			}
		}
		return energy;
	}
	
	private int getAvailableOxygen() {
		int oxygen = 0;
		for(Machine machine : oxygenEmitters) {
			if(machine.isActive()) {
				oxygen += machine.getOxygen();
			}
		}
		return oxygen;
	}
	
	private int getAvailableCoolant() {
		int coolant = 0;
		for(Machine machine : coolantEmitters) {
			if(machine.isActive()) {
				coolant += machine.getCoolant();
			}
		}
		return coolant;
	}
	
	/**
	 * Totals include every machine, emitters and absorbers, active or not, which is a different
	 * scope from getAvailableEnergy.
	 */
	public int wrenchTotalsEnergyCurrent() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getEnergy();
		}
		return total;
	}
	
	public int wrenchTotalsEnergyMax() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getMaxEnergy();
		}
		return total;
	}
	
	public int wrenchTotalsOxygenCurrent() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getOxygen();
		}
		return total;
	}
	
	public int wrenchTotalsOxygenMax() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getMaxOxygen();
		}
		return total;
	}
	
	public int wrenchTotalsCoolantCurrent() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getCoolant();
		}
		return total;
	}
	
	public int wrenchTotalsCoolantMax() {
		int total = 0;
		for(Machine machine : machines) {
			total += machine.getMaxCoolant();
		}
		return total;
	}
	
	/**
	 * Every machine receives the close event and decides for itself whether it applies.
	 */
	public void attemptClose(InventoryCloseEvent event) {
		for(Machine machine : machines) {
			machine.attemptClose(main, event);
		}
	}
	
	/**
	 * The typed getters return the live lists, so changes through them bypass the sorting kept by
	 * addMachine/removeMachine.
	 */
	public ArrayList<Machine> getEnergyEmitters() {
		return energyEmitters;
	}
	
	public ArrayList<Machine> getEnergyAbsorbers() {
		return energyAbsorbers;
	}
	
	public ArrayList<Machine> getOxygenEmitters() {
		return oxygenEmitters;
	}
	
	public ArrayList<Machine> getOxygenAbsorbers() {
		return oxygenAbsorbers;
	}
	
	public ArrayList<Machine> getCoolantEmitters() {
		return coolantEmitters;
	}
	
	public ArrayList<Machine> getCoolantAbsorbers() {
		return coolantAbsorbers;
	}
}
