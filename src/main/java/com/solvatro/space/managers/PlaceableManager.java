/*
 * Routes Bukkit block placement, armor-stand attacks, armor-stand right-clicks and player block
 * interactions to the plugin's handlers for custom blocks, energy machines, conduits, rockets and
 * vehicles. The constructor creates one handler object per block kind and the list of stacks that
 * may never be placed, and all four entry points reuse those same objects. A stack being placed is
 * identified by its NBT tag or by isSimilar against the item registry. Once placed, a thing is
 * found again by the custom name of the armor stand at its block, or by looking up an energy
 * network at that block. Before dispatching, each path asks ProtectionManager, and the
 * REGIONBYPASS permission overrides a protection denial.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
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
import com.solvatro.space.energy.machines.absorbers.Refinery;
import com.solvatro.space.energy.machines.absorbers.TankRefiller;
import com.solvatro.space.energy.machines.absorbers.Teleporter;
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
import com.solvatro.space.energy.machines.network.EnergyNetwork;
import com.solvatro.space.energy.machines.network.NetworkUtils;
import com.solvatro.space.gui.DynamicGUI;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.blocks.AirLock;
import com.solvatro.space.managers.blocks.Atomiser;
import com.solvatro.space.managers.blocks.Chair;
import com.solvatro.space.managers.blocks.Elevator;
import com.solvatro.space.managers.blocks.Flag;
import com.solvatro.space.managers.blocks.ModularWorkbench;
import com.solvatro.space.managers.blocks.Printer;
import com.solvatro.space.managers.blocks.QuantumWorkbench;
import com.solvatro.space.managers.blocks.SuitFabricator;
import com.solvatro.space.managers.blocks.TitaniumWorkbench;
import com.solvatro.space.managers.blocks.TrashCan;
import com.solvatro.space.managers.blocks.barrels.AluminiumAlloyBarrel;
import com.solvatro.space.managers.blocks.barrels.PalladiumBarrel;
import com.solvatro.space.managers.blocks.barrels.TitaniumBarrel;
import com.solvatro.space.managers.blocks.ores.AluminiumAlloyBlock;
import com.solvatro.space.managers.blocks.ores.LeadBlock;
import com.solvatro.space.managers.blocks.ores.PalladiumBlock;
import com.solvatro.space.managers.blocks.ores.ReinforcedAluminiumAlloyBlock;
import com.solvatro.space.managers.blocks.ores.ReinforcedPalladiumBlock;
import com.solvatro.space.managers.blocks.ores.TitaniumBlock;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.vehicle.VehicleManager;
import com.solvatro.space.utils.TracingUtils;
import com.solvatro.space.utils.forcefield.ForcefieldUtils;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.RayTraceResult;

public class PlaceableManager {
	
	/**
	 * Shared lookup helper. isSpaceBlock uses it to find armor stands, and both attemptInteract
	 * overloads use it to find networks and machines. It is also passed into every DynamicGUI
	 * opened here.
	 */
	final private NetworkUtils utils = new NetworkUtils();
	/**
	 * Handles rocket placement, breaking, clicking and the fuel GUI. Unlike the handlers built in
	 * the constructor, it is created at field initialisation without access to main.
	 */
	final private RocketManager rocketManager = new RocketManager();
	/**
	 * Checked before any name-based dispatch on stands. While the player holds the debug wand, its
	 * attemptRemove or attemptInteract takes the event and no normal handler runs.
	 */
	final private DebugManager debugManager = new DebugManager();
	/**
	 * Built at field initialisation without main. Flag stacks are recognised through
	 * main.getItems().getFlags().isFlag rather than by comparing against a single registry stack.
	 */
	final private Flag flag = new Flag();
	
	/**
	 * Each handler below is assigned once in the constructor and then shared by the place, break
	 * and click paths. One object therefore serves every placed block of its kind.
	 */
	private AirLock airlock;
	private Chair chair;
	private PalladiumBarrel palladiumBarrel;
	private AluminiumAlloyBarrel aluminiumAlloyBarrel;
	private TitaniumBarrel titaniumBarrel;
	/**
	 * Deploys nuclear warheads, applies iodine pills, and is the fallback for any stand
	 * right-click whose custom name matches no other branch in attemptInteract.
	 */
	private RadiationManager radiationManager;
	private TrashCan trashCan;
	private TitaniumWorkbench titaniumWorkbench;
	private SuitFabricator suitFabricator;
	private QuantumWorkbench quantumWorkbench;
	private ModularWorkbench modularWorkbench;
	private ReinforcedAluminiumAlloyBlock reinforcedAluminiumAlloyBlock;
	private AluminiumAlloyBlock aluminiumAlloyBlock;
	private ReinforcedPalladiumBlock reinforcedPalladiumBlock;
	private PalladiumBlock palladiumBlock;
	private TitaniumBlock titaniumBlock;
	private LeadBlock leadBlock;
	private Atomiser atomiser;
	private Elevator elevator;
	private Printer printer;
	
	/**
	 * Registry stacks that attemptPlace refuses to place. A held stack that isSimilar to any entry
	 * has its BlockPlaceEvent cancelled. Entry order does not matter because any single match is
	 * enough.
	 */
	private ArrayList<ItemStack> unplacable = new ArrayList<>();

    public PlaceableManager(Main main) {
        // Every block handler receives the same main instance, so they all read the same
        // configuration and item registry.
        this.airlock = new AirLock(main);
        this.chair = new Chair(main);
        this.palladiumBarrel = new PalladiumBarrel(main);
        this.aluminiumAlloyBarrel = new AluminiumAlloyBarrel(main);
        this.titaniumBarrel = new TitaniumBarrel(main);
        this.radiationManager = new RadiationManager(main);
        this.trashCan = new TrashCan(main);
        this.titaniumWorkbench = new TitaniumWorkbench(main);
        this.suitFabricator = new SuitFabricator(main);
        this.quantumWorkbench = new QuantumWorkbench(main);
        this.modularWorkbench = new ModularWorkbench(main);
        this.reinforcedAluminiumAlloyBlock = new ReinforcedAluminiumAlloyBlock(main);
        this.aluminiumAlloyBlock = new AluminiumAlloyBlock(main);
        this.reinforcedPalladiumBlock = new ReinforcedPalladiumBlock(main);
        this.palladiumBlock = new PalladiumBlock(main);
        this.titaniumBlock = new TitaniumBlock(main);
        this.leadBlock = new LeadBlock(main);
        this.atomiser = new Atomiser(main);
        this.elevator = new Elevator(main);
        this.printer = new Printer(main);
        
		// The list was only just created, so this clear has nothing to remove. The list is filled
		// only in this constructor.
		this.unplacable.clear();
		// ArrayList.add stores the reference that main.getItems() holds at this moment. If one of
		// those fields is reassigned after construction, this list keeps the earlier stack.
		this.unplacable.add(main.getItems().aluminiumAlloyIngot);
		this.unplacable.add(main.getItems().palladiumIngot);
		this.unplacable.add(main.getItems().uraniumDust);
		this.unplacable.add(main.getItems().titaniumCan);
		this.unplacable.add(main.getItems().titaniumIngot);
		this.unplacable.add(main.getItems().reinforcedAluminiumAlloyIngot);
		this.unplacable.add(main.getItems().reinforcedPalladiumIngot);
		this.unplacable.add(main.getItems().rawAluminiumAlloy);
		this.unplacable.add(main.getItems().rawPalladium);
		this.unplacable.add(main.getItems().rawTitanium);
		this.unplacable.add(main.getItems().blastResistanceCore);
		this.unplacable.add(main.getItems().modularController);
		this.unplacable.add(main.getItems().lightTank);
		this.unplacable.add(main.getItems().mediumTank);
		this.unplacable.add(main.getItems().heavyTank);
		this.unplacable.add(main.getItems().infiniteTank);
		this.unplacable.add(main.getItems().oxygenMask);
		this.unplacable.add(main.getItems().hangGlider);
		this.unplacable.add(main.getItems().lunchbox);
		this.unplacable.add(main.getItems().emergencyKit);
		this.unplacable.add(main.getItems().iodinePill);
		this.unplacable.add(main.getItems().medkit);
		this.unplacable.add(main.getItems().pipe);
		this.unplacable.add(main.getItems().rubber);
		this.unplacable.add(main.getItems().canvas);
		this.unplacable.add(main.getItems().aluminiumRod);
		this.unplacable.add(main.getItems().capacitor);
		this.unplacable.add(main.getItems().circuitBoard);
		this.unplacable.add(main.getItems().advancedCircuitBoard);
		this.unplacable.add(main.getItems().surgeProofWire);
		this.unplacable.add(main.getItems().energizedWire);
		this.unplacable.add(main.getItems().compressedTank);
		this.unplacable.add(main.getItems().CO2Scrubber);
		this.unplacable.add(main.getItems().plastic);
		this.unplacable.add(main.getItems().coolantCell);
		this.unplacable.add(main.getItems().aluminiumAlloyNugget);
		this.unplacable.add(main.getItems().palladiumNugget);
		this.unplacable.add(main.getItems().titaniumNugget);
		this.unplacable.add(main.getItems().reinforcedAluminiumAlloyNugget);
		this.unplacable.add(main.getItems().reinforcedPalladiumNugget);
		this.unplacable.add(main.getItems().wrench);
		this.unplacable.add(main.getItems().leadIngot);
		this.unplacable.add(main.getItems().leadNugget);
		this.unplacable.add(main.getItems().rawLead);
		this.unplacable.add(main.getItems().debugWand);
		this.unplacable.add(main.getItems().cheatGuide);
		this.unplacable.add(main.getItems().spaceGuide);
		this.unplacable.add(main.getItems().infiniteBattery);
		this.unplacable.add(main.getItems().handheldTeleporter);
		this.unplacable.add(main.getItems().portableWorkbench);
		this.unplacable.add(main.getItems().portableEnderChest);
		this.unplacable.add(main.getItems().ironDust);
		this.unplacable.add(main.getItems().goldDust);
		this.unplacable.add(main.getItems().copperDust);
		this.unplacable.add(main.getItems().titaniumDust);
		this.unplacable.add(main.getItems().aluminiumAlloyDust);
		this.unplacable.add(main.getItems().palladiumDust);
		this.unplacable.add(main.getItems().leadDust);
		this.unplacable.add(main.getItems().parachute);
		this.unplacable.add(main.getItems().wheel);
		this.unplacable.add(main.getItems().antenna);
		this.unplacable.add(main.getItems().fuelBucket);
		this.unplacable.add(main.getItems().portableGenerator);
        
    }
    
    private boolean isUnplacable(ItemStack item) {
    	// Treats a missing stack as placeable. attemptPlace has already returned on a null item in
    	// hand before it gets here.
    	if (item == null) return false;
    	
    	// Linear scan using isSimilar, which compares type and meta but ignores amount. For
    	// example, a held stack of 64 titanium ingots still matches the stored single ingot.
    	for (ItemStack i : this.unplacable) {
    		if (i.isSimilar(item)) {
    			return true;
    		}
    	}
    	return false;
    }

    public void attemptPlace(Main main, BlockPlaceEvent event) {
        // Nothing is known about an empty hand, so the event is left untouched.
        if (event.getItemInHand() == null) return;

        ItemStack stack = event.getItemInHand();
        
        // Cancels without returning, so the protection check and the dispatch chain below still
        // run. Nothing in this method clears the cancel afterwards.
        if (isUnplacable(stack)) {
        	event.setCancelled(true);
        }
        
        // The non-short-circuit & means both the protection query and the permission query always
        // run. Placement is refused only when protection denies and the player lacks REGIONBYPASS.
        // For example, canPlace false with bypass true gives false & !true, so placement
        // continues.
        if (!ProtectionManager.canPlace(main, event.getBlock().getLocation(), event.getPlayer()) & !PermissionManager.hasPermission(event.getPlayer(), Permissible.REGIONBYPASS)) {
        	event.setCancelled(true);
        	return;
        }
        
        // Machine items are tested before every other kind. A stack that is a machine item is
        // handled here even if it would also match a later isSimilar branch.
        if (SpaceStack.isMachineItem(main, stack)) {
        	// The block clicked against, not the new block, is passed in. Placing a machine onto
        	// an existing plugin block whose GUI the player could open is therefore refused.
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// Stays null when the stack is a machine item but carries none of the tags below. In
        	// that case the network manager is never called and this method does not cancel the
        	// event.
        	Machine machine = null;
        	// Tags are tested in this fixed order and the first match wins. Each machine is built
        	// at the placed block's location, with zero for its numeric arguments and false for
        	// its flag.
        	if (SpaceStack.hasNBT(main, stack, "smallEnergyCluster", "spaceRecipeManager")) {
        		machine = new Small(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "mediumEnergyCluster", "spaceRecipeManager")) {
            	machine = new Medium(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "largeEnergyCluster", "spaceRecipeManager")) {
            	machine = new Large(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "oxygenCollector", "spaceRecipeManager")) {
                machine = new OxygenCollector(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "infiniteCluster", "spaceRecipeManager")) {
            	machine = new Infinite(main, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "oxygenBubbleDistributor", "spaceRecipeManager")) {
            	machine = new OxygenBubbleDistributor(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "electronBeltGenerator", "spaceRecipeManager")) {
            	machine = new ElectronBeltGenerator(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "wirelessChargingStation", "spaceRecipeManager")) {
            	machine = new WirelessChargingStation(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "chargingStation", "spaceRecipeManager")) {
            	machine = new ChargingStation(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "tankRefiller", "spaceRecipeManager")) {
            	machine = new TankRefiller(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "coalGenerator", "spaceRecipeManager")) {
            	machine = new CoalGenerator(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "bioReactor", "spaceRecipeManager")) {
            	machine = new BioReactor(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "geothermalGenerator", "spaceRecipeManager")) {
            	machine = new GeothermalGenerator(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "nuclearReactor", "spaceRecipeManager")) {
            	machine = new NuclearReactor(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "coolantUnit", "spaceRecipeManager")) {
            	machine = new CoolantUnit(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "electrolyticCondenser", "spaceRecipeManager")) {
            	machine = new ElectrolyticCondenser(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "smallOxygenCluster", "spaceRecipeManager")) {
            	machine = new SmallOxygen(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "mediumOxygenCluster", "spaceRecipeManager")) {
            	machine = new MediumOxygen(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "largeOxygenCluster", "spaceRecipeManager")) {
            	machine = new LargeOxygen(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "smallCoolantCluster", "spaceRecipeManager")) {
            	machine = new SmallCoolant(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "mediumCoolantCluster", "spaceRecipeManager")) {
            	machine = new MediumCoolant(main, 0, event.getBlock().getLocation(), false);
            } else if (SpaceStack.hasNBT(main, stack, "largeCoolantCluster", "spaceRecipeManager")) {
            	machine = new LargeCoolant(main, 0, event.getBlock().getLocation(), false);
            	
            } else if (SpaceStack.hasNBT(main, stack, "artificialGravityGenerator", "spaceRecipeManager")) {
            	machine = new ArtificialGravityGenerator(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "refinery", "spaceRecipeManager")) {
            	machine = new Refinery(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "forcefieldGenerator", "spaceRecipeManager")) {
            	machine = new ForcefieldGenerator(main, event.getBlock().getLocation(), 0, false);
            	// When Repel-Within is enabled, the placing player is registered with the new
            	// generator, so the forcefield will not immediately push its owner out.
            	if (main.getConfig().getBoolean("Variables.Energy.Machines.Forcefield-Generator.Repel-Within")) {
            		ForcefieldUtils.addPlayer(machine, event.getPlayer());
            	}
            	// Sets the initial state from configuration. For example, Inactive-When-Placed
            	// true gives setActive(false), and the generator starts switched off.
            	machine.setActive(!main.getConfig().getBoolean("Variables.Energy.Machines.Forcefield-Generator.Inactive-When-Placed"));
            } else if (SpaceStack.hasNBT(main, stack, "solarPanel", "spaceRecipeManager")) {
            	machine = new SolarPanel(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "advancedSolarPanel", "spaceRecipeManager")) {
            	machine = new AdvancedSolarPanel(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "quantumSolarPanel", "spaceRecipeManager")) {
            	machine = new QuantumSolarPanel(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "blockBreaker", "spaceRecipeManager")) {
            	machine = new BlockBreaker(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "blockPlacer", "spaceRecipeManager")) {
            	machine = new BlockPlacer(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "electricFurnace", "spaceRecipeManager")) {
            	machine = new ElectricFurnace(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "pulverizer", "spaceRecipeManager")) {
            	machine = new Pulverizer(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "enchanter", "spaceRecipeManager")) {
            	machine = new Enchanter(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "disenchanter", "spaceRecipeManager")) {
            	machine = new Disenchanter(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "electricArcFurnace", "spaceRecipeManager")) {
            	machine = new ElectricArcFurnace(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "airConditioner", "spaceRecipeManager")) {
            	machine = new AirConditioner(main, event.getBlock().getLocation(), 0, 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "chargePad", "spaceRecipeManager")) {
            	machine = new ChargePad(main, event.getBlock().getLocation(), 0, false);
            } else if (SpaceStack.hasNBT(main, stack, "teleporter", "spaceRecipeManager")) {
            	machine = new Teleporter(main, event.getBlock().getLocation(), 0, false);
            }
        	
        	// Hands the stack, the event and the machine to the network manager, which takes over
        	// joining the machine to a network. Conduits use the same call with a null machine.
        	if (machine != null) {
        		main.getNetworkManager().attemptPlace(stack, event, machine);
        	}
        	
        } else if (stack.isSimilar(main.getItems().conduit) | stack.isSimilar(main.getItems().sealedConduit)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// A null machine tells the shared network placement call that a conduit, not a
        	// machine, is being placed.
        	main.getNetworkManager().attemptPlace(stack, event, null);
        } else if (SpaceStack.hasNBT(main, stack, "rocket", "spaceRecipeManager")) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
            // The rocket manager receives the whole event and decides what becomes of the placed
            // block.
            rocketManager.attemptPlaceRocket(main, event);
        } else if (VehicleManager.isVehicle(stack)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// Vehicle placement goes to the static VehicleManager. No instance of it is kept in
        	// this class.
        	VehicleManager.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().chair)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// The chair handler receives the event only after the clicked-against block passed
        	// shouldDenyPlace.
        	chair.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_white)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_orange)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_magenta)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_light_blue)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_yellow)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_lime)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_pink)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_gray)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_light_gray)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_cyan)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_purple)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_brown)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_green)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_red)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_black)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().elevator_blue)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	elevator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().trashCan)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// From here on, each custom block stack goes through the same guard and then the
        	// attemptPlace of its own handler field.
        	trashCan.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().titaniumWorkbench)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	titaniumWorkbench.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().titaniumBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	titaniumBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().leadBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	leadBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().palladiumBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	palladiumBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().reinforcedPalladiumBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	reinforcedPalladiumBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().aluminiumAlloyBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	aluminiumAlloyBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().reinforcedAluminiumAlloyBlock)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	reinforcedAluminiumAlloyBlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().palladiumBarrel)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	palladiumBarrel.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().aluminiumAlloyBarrel)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	aluminiumAlloyBarrel.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().titaniumBarrel)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	titaniumBarrel.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().modularWorkbench)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	modularWorkbench.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().quantumWorkbench)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	quantumWorkbench.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().suitFabricator)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	suitFabricator.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().airlockDoor)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	airlock.attemptPlace(main, event);
        } else if (stack.isSimilar(main.getItems().nuclearWarhead)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// When the warhead feature is disabled in configuration, the placement is simply
        	// cancelled without any message.
        	if (main.getConfig().getBoolean("Variables.Radiation.Nuclear-Warhead.Enabled")) {
        		// A blacklisted world cancels the placement and sends the configured language
        		// message, with colour codes translated, after the plugin prefix.
        		if (isNuclearBlacklisted(main, event.getBlock().getWorld())) {
        			event.setCancelled(true);
        			event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.World-Blacklisted")));
        		} else {
        			// The deploy call receives the player, the block location and the event. The
        			// placed block is then set to air, so no block stays behind even though the
        			// event itself is not cancelled.
        			radiationManager.deployNuclearWarhead(event.getPlayer(), event.getBlock().getLocation(), event);
                	event.getBlock().setType(XMaterial.AIR.parseMaterial());
        		}
        	} else {
        		event.setCancelled(true);
        	}
        } else if (main.getItems().getFlags().isFlag(stack)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// The handler runs while the placed block still exists. Only afterwards is the block
        	// replaced with air, leaving just what the handler created.
        	flag.attemptPlace(main, event);
        	event.getBlock().setType(XMaterial.AIR.parseMaterial());
        } else if (stack.isSimilar(main.getItems().printer)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// Same order as for flags: the handler first, then the placed block is cleared to air.
        	printer.attemptPlace(main, event);
        	event.getBlock().setType(XMaterial.AIR.parseMaterial());
        } else if (stack.isSimilar(main.getItems().atomiser)) {
        	if (shouldDenyPlace(event.getPlayer(), event.getBlockAgainst(), main)) {
        		event.setCancelled(true);
        		return;
        	}
        	// The atomiser follows the same place-then-clear-to-air order as the printer and the
        	// flag.
        	atomiser.attemptPlace(main, event);
        	event.getBlock().setType(XMaterial.AIR.parseMaterial());
        }
    }
    
    /**
     * Compares each configured world name with the world's name, ignoring case. For example, a
     * list containing "World_Nether" matches a world named "world_nether". An empty or missing
     * list never matches.
     */
    private boolean isNuclearBlacklisted(Main main, World world) {
    	for (String w : main.getConfig().getStringList("Variables.Radiation.Nuclear-Warhead.Blacklist-Worlds")) {
    		if (w.equalsIgnoreCase(world.getName())) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Returns true when the player may not build at the block. Otherwise it returns true only when
     * the block is a plugin block and canOpenGUI allows interaction. For example, a player holding
     * a machine item, not sneaking, clicks a trash can barrier: canOpenGUI is true and
     * isSpaceBlock is true, so placement is denied. Sneaking makes canOpenGUI false and allows it.
     */
    private boolean shouldDenyPlace(Player player, Block block, Main main) {
    	// The protection query and the permission query both always run because of the
    	// non-short-circuit &. A build denial is overridden only by REGIONBYPASS.
    	boolean cannotBuild = !ProtectionManager.canPlace(main, block.getLocation(), player) & !PermissionManager.hasPermission(player, Permissible.REGIONBYPASS);
    	if (cannotBuild) return true;
    	boolean canOpen = canOpenGUI(main, player, block);
    	boolean isSpaceBlock = isSpaceBlock(main, block);
    	// Both calls always run. canOpenGUI also makes its own ProtectionManager.canInteract query
    	// on the same block.
    	return canOpen & isSpaceBlock;
    }
    
    /**
     * Expects a non-null clicked block, which the left-click path in attemptInteract guarantees.
     * Returns true only if protection, or REGIONBYPASS, allows breaking and the block is not
     * occupied.
     */
    private boolean canBreak(Main main, PlayerInteractEvent event) {
    	boolean playerCanBreak =  ProtectionManager.canBreak(main, event.getClickedBlock().getLocation(), event.getPlayer());
    	// A protection denial returns false without cancelling, so the event keeps whatever state
    	// it already had.
    	if (!playerCanBreak & !PermissionManager.hasPermission(event.getPlayer(), Permissible.REGIONBYPASS)) {
			return false;
		} else {
			// Asks the occupation manager about the clicked block. An occupied block cancels the
			// event here, as a side effect of what looks like a plain check.
			boolean occupied = main.getOccupationManager().isOccupied(event.getClickedBlock().getLocation().getBlock());
			if (occupied) {
				event.setCancelled(true);
				return false;
			} else {
				return true;
			}
		}
    }
    
    /**
     * Recognises plugin blocks only when the block is a barrier with an armor stand found at its
     * location. The stand must carry one of thirteen custom names, or a helmet that is a machine
     * item.
     */
    private boolean isSpaceBlock(Main main, Block block) {
    	// Any other block type returns false at once, so conduits on structure void never count
    	// here.
    	if (block.getType().equals(XMaterial.BARRIER.parseMaterial())) {
    		ArmorStand as = utils.getStandAtLocation(block.getLocation());
    		if (as != null) {
    			if (as.getCustomName() != null) {
    				String name = as.getCustomName();
    				// Elevator, Chair, Flag and the ore-block stand names are not in this list, so
    				// this check alone does not block placing against them. The | chain evaluates
    				// every comparison.
    				if (name.equals("Rocket")
    					|
    					name.equals("SpaceVehicle")
    					|
    					name.equals("Trashcan")
    					|
    					name.equals("TitaniumWorkbench")
    					|
    					name.equals("PalladiumBarrel")
    					|
    					name.equals("TitaniumBarrel")
    					|
    					name.equals("AluminiumAlloyBarrel")
    					|
    					name.equals("ModularWorkbench")
    					|
    					name.equals("AirLockDoor")
    					|
    					name.equals("QuantumWorkbench")
    					|
    					name.equals("SuitFabricator")
    					|
    					name.equals("Printer")
    					|
    					name.equals("Atomiser")) {
    					return true;
    				} else if (as.getEquipment().getHelmet() != null) {
    					if (SpaceStack.isMachineItem(main, as.getEquipment().getHelmet())) {
    						return true;
    					}
    				}
    			}
    		}
    	}
    	return false;
    }

    // Breaking placed stands by attacking them
    public void attemptBreak(Main main, EntityDamageByEntityEvent event) {
        // Only direct melee hits count. Projectile and other damage causes are ignored here.
        if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) {
            // Both casts below are safe only because of these two instanceof checks.
            if (event.getDamager() instanceof Player && event.getEntity() instanceof ArmorStand) {
                ArmorStand stand = (ArmorStand) event.getEntity();
                Player player = (Player) event.getDamager();
                
                // Enters for any named stand, or for any stand while the player holds the debug
                // wand. The | operator evaluates both sides.
                if (stand.getCustomName() != null | debugManager.isHoldingWand(main, player)) {
                	// The debug wand takes priority, and the return skips all the name dispatch
                	// below.
                	if (debugManager.isHoldingWand(main, player)) {
                		debugManager.attemptRemove(main, event);
                		return;
                	} else {
                		// For every named stand, the network manager's removal is tried first,
                		// before and independent of the name branches below. Any exception from
                		// the protection check or the removal is discarded and dispatch continues.
                		try {
                			boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                    		// Removal is allowed if either protection or REGIONBYPASS permits it.
                    		// Otherwise the cancel keeps the stand from taking damage.
                    		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                    			main.getNetworkManager().attemptRemove(player, stand);
                    		} else {
                    			event.setCancelled(true);
                    		}
                		} catch (Exception e) {}
                	}
                	
                    // The custom name is non-null here because the wand case has already returned.
                    // Each branch repeats the same protection check and cancels on denial.
                    if (stand.getCustomName().equals("Rocket")) {
                    	// Rockets are broken through the rocket manager, which receives the player
                    	// and the stand rather than the event.
                    	boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			rocketManager.attemptBreakRocket(main, player, stand);
                		} else {
                			event.setCancelled(true);
                		}
                    } else if (stand.getCustomName().equals("SpaceVehicle")) {
                    	// Vehicles are broken by the static VehicleManager using the damaged
                    	// entity.
                    	boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			VehicleManager.attemptBreak(player, event.getEntity());
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Elevator")) {
                		// Elevators placed in any colour share this one stand name and this one
                		// handler.
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			elevator.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Chair")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			chair.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("AirLockDoor") | stand.getCustomName().equals("AirLockDoorMoving")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			airlock.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Trashcan")) {
                		// The remaining branches repeat the same pattern for each named block
                		// handler: check permission, then call its attemptBreak with the event, or
                		// cancel.
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			trashCan.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("TitaniumWorkbench")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			titaniumWorkbench.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("PalladiumBarrel")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			palladiumBarrel.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("AluminiumAlloyBarrel")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			aluminiumAlloyBarrel.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("TitaniumBarrel")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			titaniumBarrel.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("ModularWorkbench")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			modularWorkbench.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("QuantumWorkbench")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			quantumWorkbench.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("SuitFabricator")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			suitFabricator.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Flag")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			flag.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Printer")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			printer.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	} else if (stand.getCustomName().equals("Atomiser")) {
                		boolean playerCanBreak = ProtectionManager.canBreak(main, event.getEntity().getLocation(), player);
                		if (playerCanBreak | PermissionManager.hasPermission(player, Permissible.REGIONBYPASS)) {
                			atomiser.attemptBreak(main, event);
                		} else {
                			event.setCancelled(true);
                		}
                	}
                }
            }
        }
    }

    public void attemptInteract(Main main, PlayerInteractAtEntityEvent event) {
        // Non-stand entities are ignored entirely.
        if (event.getRightClicked() instanceof ArmorStand) {
        	// As in attemptBreak, unnamed stands are handled only while the debug wand is held,
        	// and the wand sends the event to the debug manager instead.
        	if (event.getRightClicked().getCustomName() != null | debugManager.isHoldingWand(main, event.getPlayer())) {
        		if (debugManager.isHoldingWand(main, event.getPlayer())) {
        			debugManager.attemptInteract(main, event);
        		} else {
        			ArmorStand stand = (ArmorStand) event.getRightClicked();
                    // Floors the stand's position to its block. For example, a stand at 10.5, 64,
                    // -3.5 gives the block location 10, 64, -4, which is the key for the network
                    // and machine lookups.
                    Location location = event.getRightClicked().getLocation().getBlock().getLocation();
                    // Right-clicks are refused when interaction protection denies and the player
                    // lacks REGIONBYPASS.
                    boolean cannotInteract = !ProtectionManager.canInteract(main, location, event.getPlayer()) & !PermissionManager.hasPermission(event.getPlayer(), Permissible.REGIONBYPASS);
                    if (cannotInteract) {
                    	event.setCancelled(true);
                    	return;
                    }
                    // A network at this block means the stand belongs to the energy system. The
                    // event is cancelled even when no machine is found at the exact location.
                    EnergyNetwork network = utils.getNetworkByBlock(main.getNetworkManager().getNetworks(), location.getBlock());
                    if (network != null) {
                        event.setCancelled(true);
                        Machine machine = utils.getMachineAtLocation(network, location);
                        if (machine != null) {
                            // Machines with an inventory open their own GUI. A machine whose
                            // maximum energy is exactly 1 gets a DynamicGUI with both flags false.
                            // Any other machine, for example one with maximum energy 1000, gets
                            // both flags true.
                            if (machine.hasInventory()) {
                                machine.openGUI(main, event.getPlayer(), location);
                            } else if (machine.getMaxEnergy() == 1) {
                                new DynamicGUI(main, machine, event.getPlayer(), utils, false, false);
                            } else {
                                new DynamicGUI(main, machine, event.getPlayer(), utils, true, true);
                            }
                        } else if (stand.getLocation().getBlock().getType().equals(XMaterial.STRUCTURE_VOID.parseMaterial()) & main.getConfig().getBoolean("Variables.Energy.Conduits-Use-Reduced-Hitboxes")) {
                    		if (stand.getLocation().getBlock().hasMetadata("conduit")) {
                    			if (event.getPlayer().getInventory().getItemInMainHand() != null) {
                    				if (event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().conduit)) {
                    					// Traces up to 3 blocks from the player to find which face
                    					// of the conduit block was aimed at.
                    					RayTraceResult result = TracingUtils.traceBlocks(event.getPlayer(), 3);
                        				if (result != null && result.getHitBlock() != null && result.getHitBlockFace() != null) {
                        					// The traced block must be the stand's own block, so
                        					// aiming past the conduit at another block adds
                        					// nothing.
                        					if (result.getHitBlock().equals(stand.getLocation().getBlock())) {
                        						// The neighbour on the hit face is checked as the
                        						// target. Protection and the plugin-block test
                        						// therefore apply to the block that would receive
                        						// the new conduit.
                        						boolean cannotPlace = shouldDenyPlace(event.getPlayer(), stand.getLocation().getBlock().getRelative(result.getHitBlockFace()), main);
                        						if (cannotPlace) {
                        							event.setCancelled(true);
                        						} else {
                        							// A conduit is placed only into air. An occupied
                        							// neighbour leaves the event uncancelled and does
                        							// nothing.
                        							if (stand.getLocation().getBlock().getRelative(result.getHitBlockFace()).getType().equals(XMaterial.AIR.parseMaterial())) {
                        								main.getNetworkManager().placeConduit(event.getPlayer(), stand.getLocation().getBlock().getRelative(result.getHitBlockFace()), event.getPlayer().getInventory().getItemInMainHand());
                        							}
                        						}
                        					}
                        				}
                    				}
                    			}
                    		}
                        }
                    } else if (stand.getCustomName().equals("Rocket")) {
                    	// Sneaking opens the fuel GUI. A plain right-click goes to the rocket's
                    	// click handling.
                    	if (event.getPlayer().isSneaking()) {
                    		rocketManager.openFuelGUI(main, event.getPlayer(), stand);
                    	} else {
                    		rocketManager.attemptClickRocket(main, event);
                    	}
                    } else if (stand.getCustomName().equals("SpaceVehicle")) {
                    	VehicleManager.attemptClick(event);
                    } else if (stand.getCustomName().equals("Elevator")) {
                    	elevator.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("Chair")) {
                    	chair.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("TitaniumWorkbench")) {
                    	titaniumWorkbench.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("AluminiumAlloyBlock")) {
                    	aluminiumAlloyBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("ReinforcedAluminiumAlloyBlock")) {
                    	reinforcedAluminiumAlloyBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("PalladiumBlock")) {
                    	palladiumBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("ReinforcedPalladiumBlock")) {
                    	reinforcedPalladiumBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("TitaniumBlock")) {
                    	titaniumBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("LeadBlock")) {
                    	leadBlock.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("PalladiumBarrel")) {
                    	palladiumBarrel.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("AluminiumAlloyBarrel")) {
                    	aluminiumAlloyBarrel.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("TitaniumBarrel")) {
                    	titaniumBarrel.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("ModularWorkbench")) {
                    	modularWorkbench.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("QuantumWorkbench")) {
                    	quantumWorkbench.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("SuitFabricator")) {
                    	suitFabricator.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("Flag")) {
                    	flag.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("Printer")) {
                    	printer.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("Atomiser")) {
                    	atomiser.attemptClickStand(main, event);
                    } else if (stand.getCustomName().equals("AirLockDoor") | stand.getCustomName().equals("AirLockDoorMoving")) {
                    	airlock.attemptClickStand(main, event);
                    } else {
                    	// Any named stand not matched above is offered to the radiation manager as
                    	// the final fallback.
                    	radiationManager.attemptClickStand(event);
                    }
        		}
        	}
        }
    }

    public void attemptInteract(Main main, PlayerInteractEvent event) {
    	// The lightsaber toggle runs for every interact event, from either hand and for any
    	// action, before any filtering.
    	main.getLightsaberManager().attemptToggle(main, event);
    	
        // Bukkit can fire this event once per hand, so all handling below is limited to the
        // main-hand event.
        if (event.getHand() == EquipmentSlot.HAND) {
            if (event.getPlayer().getInventory().getItemInMainHand() != null) {
                // The modular controller opens its interface and cancels the event. The return
                // skips every block handler, even when a block was clicked.
                if (event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().modularController)) {
                	modularWorkbench.attemptOpenController(main, event);
                    event.setCancelled(true);
                    return;
                } else if (event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().iodinePill)) {
                	radiationManager.attemptUseIodine(main, event);
                } 
            }
            
            // Clicks in the air carry no clicked block, so nothing below runs for them.
            if (event.getClickedBlock() != null) {
            	// When GUI interaction is allowed, every block handler receives the same event in
            	// this fixed order, for any action that has a clicked block, including left
            	// clicks.
            	if (canOpenGUI(main, event.getPlayer(), event.getClickedBlock())) {
            		trashCan.attemptClick(main, event);
            		titaniumWorkbench.attemptClick(main, event);
            		palladiumBarrel.attemptClick(main, event);
            		aluminiumAlloyBarrel.attemptClick(main, event);
            		titaniumBarrel.attemptClick(main, event);
            		modularWorkbench.attemptClick(main, event);
            		quantumWorkbench.attemptClick(main, event);
            		suitFabricator.attemptClick(main, event);
            		elevator.attemptClick(main, event);
            		flag.attemptClick(main, event);
            		printer.attemptClick(main, event);
            		atomiser.attemptClick(main, event);
            		airlock.attemptClick(event);
            	}
                // Only barrier blocks, and structure-void conduit blocks when reduced hitboxes are
                // enabled, reach the machine and conduit logic. The | and & operators evaluate
                // every operand.
                if (event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial()) | (main.getConfig().getBoolean("Variables.Energy.Conduits-Use-Reduced-Hitboxes") & event.getClickedBlock().getType().equals(XMaterial.STRUCTURE_VOID.parseMaterial()))) {
                    if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    	if (event.getPlayer().getInventory().getItemInMainHand() != null) {
                    		// Holding a conduit, a sealed conduit or a machine item changes what a
                    		// right-click does on these blocks.
                    		if (event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().conduit) | event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().sealedConduit) | SpaceStack.isMachineItem(main, event.getPlayer().getInventory().getItemInMainHand())) {
                    			if (main.getConfig().getBoolean("Variables.Energy.Conduits-Use-Reduced-Hitboxes") & event.getClickedBlock().getType().equals(XMaterial.STRUCTURE_VOID.parseMaterial())) {
                        			// Only plain conduits extend from a reduced-hitbox conduit. A
                        			// sealed conduit or a machine item held against structure void
                        			// falls through to the GUI code below.
                        			if (event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().conduit)) {
                        				// The neighbour on the clicked face is the target. It is
                        				// checked as the block to build in, and a denial cancels
                        				// the event.
                        				boolean cannotPlace = shouldDenyPlace(event.getPlayer(), event.getClickedBlock().getRelative(event.getBlockFace()), main);
                        				if (cannotPlace) {
                        					event.setCancelled(true);
                        					return;
                        				} else {
                        					// A conduit is placed only into air. Any other
                        					// neighbour returns without cancelling.
                        					if (event.getClickedBlock().getRelative(event.getBlockFace()).getType().equals(XMaterial.AIR.parseMaterial())) {
                        						main.getNetworkManager().placeConduit(event.getPlayer(), event.getClickedBlock().getRelative(event.getBlockFace()), event.getPlayer().getInventory().getItemInMainHand());
                        					} else {
                        						return;
                        					}
                        				}
                        			}
                    			} else {
                    				// On a barrier, these items skip GUI opening and return
                    				// without cancelling, so the event continues unchanged.
                    				return;
                    			}
                    		}
                    	}
                        
                        // Sneaking with a non-air item, or lacking interaction rights, stops the
                        // GUI from opening here.
                        boolean canOpenGUI = canOpenGUI(main, event.getPlayer(), event.getClickedBlock());
                        
                        if (!canOpenGUI) return;
                        
                        // With energy disabled in configuration, right-clicks on machine blocks
                        // open nothing.
                        if (main.getConfig().getBoolean("Variables.Energy.Enabled")) {
                            // Calling setCancelled(true) on this event sets useInteractedBlock to
                            // DENY. A cancel by an earlier handler in this call, or by another
                            // listener, therefore stops the machine GUI from opening.
                            if (event.useInteractedBlock().equals(Event.Result.DENY)) return;
                            EnergyNetwork network = utils.getNetworkByBlock(main.getNetworkManager().getNetworks(), event.getClickedBlock().getLocation().getBlock());
                            if (network != null) {
                                // Cancels as soon as a network is found, before the machine
                                // lookup, just as in the armor-stand overload.
                                event.setCancelled(true);
                                Machine machine = utils.getMachineAtLocation(network, event.getClickedBlock().getLocation());
                                if (machine != null) {
                                	// Uses the same GUI selection as the stand click: an inventory
                                	// GUI first, then a DynamicGUI whose flags depend on whether
                                	// maximum energy equals 1.
                                	if (machine.hasInventory()) {
                                		machine.openGUI(main, event.getPlayer(), event.getClickedBlock().getLocation());
                                	} else if (machine.getMaxEnergy() == 1) {
                                        new DynamicGUI(main, machine, event.getPlayer(), utils, false, false);
                                    } else {
                                        new DynamicGUI(main, machine, event.getPlayer(), utils, true, true);
                                    }
                                }
                            }
                        }
                    } else if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                        // A network at the block means a machine or conduit is being hit. The
                        // cancel keeps the barrier from being broken directly, and removal goes
                        // through the stand instead.
                        if (utils.getNetworkByBlock(main.getNetworkManager().getNetworks(), event.getClickedBlock().getLocation().getBlock()) != null) {
                            event.setCancelled(true);
                            ArmorStand machineStand = utils.getStandAtLocation(event.getClickedBlock().getLocation());
                            if (machineStand != null) {
                            	boolean playerCanBreak = ProtectionManager.canBreak(main, event.getClickedBlock().getLocation(), event.getPlayer());
                        		// The stand is removed only with break permission or REGIONBYPASS.
                        		if (playerCanBreak | PermissionManager.hasPermission(event.getPlayer(), Permissible.REGIONBYPASS)) {
                        			main.getNetworkManager().attemptRemove(event.getPlayer(), machineStand);
                        		} else {
                        			// Returning leaves the event cancelled, so a player without
                        			// permission can break neither the machine nor its block.
                        			return;
                        		}
                            }
                        } else {
                        	// canBreak cancels the event itself when the block is occupied. Then
                        	// every break handler receives the event in this order.
                        	if (canBreak(main, event)) {
                        		elevator.attemptBreak(main, event);
                        		trashCan.attemptBreak(main, event);
                        		titaniumWorkbench.attemptBreak(main, event);
                        		aluminiumAlloyBlock.attemptBreak(main, event);
                        		reinforcedAluminiumAlloyBlock.attemptBreak(main, event);
                        		palladiumBlock.attemptBreak(main, event);
                        		reinforcedPalladiumBlock.attemptBreak(main, event);
                        		titaniumBlock.attemptBreak(main, event);
                        		leadBlock.attemptBreak(main, event);
                        		palladiumBarrel.attemptBreak(main, event);
                        		aluminiumAlloyBarrel.attemptBreak(main, event);
                        		titaniumBarrel.attemptBreak(main, event);
                        		modularWorkbench.attemptBreak(main, event);
                        		quantumWorkbench.attemptBreak(main, event);
                        		suitFabricator.attemptBreak(main, event);
                        		flag.attemptBreak(main, event);
                        		printer.attemptBreak(main, event);
                        		atomiser.attemptBreak(main, event);
                        		airlock.attemptBreak(main, event);
                        	}
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Allows GUI interaction unless the player is sneaking while holding a non-air item, or
     * interaction protection denies without REGIONBYPASS. For example, sneaking with an empty hand
     * still returns true when interaction is allowed. Sneaking with a stone block returns false.
     */
    private boolean canOpenGUI(Main main, Player player, Block block) {
    	// Sneaking with an item in hand is the gesture that lets placement against a plugin block
    	// go ahead instead of opening its interface.
    	if (player.getInventory().getItemInMainHand() != null) {
    		if (!player.getInventory().getItemInMainHand().getType().equals(XMaterial.AIR.parseMaterial())) {
    			if (player.isSneaking()) {
    				return false;
    			}
    		}
    	}
    	// The protection query and the permission query both always run because of the
    	// non-short-circuit &.
    	boolean cannotInteract = !ProtectionManager.canInteract(main, block.getLocation(), player) & !PermissionManager.hasPermission(player, Permissible.REGIONBYPASS);
        if (cannotInteract) return false;
        return true;
    }
    
}
