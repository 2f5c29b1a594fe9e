package com.solvatro.space.energy.machines.network;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.InventoryConfig;
import com.solvatro.space.configuration.MachineConfig;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.energy.Node;
import com.solvatro.space.energy.machines.absorbers.AirConditioner;
import com.solvatro.space.energy.machines.absorbers.ArtificialGravityGenerator;
import com.solvatro.space.energy.machines.absorbers.BlockBreaker;
import com.solvatro.space.energy.machines.absorbers.BlockPlacer;
import com.solvatro.space.energy.machines.absorbers.ChargePad;
import com.solvatro.space.energy.machines.absorbers.ChargingStation;
import com.solvatro.space.energy.machines.absorbers.CoolantUnit;
import com.solvatro.space.energy.machines.absorbers.Disenchanter;
import com.solvatro.space.energy.machines.absorbers.ElectricArcFurnace;
import com.solvatro.space.energy.machines.absorbers.ElectricFurnace;
import com.solvatro.space.energy.machines.absorbers.ElectrolyticCondenser;
import com.solvatro.space.energy.machines.absorbers.ElectronBeltGenerator;
import com.solvatro.space.energy.machines.absorbers.Enchanter;
import com.solvatro.space.energy.machines.absorbers.ForcefieldGenerator;
import com.solvatro.space.energy.machines.absorbers.OxygenBubbleDistributor;
import com.solvatro.space.energy.machines.absorbers.OxygenCollector;
import com.solvatro.space.energy.machines.absorbers.Pulverizer;
import com.solvatro.space.energy.machines.absorbers.TankRefiller;
import com.solvatro.space.energy.machines.absorbers.WirelessChargingStation;
import com.solvatro.space.energy.machines.clusters.coolant.LargeCoolant;
import com.solvatro.space.energy.machines.clusters.coolant.MediumCoolant;
import com.solvatro.space.energy.machines.clusters.coolant.SmallCoolant;
import com.solvatro.space.energy.machines.clusters.energy.Large;
import com.solvatro.space.energy.machines.clusters.energy.Medium;
import com.solvatro.space.energy.machines.clusters.energy.Small;
import com.solvatro.space.energy.machines.clusters.oxygen.LargeOxygen;
import com.solvatro.space.energy.machines.clusters.oxygen.MediumOxygen;
import com.solvatro.space.energy.machines.clusters.oxygen.SmallOxygen;
import com.solvatro.space.energy.machines.emitters.AdvancedSolarPanel;
import com.solvatro.space.energy.machines.emitters.BioReactor;
import com.solvatro.space.energy.machines.emitters.CoalGenerator;
import com.solvatro.space.energy.machines.emitters.GeothermalGenerator;
import com.solvatro.space.energy.machines.emitters.Infinite;
import com.solvatro.space.energy.machines.emitters.NuclearReactor;
import com.solvatro.space.energy.machines.emitters.QuantumSolarPanel;
import com.solvatro.space.energy.machines.emitters.SolarPanel;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class NetworkUtils {
	
	private ArrayList<BlockFace> adjacents;
	
	public NetworkUtils() {
		this.adjacents = new ArrayList<BlockFace>();
		adjacents.add(BlockFace.UP);
		adjacents.add(BlockFace.DOWN);
		adjacents.add(BlockFace.SOUTH);
		adjacents.add(BlockFace.WEST);
		adjacents.add(BlockFace.NORTH);
		adjacents.add(BlockFace.EAST);
	}
	
	
	/**
	 * Merge two networks into one and clear duplicates.
	 * @param main The instance of the plugin.
	 * @param first The first network to merge.
	 * @param second The second network to merge.
	 * @return A new merged network. 
	 */
	public EnergyNetwork mergeNetworks(Main main, EnergyNetwork first, EnergyNetwork second) {
		ArrayList<Machine> tempMachines = new ArrayList<Machine>(first.getMachines());
		tempMachines.addAll(second.getMachines());
		ArrayList<Machine> machines = tempMachines.stream().distinct().collect(Collectors.toCollection(ArrayList::new));
		ArrayList<Location> tempConduits = new ArrayList<Location>(first.getConduits());
		tempConduits.addAll(second.getConduits());
		ArrayList<Location> conduits = tempConduits.stream().distinct().collect(Collectors.toCollection(ArrayList::new));
		return new EnergyNetwork(main, machines, conduits);
	}
	
	
	/**
	 * Get the energy network transference rate.
	 * @param main The instance of the plugin.
	 * @return The energy transferred per tick.
	 */
	public int getDensity(Main main) {
		int density = main.getConfig().getInt("Variables.Energy.Network-Energy-Density");
		if (main.getConfig().getBoolean("Variables.Energy.Dynamic-Network-Energy-Density")) {
			FileConfiguration config = MachineConfig.getFile(main);
			double total = config.getInt("Size");
			if (total < 4.0) {
				total = 4.0;
			}
			if (total > 25.0) {
				total = 25.0;
			}
			density = (int)Math.ceil(total);
		}
		return density;
	}
	
	
	/**
	 * Get the energy network tick speed.
	 * @param main The instance of the plugin.
	 * @return The number of ticks the transfer runnable should run for.
	 */
	public int getSpeed(Main main) {
		int speed = main.getConfig().getInt("Variables.Energy.Network-Tick-Speed");
		if (main.getConfig().getBoolean("Variables.Energy.Dynamic-Network-Tick-Speed")) {
			FileConfiguration config = MachineConfig.getFile(main);
			double total = config.getInt("Size");
			if (total < 4.0) {
				total = 4.0;
			}
			if (total > 35.0) {
				total = 35.0;
			}
			speed = (int)Math.ceil(total);
		}
		return speed;
	}
	
	
	/**
	 * Check to see if a network conduit or machine is near a block.
	 * @param b The block to check from.
	 * @return If a network conduit or machine is near.
	 */
	public boolean networkNearby(Block b) {
		for (Block near : getAdjacentBlocks(b)) {
			boolean isMachine = near.hasMetadata("machine");
			boolean isConduit = near.hasMetadata("conduit");
			if (isMachine | isConduit) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Get valid networks attatched to a block.
	 * @param networks The list of networks to check from.
	 * @param b The block to check from.
	 * @return A list of networks attatched to the block.
	 */
	public ArrayList<EnergyNetwork> findNearbyNetworks(ArrayList<EnergyNetwork> networks, Block b) {
		ArrayList<EnergyNetwork> valid = new ArrayList<EnergyNetwork>();
		for (EnergyNetwork e : networks) {
			for (Location l : e.getConduits()) {
				if (l.getWorld().equals(b.getWorld())) {
					if (blocksAdjacent(l.getBlock(), b)) {
						if (!valid.contains(e)) {
							valid.add(e);
						}
					}
				}
			}
			for (Machine m : e.getMachines()) {
				if (m.getLocation().getWorld().equals(b.getWorld())) {
					if (blocksAdjacent(m.getLocation().getBlock(), b)) {
						if (!valid.contains(e)) {
							valid.add(e);
						}
					}
				}
			}
		}
		return valid;
	}
	
	
	/**
	 * Get a network tied to a specific block.
	 * @param networks The selection of networks to look from.
	 * @param b The target block of the find operation.
	 * @return The network tied to the block provided.
	 */
	public EnergyNetwork getNetworkByBlock(ArrayList<EnergyNetwork> networks, Block b) {
		for (EnergyNetwork e : networks) {
			for (Location l : e.getConduits()) {
				if (l.getWorld().equals(b.getWorld())) {
					if (l.equals(b.getLocation())) {
						return e;
					}
				}
			}
			for (Machine m : e.getMachines()) {
				if (m.getLocation().getWorld().equals(b.getWorld())) {
					if (m.getLocation().equals(b.getLocation())) {
						return e;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Check to see wether two blocks are directly surrounding each other.
	 * @param block The first block.
	 * @param relative The second block.
	 * @return If the blocks provided are adjacent.
	 */
	private boolean blocksAdjacent(Block block, Block relative) {
		for (BlockFace face : adjacents) {
			if (block.getRelative(face).equals(relative)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Get all blocks surrounding a location.
	 * @param block The block to get the surrounding blocks from.
	 * @return A list of surrounding blocks.
	 */
	public ArrayList<Block> getAdjacentBlocks(Block block) {
		ArrayList<Block> temp = new ArrayList<Block>();
		for (int i = 0; i < adjacents.size(); i++) {
			temp.add(block.getRelative(adjacents.get(i)));
		}
		return temp;
	}
	
	
	/**
	 * Get all blocks surrounding a location (excluding the block beneath).
	 * @param block The block to get the surrounding blocks from.
	 * @return A list of surrounding blocks.
	 */
	public ArrayList<Block> getAdjacentBlocksNoBelow(Block block) {
		ArrayList<Block> temp = new ArrayList<Block>();
		for (int i = 0; i < adjacents.size(); i++) {
			if (!adjacents.get(i).equals(BlockFace.DOWN)) {
				temp.add(block.getRelative(adjacents.get(i)));
			}
		}
		return temp;
	}
	
	
	/**
	 * Find the blocks adjacent to a block that carry a metadata tag.
	 * @param block The block to get the surrounding blocks from.
	 * @param tag The tag to check for.
	 * @return A list of tagged adjacent blocks.
	 */
	private ArrayList<Block> findAdjacent(Block block, String tag) {
		ArrayList<Block> tagged = new ArrayList<Block>();
		for (Block e : getAdjacentBlocks(block)) {
			if (e.hasMetadata(tag)) {
				tagged.add(e);
			}
		}
		return tagged;
	}
	
	
	/**
	 * Get the custom item armor stand on an exact energy network item.
	 * @param l The block to find the armor stand on.
	 * @return The armor stand if found.
	 */
	public ArmorStand getStandAtLocation(Location l) {
		Location location = l.getBlock().getLocation();
		Collection<Entity> e = l.getWorld().getNearbyEntities(location.add(0.5, 0.5, 0.5), 0.4, 0.4, 0.4);
		for (Entity entity : e) {
			if (entity instanceof ArmorStand) {
				return (ArmorStand)entity;
			}
		}
		return null;
	}
	
	
	/**
	 * Get all custom machine item armor stands on an exact energy network item.
	 * @param l The block to find the armor stand on.
	 * @return All armor stands found.
	 */
	public ArrayList<ArmorStand> getStandsAtLocation(Location l) {
		Location location = l.getBlock().getLocation();
		Collection<Entity> e = l.getWorld().getNearbyEntities(location.add(0.5, 0, 0.5), 0.4, 0.05, 0.4);
		ArrayList<ArmorStand> temp = new ArrayList<ArmorStand>();
		for (Entity entity : e) {
			if (entity instanceof ArmorStand) {
				temp.add((ArmorStand)entity);
			}
		}
		return temp;
	}
	
	
	/**
	 * Get the custom item armor stand on an exact energy network item with a specific name.
	 * @param l The block to find the armor stand on.
	 * @param name The name to find.
	 * @return The armor stand if found.
	 */
	public ArmorStand getStandAtLocationWithName(Location l, String name) {
		Location location = l.getBlock().getLocation();
		Collection<Entity> e = l.getWorld().getNearbyEntities(location.add(0.5, 0.5, 0.5), 0.4, 0.4, 0.4);
		for (Entity entity : e) {
			if (entity instanceof ArmorStand) {
				ArmorStand stand = (ArmorStand)entity;
				if (stand.getCustomName() != null) {
					if (stand.getCustomName().equals(name)) {
						return stand;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Recalculate and possibly seperate a network into two networks.
	 * @param main The instance of the plugin.
	 * @param networks The list of networks the old network is tied to.
	 * @param network The old network to seperate.
	 */
	public void recalculateWholeNetwork(Main main, ArrayList<EnergyNetwork> networks, EnergyNetwork network) {
		int nodeCount;
		ArrayList<Node> nodes = new ArrayList<Node>();
		for (Machine m : network.getMachines()) {
			nodes.add(new Node(null, m));
		}
		for (Location l : network.getConduits()) {
			nodes.add(new Node(l, null));
		}
		nodeCount = nodes.size();
		// Empty Node Cases
		if (nodeCount == 0 | nodes.isEmpty()) {
			network.kill();
			networks.remove(network);
			return;
		}
		/*
		 * Test for lone cables non-connected to machines
		 * Test for cables only connected by one side, possible
		 * case for two networks not one.
		 */
		if (nodeCount > 1) {
			ArrayList<Node> lone = getLonelyNodes(nodes);
			if (lone.size() > 0) {
				for (Node n : lone) {
					EnergyNetwork temp = new EnergyNetwork(main, null, null);
					temp.addNode(n);
					networks.add(temp);
					network.removeNode(n);
				}
				// Run calculations again on the leftover network.
				nodes.clear();
				for (Machine m : network.getMachines()) {
					nodes.add(new Node(null, m));
				}
				for (Location l : network.getConduits()) {
					nodes.add(new Node(l, null));
				}
				// Again check if the network is empty.
				nodeCount = nodes.size();
				if (nodeCount == 0) {
					network.kill();
					networks.remove(network);
					return;
				}
			}
			int ends = countEnds(nodes);
			if (ends == 0) {
				// Possible but not seperate cases, do nothing to networks...
			}else{
				seperateNetworks(main, nodes, networks);
				network.kill();
				networks.remove(network);
			}
		}
	}
	
	
	/**
	 * Count the number of ends (nodes with exactly one conduit or machine adjacent) on a network.
	 * @param nodes The nodes of the network to count from.
	 * @return The number of ends found.
	 */
	private int countEnds(ArrayList<Node> nodes) {
		int ends = 0;
		for (Node node : nodes) {
			ArrayList<Block> adjacent = getAdjacentBlocks(node.getLocation().getBlock());
			int totalAdjacent = 0;
			for (Block b : adjacent) {
				boolean isConduit = b.hasMetadata("conduit");
				boolean isMachine = b.hasMetadata("machine");
				if ((isConduit | isMachine)) {
					totalAdjacent++;
				}
			}
			if (totalAdjacent == 1) {
				ends++;
			}
		}
		return ends;
	}
	
	
	/**
	 * Takes a collection of nodes from an old network and seperates it into two or more
	 * collections of nodes and creates new networks for every collection.
	 * @param main The instance of the plugin.
	 * @param nodes The nodes of the old network.
	 * @param networks The list of old connected networks to store new networks into.
	 */
	private void seperateNetworks(Main main, ArrayList<Node> nodes, ArrayList<EnergyNetwork> networks) {
		ArrayList<Node> local = new ArrayList<Node>(nodes);
		ArrayList<Node> currentNetwork = new ArrayList<Node>();
		if (!local.isEmpty()) {
			currentNetwork.add(local.get(0));
			local.remove(local.get(0));
		}
		ArrayList<Node> connectedNodes = collectConnected(null, local, currentNetwork);
		local.removeAll(connectedNodes);
		EnergyNetwork network = new EnergyNetwork(main, null, null);
		for (Node n : connectedNodes) {
			network.addNode(n);
		}
		networks.add(network);
		if (!local.isEmpty()) {
			seperateNetworks(main, local, networks);
		}
	}
	
	
	/**
	 * Recursively build a collection of connect nodes.
	 * @param currentNetwork The nodes that have been processed.
	 * @param local The nodes remaining to be processed.
	 * @param currentOne The nodes in the current tree.
	 * @return The current network of nodes.
	 */
	private ArrayList<Node> collectConnected(ArrayList<Node> currentNetwork, ArrayList<Node> local, ArrayList<Node> currentOne) {
		ArrayList<Node> tempOne = new ArrayList<Node>(currentOne);
		ArrayList<Node> remaining = new ArrayList<Node>(local);
		if (currentNetwork == null) {
			currentNetwork = new ArrayList<Node>();
		}
		for (Node n : local) {
			if (!currentNetwork.contains(n)) {
				if (containsAdjacent(tempOne, n)) {
					currentNetwork.add(n);
					tempOne.add(n);
					remaining.remove(n);
					currentOne = collectConnected(currentNetwork, remaining, tempOne);
				}
			}	
		}
		return currentOne;
	}
	
	
	/**
	 * Check if the local collection of nodes contains an adjacent node.
	 * @param nodes The local collection of nodes to check from.
	 * @param node The node to check against.
	 * @return If the local collection of nodes contains a node that is adjacent.
	 */
	private boolean containsAdjacent(ArrayList<Node> nodes, Node node) {
		for (Node n : nodes) {
			if (isAdjacent(n, node)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Check if two nodes are adjacent to each other.
	 * @param a The first node.
	 * @param b The second node.
	 * @return If the two nodes are adjacent to each other.
	 */
	private boolean isAdjacent(Node a, Node b) {
		return blocksAdjacent(a.getLocation().getBlock(), b.getLocation().getBlock());
	}
	
	
	/**
	 * Get the nodes of a network that have no adjacent machine or conduit.
	 * @param nodes The list of nodes to check from.
	 * @return A list of lone nodes.
	 */
	private ArrayList<Node> getLonelyNodes(ArrayList<Node> nodes) {
		ArrayList<Node> temp = new ArrayList<Node>();
		for (Node n : nodes) {
			if (surroundingEdges(n) == 0) {
				temp.add(n);
			}
		}
		return temp;
	}
	
	
	/**
	 * Get the number of sides of a network node that touch a machine or conduit.
	 * @param node The node being verified.
	 * @return The number of adjacent machines and conduits.
	 */
	private int surroundingEdges(Node node) {
		if (node.isMachine()) {
			return findAdjacent(node.getMachine().getLocation().getBlock(), "machine").size() + findAdjacent(node.getMachine().getLocation().getBlock(), "conduit").size();
		}else{
			return findAdjacent(node.getConduit().getBlock(), "machine").size() + findAdjacent(node.getConduit().getBlock(), "conduit").size();
		}
	}
	
	
	/**
	 * Get the frame of the energy display.
	 * @param m The machine to get the display frame from.
	 * @return The frame as an integer.
	 */
	public int getEnergyDisplayFrame(Machine m) {
		double max = m.getMaxEnergy();
		double per = m.getEnergy() / max;
		return (int)(per * 24.0);
	}
	
	
	/**
	 * Get the frame of the oxygen display.
	 * @param m The machine to get the display frame from.
	 * @return The frame as an integer.
	 */
	public int getOxygenDisplayFrame(Machine m) {
		double max = m.getMaxOxygen();
		double per = m.getOxygen() / max;
		return (int)(per * 24.0);
	}
	
	
	/**
	 * Get the frame of the coolant display.
	 * @param m The machine to get the display frame from.
	 * @return The frame as an integer.
	 */
	public int getCoolantDisplayFrame(Machine m) {
		double max = m.getMaxCoolant();
		double per = m.getCoolant() / max;
		return (int)(per * 24.0);
	}
	
	
	/**
	 * Get a machine instance in a network of a specific location on the map.
	 * @param e The energy network to scan.
	 * @param l The specific location of the machine.
	 * @return The machine at the specific location provided.
	 */
	public Machine getMachineAtLocation(EnergyNetwork e, Location l) {
		for (Machine m : e.getMachines()) {
			if (m.getLocation().equals(l.getBlock().getLocation())) {
				return m;
			}
		}
		return null;
	}
	
	
	@SuppressWarnings("deprecation")
	public static void inverseLoad(Main main) {
		int old = main.getNetworkManager().getNetworks().size();
		FileConfiguration config = InventoryConfig.getFile(main);
		for (Object o : config.getConfigurationSection("Inventories").getKeys(false).toArray()) {
			// Decode to String format.
			byte[] inputBytes = o.toString().getBytes();
			byte[] outputBytes = Base64.getDecoder().decode(inputBytes);
			String decoded = new String(outputBytes);
			// Slice String into individual values.
			String block = decoded.replaceAll("[\\p{Ps}\\p{Pe}]", "");
			String block2 = block.replaceAll("Locationworld=CraftWorldname=", "");
			String block3 = block2.replaceAll(",pitch=0.0,yaw=0.0", "");
			String block4 = block3.replaceAll(",x=", ",");
			String block5 = block4.replace("y=", "");
			String block6 = block5.replace("z=", "");
			String[] sliced = block6.split(",");
			String world = sliced[0];
			String xLoc = sliced[1];
			String yLoc = sliced[2];
			String zLoc = sliced[3];
			// Process...
			World w = main.getServer().getWorld(world);
			if (w != null) {
				Location location = new Location(main.getServer().getWorld(world), Double.parseDouble(xLoc), Double.parseDouble(yLoc), Double.parseDouble(zLoc));
				Bukkit.broadcastMessage(main.getPrefix() + "Procesing block at " + world + ", " + xLoc + ", " + yLoc + ", " + zLoc);
				if (!location.getBlock().hasMetadata("machine")) {
					ArrayList<ArmorStand> entities = main.getNetworkManager().getUtils().getStandsAtLocation(location);
					for (ArmorStand e : entities) {
						// Spawn the correct machine if it isn't an item.
						if (e.getEquipment() != null) {
							if (e.getEquipment().getHelmet() != null) {
								Machine m = deriveInverse(main, location, e.getEquipment().getHelmet());
								if (m != null) {
									location.getBlock().setType(XMaterial.BARRIER.parseMaterial());
									location.getBlock().setMetadata("machine", new FixedMetadataValue(main, true));
									machinePlace(main, location, m);
									main.getNetworkManager().saveNetworks(main, false);
									Bukkit.broadcastMessage(main.getPrefix() + "- Restored as " + m.getName());
								}else{
									Bukkit.broadcastMessage(main.getPrefix() + "- Inventory is not a machine (Skipped)");
								}
							}
						}
					}
					if (entities.size() == 0) {
						Bukkit.broadcastMessage(main.getPrefix() + "- Inventory is not a machine (Skipped)");
					}
				}
			}
		}
		Bukkit.broadcastMessage(" ");
		Bukkit.broadcastMessage(main.getPrefix() + "Total energy networks pre-inversion: " + ChatColor.RED + old);
		Bukkit.broadcastMessage(main.getPrefix() + "Total energy networks post-inversion: " + ChatColor.GREEN + main.getNetworkManager().getNetworks().size());
	}
	
	
	private static Machine deriveInverse(Main main, Location location, ItemStack item) {
		Machine machine = null;
		if (SpaceStack.hasNBT(main, item, "smallEnergyCluster", "spaceRecipeManager")) {
			machine = new Small(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "mediumEnergyCluster", "spaceRecipeManager")) {
			machine = new Medium(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "largeEnergyCluster", "spaceRecipeManager")) {
			machine = new Large(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "oxygenCollector", "spaceRecipeManager")) {
			machine = new OxygenCollector(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "infiniteCluster", "spaceRecipeManager")) {
			machine = new Infinite(main, location, false);
		}else if (SpaceStack.hasNBT(main, item, "oxygenBubbleDistributor", "spaceRecipeManager")) {
			machine = new OxygenBubbleDistributor(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "electronBeltGenerator", "spaceRecipeManager")) {
			machine = new ElectronBeltGenerator(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "wirelessChargingStation", "spaceRecipeManager")) {
			machine = new WirelessChargingStation(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "chargingStation", "spaceRecipeManager")) {
			machine = new ChargingStation(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "tankRefiller", "spaceRecipeManager")) {
			machine = new TankRefiller(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "coalGenerator", "spaceRecipeManager")) {
			machine = new CoalGenerator(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "bioReactor", "spaceRecipeManager")) {
			machine = new BioReactor(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "geothermalGenerator", "spaceRecipeManager")) {
			machine = new GeothermalGenerator(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "nuclearReactor", "spaceRecipeManager")) {
			machine = new NuclearReactor(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "coolantUnit", "spaceRecipeManager")) {
			machine = new CoolantUnit(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "electrolyticCondenser", "spaceRecipeManager")) {
			machine = new ElectrolyticCondenser(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "smallOxygenCluster", "spaceRecipeManager")) {
			machine = new SmallOxygen(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "mediumOxygenCluster", "spaceRecipeManager")) {
			machine = new MediumOxygen(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "largeOxygenCluster", "spaceRecipeManager")) {
			machine = new LargeOxygen(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "smallCoolantCluster", "spaceRecipeManager")) {
			machine = new SmallCoolant(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "mediumCoolantCluster", "spaceRecipeManager")) {
			machine = new MediumCoolant(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "largeCoolantCluster", "spaceRecipeManager")) {
			machine = new LargeCoolant(main, 0, location, false);
		}else if (SpaceStack.hasNBT(main, item, "artificialGravityGenerator", "spaceRecipeManager")) {
			machine = new ArtificialGravityGenerator(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "forcefieldGenerator", "spaceRecipeManager")) {
			machine = new ForcefieldGenerator(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "solarPanel", "spaceRecipeManager")) {
			machine = new SolarPanel(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "advancedSolarPanel", "spaceRecipeManager")) {
			machine = new AdvancedSolarPanel(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "quantumSolarPanel", "spaceRecipeManager")) {
			machine = new QuantumSolarPanel(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "blockBreaker", "spaceRecipeManager")) {
			machine = new BlockBreaker(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "blockPlacer", "spaceRecipeManager")) {
			machine = new BlockPlacer(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "electricFurnace", "spaceRecipeManager")) {
			machine = new ElectricFurnace(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "pulverizer", "spaceRecipeManager")) {
			machine = new Pulverizer(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "enchanter", "spaceRecipeManager")) {
			machine = new Enchanter(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "disenchanter", "spaceRecipeManager")) {
			machine = new Disenchanter(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "electricArcFurnace", "spaceRecipeManager")) {
			machine = new ElectricArcFurnace(main, location, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "airConditioner", "spaceRecipeManager")) {
			machine = new AirConditioner(main, location, 0, 0, false);
		}else if (SpaceStack.hasNBT(main, item, "chargePad", "spaceRecipeManager")) {
			machine = new ChargePad(main, location, 0, false);
		}
		return machine;
	}
	
	
	private static void machinePlace(Main main, Location location, Machine machine) {
		if (main.getNetworkManager().getNetworks().size() > 0) {
			if (main.getNetworkManager().getUtils().networkNearby(location.getBlock())) {
				ArrayList<EnergyNetwork> relative = main.getNetworkManager().getUtils().findNearbyNetworks(main.getNetworkManager().getNetworks(), location.getBlock());
				if (relative.size() > 0) {
					if (relative.size() == 1) {
						relative.get(0).addMachine(machine);
					}else{
						EnergyNetwork newNetwork = new EnergyNetwork(main, null, null);
						newNetwork.addMachine(machine);
						for (int i = 0; i < relative.size(); i++) {
							EnergyNetwork temp = main.getNetworkManager().getUtils().mergeNetworks(main, newNetwork, relative.get(i));
							relative.get(i).kill();
							main.getNetworkManager().getNetworks().remove(relative.get(i));
							newNetwork = temp;
						}
						main.getNetworkManager().getNetworks().add(newNetwork);
					}
				}
			}else{
				EnergyNetwork newNetwork = new EnergyNetwork(main, null, null);
				newNetwork.addMachine(machine);
				main.getNetworkManager().getNetworks().add(newNetwork);
			}
		}else{
			EnergyNetwork newNetwork = new EnergyNetwork(main, null, null);
			newNetwork.addMachine(machine);
			main.getNetworkManager().getNetworks().add(newNetwork);
		}
		updateExisting(main);
	}
	
	
	private static void updateExisting(Main main) {
		if (main.getConfig().getBoolean("Variables.Energy.Dynamic-Network-Tick-Speed")) {
			for (EnergyNetwork e : main.getNetworkManager().getNetworks()) {
				e.kill();
				e.start();
			}
		}
	}
	
	
}
