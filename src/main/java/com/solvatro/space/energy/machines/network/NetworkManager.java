/*
 * Keeps the in-memory list of energy networks and mirrors it to the machine config file,
 * rebuilding networks at load and writing them back after every placement or removal. Placing a
 * conduit or machine either joins the single adjacent network, merges several adjacent networks
 * into one new network, or starts a fresh network. Blocks are tagged with "conduit" or "machine"
 * metadata, and the neighbour checks, conduit model selection and load code all read those tags,
 * so a tag must be set before neighbours are redrawn and removed before they are redrawn on break.
 * Worlds listed in the config's blacklist are resolved once at construction and refuse both
 * placement and loading. The lookup methods scan every active network in the caller's world for a
 * machine of a given type whose GUI title, charge and range match.
 */
package com.solvatro.space.energy.machines.network;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.MachineConfig;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;
import com.solvatro.space.utils.PositionUtils;
import com.solvatro.space.utils.forcefield.Forcefield;
import com.solvatro.space.utils.forcefield.ForcefieldManager;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

public class NetworkManager {

	private Main main;
	
	/**
	 * Live network list; a network's position here becomes its "Networks.<index>" key on each
	 * save, so indices are renumbered whenever networks are added or removed.
	 */
	private ArrayList<EnergyNetwork> networks = new ArrayList<EnergyNetwork>();
	
	/**
	 * Filled only in the constructor, so a world that is not loaded at that moment is never
	 * blacklisted, even if it is loaded later.
	 */
	private ArrayList<World> blacklistedWorlds = new ArrayList<World>();
	
	private NetworkUtils utils = new NetworkUtils();
	
	public NetworkManager(Main main) {
		this.main = main;
		
		for(String worldName : main.getConfig().getStringList("Variables.Energy.Blacklist-Worlds")) {
			// Names that do not resolve to a loaded world are skipped rather than stored as null.
			if(Bukkit.getWorld(worldName) == null) continue;
			blacklistedWorlds.add(Bukkit.getWorld(worldName));
		}
	}
	
	/**
	 * Rebuilds networks from the config, reading "Size" networks and, for each, "size" machines
	 * under "Networks.<s>.machines.<i>"; it appends to the existing list, so calling it twice
	 * duplicates networks.
	 */
	public void loadNetworks(Main main) {
		// The cast unboxes the raw value, so "Size" must exist as an integer or loading fails
		// before any network is read.
		int size = (int) MachineConfig.getFile(main).get("Size");
		
		for(int s = 0; s < size; s++) {
			String prefix = "Networks." + s + ".";
			
			ArrayList<Location> conduits = PositionUtils.loadConduits(main, prefix);
			for(Location loc : conduits) {
				// Conduit blocks are tagged so the neighbour checks and model selection recognise
				// them after a restart.
				loc.getBlock().setMetadata("conduit", new FixedMetadataValue(main, true));
			}
			ArrayList<Machine> machines = new ArrayList<Machine>(); 
			
			int machineCount = (int) MachineConfig.getFile(main).get(prefix + "size");
			// One machine in a blacklisted world is enough to drop the whole network, conduits
			// included.
			boolean blocked = false;
			for(int machineIndex = 0; machineIndex < machineCount; machineIndex++) {
				int energy = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".energy", 0);
				int maxEnergy = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".maxEnergy", 0);
				
				int coolant = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".coolant", 0);
				int maxCoolant = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".maxCoolant", 0);
				
				int oxygen = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".oxygen", 0);
				int maxOxygen = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".maxOxygen", 0);
				
				Location location = PositionUtils.getLocation(main, prefix, machineIndex);
				// Defaults here match what saveNetworks omits: it writes "active" always but
				// writes the other flags only when true, so a missing flag reads back as false.
				boolean active = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".active", true);
				boolean hologram = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".showHologram", false);
				
				boolean emitsOxygen = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".emitsOxygen", false);
				boolean emitsEnergy = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".emitsEnergy", false);
				boolean emitsCoolant = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".emitsCoolant", false);
				boolean hasInventory = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".hasInventory", false);
				boolean isCluster = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".isCluster", false);
				boolean showParticles = MachineConfig.getFile(main).getBoolean(prefix + "machines." + machineIndex + ".showParticles", false);
				
				String dataString = MachineConfig.getFile(main).getString(prefix + "machines." + machineIndex + ".dataString", null);
				// -1 is the default passed when no dataInt was saved, because saveNetworks writes
				// it only when hasDataInt() holds.
				int dataInt = MachineConfig.getFile(main).getInt(prefix + "machines." + machineIndex + ".dataInt", -1);
				
				String name = MachineConfig.getFile(main).getString(prefix + "machines." + machineIndex + ".name");
				
				Machine machine = new Machine(name, energy, maxEnergy, oxygen, maxOxygen, coolant, maxCoolant, location, active, hologram, emitsOxygen, emitsEnergy, emitsCoolant, dataString, dataInt, showParticles);
				
				if(machine.isMachine(main, "Forcefield-Generator")) {
					// Forcefield generators saved without a range fall back to the configured
					// range, and a missing particle flag becomes false.
					if(!machine.hasDataInt()) machine.setDataInt(main.getConfig().getInt("Variables.Energy.Machines.Forcefield-Generator.Range"));
					if(machine.getShowParticles() == null) machine.setShowParticles(false);
				}
				
				if(hasInventory) {
					ArrayList<Integer> slots = (ArrayList<Integer>) MachineConfig.getFile(main).get(prefix + "machines." + machineIndex + ".slots");
					
					// With no stored slot list, a default list is built by machine type; later
					// checks clear and replace earlier ones, so the last matching type wins.
					if(slots == null) {
						slots = new ArrayList<Integer>();
						slots.add(InventorySlot.PRIMARY.getSlot());
						
						// The non-short-circuit "|" evaluates every isMachine call. An Enchanter
						// matches here and gains PRIMARY and SECONDARY, then the next check clears
						// that and sets four slots instead.
						if(machine.isMachine(main, "Electric-Arc-Furnace") | machine.isMachine(main, "Electric-Furnace") | machine.isMachine(main, "Pulverizer") | machine.isMachine(main, "Enchanter")) {
							slots.add(InventorySlot.SECONDARY.getSlot());
						}
						
						if(machine.isMachine(main, "Disenchanter") | machine.isMachine(main, "Enchanter")) {
							slots.clear();
							slots.add(InventorySlot.DISENCHANTER.getSlot());
							slots.add(InventorySlot.ENCHANTER.getSlot());
							slots.add(InventorySlot.ARROW.getSlot());
							slots.add(InventorySlot.SECONDARY.getSlot());
						}
						
						if(machine.isMachine(main, "Teleporter")) {
							slots.clear();
							slots.add(InventorySlot.TELEPORTER_DRIVE_ONE.getSlot());
							slots.add(InventorySlot.TELEPORTER_DRIVE_TWO.getSlot());
							slots.add(InventorySlot.TELEPORTER_DRIVE_THREE.getSlot());
						}
						
						if(machine.isMachine(main, "Refinery")) {
							slots.clear();
							slots.add(InventorySlot.REFINERY_FUEL.getSlot());
							slots.add(InventorySlot.REFINERY_LAVA.getSlot());
						}
					}
					
					machine.setHasInventory(slots);
				}
				
				if(isCluster) machine.setCluster();
				
				// Machines with no resolved world never mark the network as blocked.
				if(location.getWorld() != null && this.blacklistedWorlds.contains(location.getWorld())) {
					blocked = true;
				}
				
				machines.add(machine);
				// The machine tag is set for every loaded machine, including those in a network
				// dropped as blacklisted.
				location.getBlock().setMetadata("machine", new FixedMetadataValue(main, true));
			}
			
			if(blocked == false) {			
				EnergyNetwork energyNetwork = new EnergyNetwork(main, machines, conduits);
				this.networks.add(energyNetwork);
			} else {
				main.log("&cRemoved energy network with " + machines.size() + " machines and " + conduits.size() + " conduits as the world is blacklisted.");
			}
		}
		main.log("&aLoaded &c" + networks.size() + "&a energy networks successfully");
	}
	
	/**
	 * Rewrites the whole "Networks" section from the live list and saves the file; clearing first
	 * removes entries of networks that no longer exist.
	 */
	public void saveNetworks(Main main, boolean showMessage) {
		MachineConfig.getFile(main).set("Networks", null);
		
		for(int s = 0; s < this.networks.size(); s++) {
			EnergyNetwork network = this.networks.get(s);
			String prefix = "Networks." + s + ".";
			
			// This count is what loadNetworks reads back as the number of machines to load for the
			// network.
			MachineConfig.getFile(main).set(prefix + "size", network.getMachines().size());			
			MachineConfig.getFile(main).set(prefix + "conduits", network.getConduits());
			PositionUtils.saveConduits(network.getConduits(), prefix, main);
			
			for(int machineIndex = 0; machineIndex < network.getMachines().size(); machineIndex++) {
				Machine machine = network.getMachines().get(machineIndex);
				
				MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".location", PositionUtils.toString(machine.getLocation()));
				MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".name", machine.getName());
			
				// Each resource pair is written only when its capacity is positive; on load a
				// missing pair defaults to 0 and 0.
				if(machine.getMaxEnergy() > 0) {
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".energy", machine.getEnergy());
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".maxEnergy", machine.getMaxEnergy());
				}
				
				if(machine.getMaxOxygen() > 0) {
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".oxygen", machine.getOxygen());
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".maxOxygen", machine.getMaxOxygen());
				}
				
				if(machine.getMaxCoolant() > 0) {
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".coolant", machine.getCoolant());
					MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".maxCoolant", machine.getMaxCoolant());
				}
				
				MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".active", machine.isActive());
				// Flags are written only when true, which round-trips because loadNetworks
				// defaults each missing flag to false.
				if(machine.shouldShowHologram()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".showHologram", machine.shouldShowHologram());
				if(machine.emitsOxygen()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".emitsOxygen", machine.emitsOxygen());
				if(machine.emitsEnergy()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".emitsEnergy", machine.emitsEnergy());
				if(machine.emitsCoolant()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".emitsCoolant", machine.emitsCoolant());
				if(machine.hasInventory()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".hasInventory", machine.hasInventory());
				if(machine.isCluster()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".isCluster", machine.isCluster());
				
				if(machine.getDataString() != null) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".dataString", machine.getDataString());
				if(machine.hasDataInt()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".dataInt", machine.getDataInt());
			
				// getShowParticles returns a Boolean that may be null, and null is left out so it
				// stays null after reload for non-forcefield machines.
				if(machine.getShowParticles() != null) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".showParticles", machine.getShowParticles());
				
				if(machine.hasInventory()) MachineConfig.getFile(main).set(prefix + "machines." + machineIndex + ".slots", machine.getSlots());
			}
		}

		if(showMessage) {
			main.log("&aSaved &c" + networks.size() + "&a energy networks successfully");
		}
		
		// The network count is written after the loop and the file is saved once, after all keys
		// are set.
		MachineConfig.getFile(main).set("Size", this.networks.size());
		MachineConfig.getFile(main).save();
	}

	public ArrayList<EnergyNetwork> getNetworks() {
		return networks;
	}

	/**
	 * Handles a player placing a conduit-type or machine item: the event is always cancelled and
	 * the block is built by hand, with a barrier and armor stand standing in for the placed block.
	 */
	public void attemptPlace(ItemStack item, BlockPlaceEvent event, Machine machine) {
		if(isBlacklisted(event.getBlock().getWorld())) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.World-Blacklisted")));
			return;
		}
		
		// Conduit, sealed conduit and pipe items share one path; the sealed conduit skips
		// direction data, so its stand model never depends on neighbours.
		if(item.isSimilar(main.getItems().conduit) | item.isSimilar(main.getItems().sealedConduit) | item.isSimilar(main.getItems().pipe)) {
			event.setCancelled(true);
			
			if(item.isSimilar(main.getItems().sealedConduit)) {
				StandManager.placeStand("conduit", event.getBlock().getLocation(), event.getPlayer(), item);
				conduitPlace(event.getBlock());
				event.getBlock().setMetadata("conduit", new FixedMetadataValue(main, true));
				adjustSurrounding(event.getBlock());
				setBarrier(event.getBlock());
				saveNetworks(main, false);
			} else {
				placeConduit(event.getPlayer(), event.getBlock(), item);
			}
		} else if(SpaceStack.isMachineItem(main, item)) {
			// Stored charge is read from the item before the event is cancelled and later copied
			// onto the machine, so a wrench-removed machine keeps its energy, oxygen and coolant.
			int energyNbt = SpaceStack.getNBT(main, item, "machineEnergy");
			int oxygenNbt = SpaceStack.getNBT(main, item, "machineOxygen");
			int coolantNbt = SpaceStack.getNBT(main, item, "machineCoolant");
			
			event.setCancelled(true);
			// The barrier is set both now and, through setBarrier, again after the event
			// completes.
			event.getBlock().setType(Material.BARRIER);
			
			StandManager.placeStand(machine.getName(), event.getBlock().getLocation(), event.getPlayer(), item);
			
			// The machine joins a network before its block is tagged, so the tag is in place when
			// adjustSurrounding redraws neighbouring conduits.
			machinePlace(event, machine);
			event.getBlock().setMetadata("machine", new FixedMetadataValue(main, true));
			adjustSurrounding(event.getBlock());
			setBarrier(event.getBlock());
			
			// Stored values are applied after the machine is added to a network and before saving,
			// so the saved file carries them.
			machine.setEnergy(energyNbt);
			machine.setOxygen(oxygenNbt);
			machine.setCoolant(coolantNbt);
			
			saveNetworks(main, false);
			
			if(machine.isMachine(main, "Solar-Panel")) {
				// Solar panels get a second stand 0.1 blocks above the machine; attemptRemove
				// looks it up by this offset and the "upperPanel" name.
				StandManager.placeStand("upperPanel", machine.getLocation().clone().add(0, 0.1, 0), main.getItems().solarPanel_head_on);
			}
			
			if(machine.isMachine(main, "Advanced-Solar-Panel")) {
				StandManager.placeStand("upperPanel", machine.getLocation().clone().add(0, 0.1, 0), main.getItems().solarPanel_head_advanced_on);
			}
					
			if(machine.isMachine(main, "Quantum-Solar-Panel")) {
				StandManager.placeStand("upperPanel", machine.getLocation().clone().add(0, 0.1, 0), main.getItems().solarPanel_head_quantum_on);
			}	
		}
	}

	/**
	 * Chooses a network for a new machine: none nearby or no networks at all starts a new
	 * one-machine network, one neighbouring network absorbs it, and several are merged.
	 */
	private void machinePlace(BlockPlaceEvent event, Machine machine) {
		if(this.networks.size() > 0) { 
			if(this.utils.networkNearby(event.getBlock())) {
				ArrayList<EnergyNetwork> networks = this.utils.findNearbyNetworks(this.networks, event.getBlock());
				
				if(networks.size() > 0) {
					if(networks.size() == 1) {
						networks.get(0).addMachine(machine);
					} else {
						// Merging seeds a new network with the machine and folds each neighbour
						// into it. With neighbours A, B and C: N becomes merge(N, A), A is killed
						// and removed, then likewise B and C, leaving one network in the list in
						// place of three.
						EnergyNetwork network = new EnergyNetwork(main, null, null);
						network.addMachine(machine);
						
						for(int n = 0; n < networks.size(); n++) {
							network = this.utils.mergeNetworks(main, network, networks.get(n));
							networks.get(n).kill();
							this.networks.remove(networks.get(n));
						}
						
						this.networks.add(network);
					}
					
				}
			} else {
				EnergyNetwork network = new EnergyNetwork(main, null, null);
				network.addMachine(machine);
				this.networks.add(network);
			}
		} else {
			EnergyNetwork network = new EnergyNetwork(main, null, null);
			network.addMachine(machine);
			this.networks.add(network);
		}
		
		// Runs after every branch, so a restart covers the network that just changed.
		updateExisting();
	}
	
	/**
	 * Same join, merge or create logic as machinePlace, seeded with the conduit location; it also
	 * starts a new network when a network is reported nearby but findNearbyNetworks returns none.
	 */
	private void conduitPlace(Block block) {
		if(this.networks.size() > 0) { 
			if(this.utils.networkNearby(block)) {
				ArrayList<EnergyNetwork> networks = this.utils.findNearbyNetworks(this.networks, block);
				if(networks.size() > 0) {
					if(networks.size() == 1) {
						networks.get(0).addConduit(block.getLocation());
					} else {
						EnergyNetwork network = new EnergyNetwork(main, null, null);
						network.addConduit(block.getLocation());
						
						for(int n = 0; n < networks.size(); n++) {
							network = this.utils.mergeNetworks(main, network, networks.get(n));
							networks.get(n).kill();
							this.networks.remove(networks.get(n));
						}
						
						this.networks.add(network);
					}
				} else {
					EnergyNetwork network = new EnergyNetwork(main, null, null);
					network.addConduit(block.getLocation());
					this.networks.add(network);
				}
			} else {
				EnergyNetwork network = new EnergyNetwork(main, null, null);
				network.addConduit(block.getLocation());
				this.networks.add(network);
			}
		} else {
			EnergyNetwork network = new EnergyNetwork(main, null, null);
			network.addConduit(block.getLocation());
			this.networks.add(network);
		}
		updateExisting();
	}

	/**
	 * Places a plain conduit or pipe; the model value is computed from the six neighbours before
	 * this block is tagged, so it reflects only the surrounding conduits and machines.
	 */
	public void placeConduit(Player player, Block block, ItemStack item) {
		int value = ConduitDirection.getData(main, isNorth(block), isEast(block), isSouth(block), isWest(block), isUp(block), isDown(block));
		
		StandManager.placeStand("conduit", block.getLocation(), player, item, value);
		conduitPlace(block);
		block.setMetadata("conduit", new FixedMetadataValue(main, true));
		adjustSurrounding(block);
		// With reduced hitboxes enabled the block becomes a structure void instead of a barrier.
		if(main.getConfig().getBoolean("Variables.Energy.Conduits-Use-Reduced-Hitboxes")) {
			setStructureVoid(block);
		} else {
			setBarrier(block);
		}
		saveNetworks(main, false);
	}
	
	/**
	 * Scheduled with no delay, so the change runs on the main thread after the current event
	 * handler returns and the cancelled placement has been processed.
	 */
	private void setBarrier(Block block) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				block.setType(Material.BARRIER);
			}
		});
	}
	
	private void setStructureVoid(Block block) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				block.setType(Material.STRUCTURE_VOID);
			}
		});	
	}
	
	/**
	 * When dynamic tick speed is enabled, every network is stopped and restarted, not only the one
	 * that changed; otherwise nothing happens.
	 */
	private void updateExisting() {
		if(main.getConfig().getBoolean("Variables.Energy.Dynamic-Network-Tick-Speed")) {
			for(EnergyNetwork network : this.networks) {
				network.kill();
				network.start();
			}	
		}
	}
	
	/**
	 * Redraws each adjacent conduit: its model value is recomputed from its own six neighbours and
	 * set as custom model data on a fresh clone of the conduit item placed on its stand's head.
	 */
	private void adjustSurrounding(Block block) {		
		ArrayList<Block> blocks = this.utils.getAdjacentBlocks(block);
		
		for(Block b : blocks) {
			if(b.hasMetadata("conduit")) {
				ArmorStand stand = utils.getStandAtLocation(b.getLocation());
				if(stand != null) {
					int value = ConduitDirection.getData(main, isNorth(b), isEast(b), isSouth(b), isWest(b), isUp(b), isDown(b));
					// Stands wearing a sealed conduit, or with no equipment or helmet, keep their
					// current item.
					if(stand.getEquipment() != null && stand.getEquipment().getHelmet() != null && !stand.getEquipment().getHelmet().isSimilar(main.getItems().sealedConduit)) {
						ItemStack item = main.getItems().conduit.clone();
						ItemMeta meta = item.getItemMeta();
						meta.setCustomModelData(value);
						item.setItemMeta(meta);
						stand.getEquipment().setHelmet(item);
					}
				}
			}
		}
	}

	/**
	 * Each direction check is true when the neighbouring block carries either tag, so conduits
	 * connect visually to machines as well as to other conduits.
	 */
	private boolean isNorth(Block block) {
		return block.getRelative(BlockFace.NORTH).hasMetadata("conduit") | block.getRelative(BlockFace.NORTH).hasMetadata("machine");
	}
	
	private boolean isEast(Block block) {
		return block.getRelative(BlockFace.EAST).hasMetadata("conduit") | block.getRelative(BlockFace.EAST).hasMetadata("machine");
	}
	
	private boolean isSouth(Block block) {
		return block.getRelative(BlockFace.SOUTH).hasMetadata("conduit") | block.getRelative(BlockFace.SOUTH).hasMetadata("machine");
	}
	
	private boolean isWest(Block block) {
		return block.getRelative(BlockFace.WEST).hasMetadata("conduit") | block.getRelative(BlockFace.WEST).hasMetadata("machine");
	}
	
	private boolean isUp(Block block) {
		return block.getRelative(BlockFace.UP).hasMetadata("conduit") | block.getRelative(BlockFace.UP).hasMetadata("machine");
	}
	
	private boolean isDown(Block block) {
		return block.getRelative(BlockFace.DOWN).hasMetadata("conduit") | block.getRelative(BlockFace.DOWN).hasMetadata("machine");
	}
	
	/**
	 * Handles breaking a conduit or machine stand; conduit types are matched by display name, and
	 * the break is ignored when the stand has no helmet.
	 */
	public void attemptRemove(Player player, ArmorStand stand) {
		if(stand.getEquipment().getHelmet() == null) return;
		
		ItemStack item = stand.getEquipment().getHelmet();
		
		if(item.getItemMeta().getDisplayName().equals(main.getItems().conduit.getItemMeta().getDisplayName()) | item.getItemMeta().getDisplayName().equals(main.getItems().sealedConduit.getItemMeta().getDisplayName()) | item.getItemMeta().getDisplayName().equals(main.getItems().pipe.getItemMeta().getDisplayName())) {
			// Only survival and adventure players get the item back; creative players simply
			// remove it.
			if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
				if(item.getItemMeta().getDisplayName().equals(main.getItems().sealedConduit.getItemMeta().getDisplayName())) {
					stand.getWorld().dropItemNaturally(stand.getLocation(), main.getItems().sealedConduit);
				} else if(item.getItemMeta().getDisplayName().equals(main.getItems().pipe.getItemMeta().getDisplayName())) {
					stand.getWorld().dropItemNaturally(stand.getLocation(), main.getItems().pipe);
				} else {
					stand.getWorld().dropItemNaturally(stand.getLocation(), main.getItems().conduit);
				}
			}
		
			stand.remove();
			// The tag is removed before adjustSurrounding so neighbouring conduits no longer count
			// this block when their models are recomputed.
			stand.getLocation().getBlock().removeMetadata("conduit", main);
			
			adjustSurrounding(stand.getLocation().getBlock());
			
			// On each of up to six passes the block's network is looked up again, and the conduit
			// is removed from any network still found holding it.
			for(int a = 0; a < 6; a++) {
				EnergyNetwork network = this.utils.getNetworkByBlock(this.networks, stand.getLocation().getBlock());
				
				if(network != null) {
					removeconduit(network, stand.getLocation());
				}
			}
			
			stand.getLocation().getBlock().setType(Material.AIR);
			saveNetworks(main, false);
		} else if(SpaceStack.isMachineItem(main, item)) {
			stand.remove();
			stand.getLocation().getBlock().removeMetadata("machine", main);
			
			adjustSurrounding(stand.getLocation().getBlock());
			
			// The machine path mirrors the conduit loop: each pass finds a network containing the
			// block, tears down the machine's extras, removes it and handles the drop.
			for(int a = 0; a < 6; a++) {
				EnergyNetwork network = this.utils.getNetworkByBlock(this.networks, stand.getLocation().getBlock());
				
				if(network != null) {
					Machine machine = this.utils.getMachineAtLocation(network, stand.getLocation());
				
					if(machine.isMachine(main, "Solar-Panel") | machine.isMachine(main, "Advanced-Solar-Panel") | machine.isMachine(main, "Quantum-Solar-Panel")) {
						ArmorStand panelStand = main.getNetworkManager().getUtils().getStandAtLocationWithName(machine.getLocation().clone().add(0, 0.1, 0), "upperPanel");
						if(panelStand != null) panelStand.remove();
					} else if(machine.isMachine(main, "Forcefield-Generator")) {
						// Forcefield generators dispose of their active field so it does not
						// outlive the machine.
						Forcefield forcefield = ForcefieldManager.getForcefield(machine);
						if(forcefield != null) {
							forcefield.dispose();
						}
					}
					
					// Charge is read before removeMachine, so the values stay available for
					// writing onto the dropped item.
					int oxygen = machine.getOxygen();
					int energy = machine.getEnergy();
					int coolant = machine.getCoolant();
					
					removeMachine(player, network, machine);
					
					if(player.getInventory().getItemInMainHand() == null) {
						SpaceStack.resetMachineValues(main, item);
					} else {
						// Holding a wrench keeps the machine's charge on the dropped item; any
						// other held item resets the item's stored values.
						if(SpaceStack.hasNBT(main, player.getInventory().getItemInMainHand(), "wrench", "spaceRecipeManager")) { //wrench
							SpaceStack.setNBT(main, item, energy, "machineEnergy");
							SpaceStack.setNBT(main, item, oxygen, "machineOxygen");
							SpaceStack.setNBT(main, item, coolant, "machineCoolant");
							
							// The wrench wears by one durability per use outside creative mode. At
							// durability 249, 250 - 249 = 1 passes and it becomes 250; at 250 the
							// check fails and the wrench's stack amount is set to 0.
							if(250 - player.getInventory().getItemInMainHand().getDurability() >= 1) {
								if(!player.getGameMode().equals(GameMode.CREATIVE)) {
									player.getInventory().getItemInMainHand().setDurability((short) (player.getInventory().getItemInMainHand().getDurability() + 1));
									player.playSound(player.getLocation(), Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 1, 1);
								}
							} else {
								player.getInventory().getItemInMainHand().setAmount(0);
								player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
							}
						} else {
							SpaceStack.resetMachineValues(main, item);
						}
					}
					
					if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
						stand.getWorld().dropItemNaturally(stand.getLocation(), item);
					}
				}
			}
			
			// The placeholder block is cleared to air once, after all passes, and the file is
			// saved.
			stand.getLocation().getBlock().setType(Material.AIR);
			saveNetworks(main, false);
		}
	}
	
	/**
	 * The machine's inventory is removed before the machine leaves the network, and the whole
	 * network is then recalculated.
	 */
	private void removeMachine(Player player, EnergyNetwork network, Machine machine) {
		if(network == null) return;
		
		if(machine.hasInventory()) {
			InventoryHandler.removeInventory(main, machine, machine.getLocation(), true, player, true);
		}
		
		network.removeMachine(machine);
		
		utils.recalculateWholeNetwork(main, networks, network);
	}
	
	/**
	 * Uses the block's location so the stand's fractional position matches the stored conduit
	 * location.
	 */
	private void removeconduit(EnergyNetwork network, Location location) {
		if(network == null) return;
		
		network.removeConduit(location.getBlock().getLocation());
		
		utils.recalculateWholeNetwork(main, networks, network);
	}

	
	public boolean isBlacklisted(World w) {
		return this.blacklistedWorlds.contains(w);
	}

	public NetworkUtils getUtils() {
		return this.utils;
	}

	/**
	 * Returns the first match in network and machine order: active, titled as the oxygen bubble
	 * distributor, holding energy and oxygen, and within range. A network's world is judged by its
	 * first machine only.
	 */
	public Machine getNearbyBubbleDistributor(Location location) {
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(location.getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Oxygen-Bubble-Distributor.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0 | m.getOxygen() <= 0) continue;
						
						// Distance is truncated before comparing, so with range 10 a distance of
						// 10.9 becomes 10 and still counts as in range.
						if((int) location.distance(m.getLocation()) <= main.getConfig().getInt("Variables.Energy.Machines.Oxygen-Bubble-Distributor.Range")) {
							return m;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Same scan as the bubble distributor, requiring coolant instead of oxygen and using the air
	 * conditioner's title and range.
	 */
	public Machine getNearbyAirConditioner(Location location) {
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(location.getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Air-Conditioner.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0 | m.getCoolant() <= 0) continue;
						
						if((int) location.distance(m.getLocation()) <= main.getConfig().getInt("Variables.Energy.Machines.Air-Conditioner.Range")) {
							return m;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the other lookups, this collects every in-range powered station rather than returning
	 * the first one.
	 */
	public ArrayList<Machine> getNearbyWirelessChargingStations(Location location) {
		ArrayList<Machine> stations = new ArrayList<Machine>();
		
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(location.getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Wireless-Charging-Station.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0) continue;
						
						if((int) location.distance(m.getLocation()) <= main.getConfig().getInt("Variables.Energy.Machines.Wireless-Charging-Station.Range")) {
							stations.add(m);
						}
					}
				}
			}
		}
		return stations;
	}
	
	/**
	 * Matches only a powered pad in the block directly below the location; a location at y 65.0
	 * checks the block at y 64.
	 */
	public Machine getNearbyChargePad(Location location) {
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(location.getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Charge-Pad.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0) continue;
						
						if(!m.getLocation().getBlock().equals(location.clone().add(0, -1, 0).getBlock())) continue;
						
						return m;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the player's location for both the world match and the truncated range check.
	 */
	public Machine getNearbyElectronBeltGenerator(Player player) {
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(player.getLocation().getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Electron-Belt-Generator.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0) continue;
						
						if((int) player.getLocation().distance(m.getLocation()) <= main.getConfig().getInt("Variables.Energy.Machines.Electron-Belt-Generator.Range")) {
							return m;
						}
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Every network receives the close event, so each one can react to its own machine
	 * inventories.
	 */
	public void attemptClose(InventoryCloseEvent event) {
		for(EnergyNetwork network : this.networks) {
			network.attemptClose(event);
		}
	}
	
	/**
	 * Same first-match scan for an active, powered artificial gravity generator within its
	 * configured range.
	 */
	public Machine getNearbyGravityGenerator(Location location) {
		for(EnergyNetwork network : this.networks) {
			if(network.getMachines().size() > 0) {
				if(network.getMachines().get(0).getLocation().getWorld().equals(location.getWorld())) {
					for(Machine m : network.getMachines()) {
						if(!m.isActive()) continue;
						if(!m.getName().equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Machines.Artificial-Gravity-Generator.GUI-Title")))) continue;
						
						if(m.getEnergy() <= 0) continue;
						
						if((int) location.distance(m.getLocation()) <= main.getConfig().getInt("Variables.Energy.Machines.Artificial-Gravity-Generator.Range")) {
							return m;
						}
					}
				}
			}
		}
		return null;
	}
	
}
