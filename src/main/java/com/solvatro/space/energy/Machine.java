/*
 * Holds one machine's energy, oxygen and coolant stores, its network flags, its saved data values
 * and the slots it keeps items in, and works those items on each inventory tick. tickGUI picks a
 * routine by comparing the machine's name with each GUI title in lang.yml. The routine then moves
 * items between slots and changes the stores, returning true when the inventory should be saved. A
 * single unsaved progress counter is shared by whichever routine runs. openGUI installs the GUI
 * inventory as the stored one, and attemptClose saves it and forgets it when that GUI closes.
 */
package com.solvatro.space.energy;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.gui.DynamicGUI;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.TankManager;
import com.solvatro.space.utils.BioUtils;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.InventoryPlus;
import com.solvatro.space.utils.NBConstant;
import com.solvatro.space.utils.SpaceStackUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A machine of an energy network. Saved machines are loaded back as plain Machines, so the work a
 * machine does on its items lives here, chosen by its type (its GUI title, see isMachine).
 */
public class Machine {

	/*
	 * Work done per inventory tick
	 */
	private static final int COAL_TICKS = 40, COAL_RATE = 2;
	/**
	 * Constants give how many ticks an item lasts or takes, the energy produced per tick, and the
	 * cost per operation. For example, one coal burns 40 ticks at 2 energy a tick, 80 energy in
	 * all.
	 */
	private static final int LAVA_TICKS = 100, MAGMA_TICKS = 25, GEOTHERMAL_RATE = 3;
	/**
	 * BIO_RATE is both the energy per tick and the divisor that turns an item's bio value into
	 * burn ticks.
	 */
	private static final int BIO_RATE = 2;
	/**
	 * One uranium dust burns 200 ticks, and each tick turns 1 coolant into 10 energy, so a dust
	 * yields up to 2000 energy for 200 coolant.
	 */
	private static final int URANIUM_TICKS = 200, NUCLEAR_RATE = 10, NUCLEAR_COOLANT = 1;
	/**
	 * The most the charging station, tank refiller, coolant unit and condenser move in one tick.
	 */
	private static final int CHARGE_RATE = 5, OXYGEN_RATE = 5, COOLANT_RATE = 10;
	/**
	 * The electric furnace pays 2 energy a tick over 10 ticks, which is 20 per item.
	 */
	private static final int FURNACE_TICKS = 10, FURNACE_COST = 2;
	/**
	 * The arc furnace is faster but costs the same per item: 5 energy a tick over 4 ticks, also 20
	 * per item.
	 */
	private static final int ARC_FURNACE_TICKS = 4, ARC_FURNACE_COST = 5;
	/**
	 * Pulverizing takes 10 ticks at 3 energy each, and always yields 2 of the result whatever the
	 * recipe's own amount.
	 */
	private static final int PULVERIZER_TICKS = 10, PULVERIZER_COST = 3, PULVERIZER_AMOUNT = 2;
	/**
	 * Charged once per enchanting or disenchanting, not per tick.
	 */
	private static final int ENCHANT_COST = 200;
	/**
	 * Placing takes 10 ticks, but the 10 energy is paid only once, when the block is placed.
	 */
	private static final int PLACER_TICKS = 10, PLACER_COST = 10;
	/**
	 * In the refinery, a lava bucket adds 100 fuel for 50 energy and 20 coolant, and 100 fuel
	 * fills one bucket.
	 */
	private static final int LAVA_FUEL = 100, LAVA_ENERGY = 50, LAVA_COOLANT = 20, BUCKET_FUEL = 100;
	
	/**
	 * May be null, in which case isMachine is false for every key and tickGUI does nothing.
	 */
	private String name;
	
	/**
	 * The setters do not clamp to the maxima; only the tick routines cap what they add.
	 */
	private int energy, maxEnergy;
	private int oxygen, maxOxygen;
	private int coolant, maxCoolant;
	
	private Location location;
	
	private boolean active, showHologram;
	private boolean emitsOxygen, emitsEnergy, emitsCoolant;
	/**
	 * Once set it cannot be unset, and it lets tickGUI run even while the machine is inactive.
	 */
	private boolean cluster = false;
	
	private String dataString;
	/**
	 * -1 means no value (see hasDataInt). The refinery keeps its fuel count here.
	 */
	private int dataInt;
	/**
	 * Stays null when the machine is built without it.
	 */
	private Boolean showParticles;
	
	/**
	 * attemptClose ignores machines whose hasInventory is false. inventoryOpen widens which closed
	 * inventory counts as this machine's.
	 */
	private boolean hasInventory = false, inventoryOpen = false, requiresUpdate = false;
	/**
	 * The GUI slot numbers that openGUI copies from the stored inventory into the GUI.
	 */
	private ArrayList<Integer> slots = new ArrayList<Integer>();
	
	// Not saved: the GUI inventory opened through openGUI, and the progress of the current item
	private Inventory gui;
	/**
	 * Generators count this down while burning; processors and the block placer count it up while
	 * working. It starts at 0 for each new Machine object.
	 */
	private int progress = 0;
	
	public Machine(String name, int energy, int maxEnergy, int oxygen, int maxOxygen, int coolant, int maxCoolant, Location location,
			boolean active, boolean showHologram, boolean emitsOxygen, boolean emitsEnergy, boolean emitsCoolant, String dataString, int dataInt) {
		// Leaves showParticles null.
		this(name, energy, maxEnergy, oxygen, maxOxygen, coolant, maxCoolant, location, active, showHologram, emitsOxygen, emitsEnergy, emitsCoolant, dataString, dataInt, null);
	}
	
	public Machine(String name, int energy, int maxEnergy, int oxygen, int maxOxygen, int coolant, int maxCoolant, Location location,
			boolean active, boolean showHologram, boolean emitsOxygen, boolean emitsEnergy, boolean emitsCoolant, String dataString, int dataInt, Boolean showParticles) {
		// The name is the GUI title with its colours, as isMachine compares it
		this.name = name == null ? null : ChatColor.translateAlternateColorCodes('&', name);
		this.energy = energy;
		this.maxEnergy = maxEnergy;
		this.oxygen = oxygen;
		this.maxOxygen = maxOxygen;
		this.coolant = coolant;
		this.maxCoolant = maxCoolant;
		this.location = location;
		this.active = active;
		this.showHologram = showHologram;
		this.emitsOxygen = emitsOxygen;
		this.emitsEnergy = emitsEnergy;
		this.emitsCoolant = emitsCoolant;
		this.dataString = dataString;
		this.dataInt = dataInt;
		this.showParticles = showParticles;
	}
	
	/*
	 * Identity
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param key The machine key of the lang file, as in Machines.[key].GUI-Title
	 * @return Whether this machine is of that type
	 */
	public boolean isMachine(Main main, String key) {
		// The title is looked up on every call, so after lang.yml changes, machines named with the
		// old title stop matching. Both sides are colour-translated alike, so "&6" in lang.yml
		// matches a name given with "&6".
		String title = Lang.getFile(main).getString("Machines." + key + ".GUI-Title");
		// An unknown key (null title) or a nameless machine gives false.
		if (title == null || name == null) {
			return false;
		}
		return name.equals(ChatColor.translateAlternateColorCodes('&', title));
	}
	
	public Location getLocation() {
		return location;
	}
	
	/*
	 * Stores
	 */
	public int getEnergy() {
		return energy;
	}
	
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	
	public int getMaxEnergy() {
		return maxEnergy;
	}
	
	public int getOxygen() {
		return oxygen;
	}
	
	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}
	
	public int getMaxOxygen() {
		return maxOxygen;
	}
	
	public int getCoolant() {
		return coolant;
	}
	
	public void setCoolant(int coolant) {
		this.coolant = coolant;
	}
	
	public int getMaxCoolant() {
		return maxCoolant;
	}
	
	public boolean usesOxygen() {
		// A maximum of 0 means the machine has no oxygen store. usesCoolant reads maxCoolant the
		// same way.
		return maxOxygen > 0;
	}
	
	public boolean usesCoolant() {
		return maxCoolant > 0;
	}
	
	/*
	 * Network role
	 */
	public boolean emitsEnergy() {
		return emitsEnergy;
	}
	
	public void setEmitsEnergy(boolean emitsEnergy) {
		this.emitsEnergy = emitsEnergy;
	}
	
	public boolean emitsOxygen() {
		return emitsOxygen;
	}
	
	public void setEmitsOxygen(boolean emitsOxygen) {
		this.emitsOxygen = emitsOxygen;
	}
	
	public boolean emitsCoolant() {
		return emitsCoolant;
	}
	
	public void setEmitsCoolant(boolean emitsCoolant) {
		this.emitsCoolant = emitsCoolant;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isCluster() {
		return cluster;
	}
	
	public void setCluster() {
		this.cluster = true;
	}
	
	/*
	 * Display and data
	 */
	public boolean shouldShowHologram() {
		return showHologram;
	}
	
	public void setShowHologram(boolean showHologram) {
		this.showHologram = showHologram;
	}
	
	public Boolean getShowParticles() {
		return showParticles;
	}
	
	public void setShowParticles(boolean showParticles) {
		this.showParticles = showParticles;
	}
	
	public int getDataInt() {
		return dataInt;
	}
	
	public void setDataInt(int dataInt) {
		this.dataInt = dataInt;
	}
	
	public boolean hasDataInt() {
		// Because -1 is the "no value" marker, a real stored -1 also reads as no value.
		return dataInt != -1;
	}
	
	public String getDataString() {
		return dataString;
	}
	
	public void setDataString(String dataString) {
		this.dataString = dataString;
	}
	
	/*
	 * Inventory
	 */
	public boolean hasInventory() {
		return hasInventory;
	}
	
	/**
	 * Gives the machine an inventory with these item slots (none: the GUI only).
	 */
	public void setHasInventory(int... slots) {
		// Replaces the slot list rather than adding to it. Called with no arguments, it leaves an
		// empty list, so openGUI copies nothing.
		this.hasInventory = true;
		this.slots = new ArrayList<Integer>();
		for (int slot : slots) {
			this.slots.add(slot);
		}
	}
	
	public void setHasInventory(List<Integer> slots) {
		this.hasInventory = true;
		// Copies the list, so later changes to the caller's list do not reach the machine.
		this.slots = new ArrayList<Integer>(slots);
	}
	
	public ArrayList<Integer> getSlots() {
		// Returns the machine's own list, not a copy.
		return slots;
	}
	
	public boolean isInventoryOpen() {
		return inventoryOpen;
	}
	
	public void setInventoryOpen(boolean inventoryOpen) {
		this.inventoryOpen = inventoryOpen;
	}
	
	public boolean requiresUpdate() {
		return requiresUpdate;
	}
	
	public void setRequiresUpdate(boolean requiresUpdate) {
		this.requiresUpdate = requiresUpdate;
	}
	
	/**
	 * Opens the machine GUI with the stored items in its slots. The GUI inventory then stands in
	 * for the stored inventory until it is closed, so hoppers and the ticker work on what is shown.
	 */
	public void openGUI(Main main, Player player, Location location) {
		// May be null when nothing is stored for this machine's location.
		Inventory stored = InventoryHandler.getStoredInventory(main, this.location);
		DynamicGUI dynamicGUI;
		// A machine with maxEnergy 1 gets a DynamicGUI with both flags false; every other machine
		// gets both flags true.
		if (maxEnergy == 1) {
			dynamicGUI = new DynamicGUI(main, this, player, main.getNetworkManager().getUtils(), false, false);
		} else {
			dynamicGUI = new DynamicGUI(main, this, player, main.getNetworkManager().getUtils(), true, true);
		}
		// Kept so that attemptClose can recognise this exact inventory when it closes.
		gui = dynamicGUI.getInventory();
		// Only the listed slots are copied over. The GUI's other slots keep what DynamicGUI put in
		// them.
		if (stored != null && stored != gui) {
			for (int slot : slots) {
				gui.setItem(slot, stored.getItem(slot));
			}
		}
		// Removing and then adding replaces the map entry for this location, so from here on the
		// GUI is the stored inventory.
		InventoryHandler.getStoredInventories().remove(this.location);
		InventoryHandler.addStoredInventory(main, this.location, gui, getInventoryTitle());
	}
	
	/**
	 * Called for every machine on every inventory close: saves the slots when the closed
	 * inventory is this machine's GUI.
	 */
	public void attemptClose(Main main, InventoryCloseEvent event) {
		if (!hasInventory) {
			return;
		}
		Inventory inventory = event.getInventory();
		InventoryPlus stored = InventoryHandler.getStoredInventories().get(location);
		// The closed inventory counts as this machine's when it is the GUI from openGUI, or when
		// inventoryOpen is set and it is the inventory stored for this location.
		boolean own = inventory.equals(gui);
		own |= inventoryOpen && stored != null && inventory.equals(stored.getInventory());
		if (!own) {
			return;
		}
		store(main, inventory);
		// gui is cleared and inventoryOpen reset, so a later close of some other inventory is not
		// taken for this one.
		gui = null;
		setInventoryOpen(false);
	}
	
	private String getInventoryTitle() {
		// The same title is used by openGUI and store, so every registration of this machine's
		// inventory carries it.
		return ChatColor.WHITE + "" + NBConstant.PRECURSOR.getUnicode() + NBConstant.ONE_SLOT.getUnicode() + ChatColor.DARK_GRAY + NBConstant.RESET_ALIGN.getUnicode() + name;
	}
	
	// Saves the slots and keeps the inventory as the stored one, as DynamicGUI does on clicks
	private void store(Main main, Inventory inventory) {
		// Saves through InventoryHandler first, then registers the same inventory under the
		// location again, replacing any earlier entry.
		InventoryHandler.save(main, location, new InventoryPlus(inventory, getInventoryTitle()), this);
		InventoryHandler.getStoredInventories().remove(location);
		InventoryHandler.addStoredInventory(main, location, inventory, getInventoryTitle());
	}
	
	/**
	 * Works the items in the machine slots: runs on the stored inventory while the GUI is closed
	 * and on the GUI while it is open.
	 */
	public void tickGUI(Main main, Inventory inv) {
		// The non-short-circuit & still gives the usual result: the tick is skipped only when the
		// machine is neither active nor part of a cluster.
		if (!active & !cluster) {
			return;
		}
		
		boolean changed = false;
		// The first matching title wins. Each check is a title lookup, so a Block-Placer, or a
		// machine matching no type, makes 15 lookups per tick.
		if (isMachine(main, "Coal-Generator")) {
			changed = tickCoalGenerator(inv);
		} else if (isMachine(main, "Geothermal-Generator")) {
			changed = tickGeothermalGenerator(inv);
		} else if (isMachine(main, "Bio-Reactor")) {
			changed = tickBioReactor(inv);
		} else if (isMachine(main, "Nuclear-Reactor")) {
			changed = tickNuclearReactor(main, inv);
		} else if (isMachine(main, "Charging-Station")) {
			changed = tickChargingStation(main, inv);
		} else if (isMachine(main, "Tank-Refiller")) {
			changed = tickTankRefiller(main, inv);
		} else if (isMachine(main, "Coolant-Unit")) {
			changed = tickCoolantUnit(main, inv);
		} else if (isMachine(main, "Electrolytic-Condenser")) {
			changed = tickElectrolyticCondenser(main, inv);
		} else if (isMachine(main, "Electric-Furnace")) {
			// The smelt result of the primary item. An amount of 0 keeps the result's own stack
			// size.
			changed = process(inv, SpaceStackUtils.getSmelt(inv.getItem(InventorySlot.PRIMARY.getSlot())), 0, FURNACE_TICKS, FURNACE_COST);
		} else if (isMachine(main, "Electric-Arc-Furnace")) {
			changed = process(inv, SpaceStackUtils.getSmelt(inv.getItem(InventorySlot.PRIMARY.getSlot())), 0, ARC_FURNACE_TICKS, ARC_FURNACE_COST);
		} else if (isMachine(main, "Pulverizer")) {
			changed = process(inv, SpaceStackUtils.pulverizedVariant(main, inv.getItem(InventorySlot.PRIMARY.getSlot())), PULVERIZER_AMOUNT, PULVERIZER_TICKS, PULVERIZER_COST);
		} else if (isMachine(main, "Enchanter")) {
			changed = tickEnchanter(inv);
		} else if (isMachine(main, "Disenchanter")) {
			changed = tickDisenchanter(inv);
		} else if (isMachine(main, "Refinery")) {
			changed = tickRefinery(main, inv);
		} else if (isMachine(main, "Block-Placer")) {
			changed = tickBlockPlacer(inv);
		}
		
		// While the GUI is open, changes stay in the GUI and are saved when it closes. Otherwise
		// every tick that reports a change is saved at once.
		if (changed & !inventoryOpen) {
			store(main, inv);
		}
	}
	
	/*
	 * Generators: an item burns for a number of ticks, giving energy each tick
	 */
	private boolean burn(Inventory inv, int ticks, ItemStack leftover) {
		// A new item starts only when nothing is burning, the item gives at least one tick, and
		// the store is not full. A full generator therefore keeps its fuel.
		if (progress > 0 || ticks <= 0 || energy >= maxEnergy) {
			return false;
		}
		// A leftover, such as the empty bucket from lava, replaces the whole slot; otherwise one
		// item is taken.
		progress = ticks;
		if (leftover != null) {
			inv.setItem(InventorySlot.PRIMARY.getSlot(), leftover);
		} else {
			take(inv, InventorySlot.PRIMARY.getSlot());
		}
		// True because the slot changed, so tickGUI saves it.
		return true;
	}
	
	private void generate(int rate) {
		// Progress counts down only while there is room, so a full store pauses the burn instead
		// of wasting it. For example, energy 99 of 100 at rate 2 ends at 100.
		if (progress > 0 && energy < maxEnergy) {
			progress--;
			energy = Math.min(energy + rate, maxEnergy);
		}
	}
	
	private boolean tickCoalGenerator(Inventory inv) {
		ItemStack fuel = inv.getItem(InventorySlot.PRIMARY.getSlot());
		boolean changed = false;
		// The non-short-circuit | accepts either coal or charcoal.
		if (is(fuel, XMaterial.COAL) | is(fuel, XMaterial.CHARCOAL)) {
			changed = burn(inv, COAL_TICKS, null);
		}
		// Runs every tick, so an item already burning keeps producing even when the slot is empty.
		generate(COAL_RATE);
		return changed;
	}
	
	private boolean tickGeothermalGenerator(Inventory inv) {
		ItemStack fuel = inv.getItem(InventorySlot.PRIMARY.getSlot());
		boolean changed = false;
		if (is(fuel, XMaterial.LAVA_BUCKET)) {
			changed = burn(inv, LAVA_TICKS, new ItemStack(XMaterial.BUCKET.parseMaterial()));
		} else if (is(fuel, XMaterial.MAGMA_BLOCK)) {
			changed = burn(inv, MAGMA_TICKS, null);
		}
		generate(GEOTHERMAL_RATE);
		return changed;
	}
	
	private boolean tickBioReactor(Inventory inv) {
		ItemStack fuel = inv.getItem(InventorySlot.PRIMARY.getSlot());
		// The bio value is halved into ticks. For example, a value of 40 burns 20 ticks at 2
		// energy, 40 in all; values below 2 give 0 ticks, which burn refuses.
		boolean changed = burn(inv, BioUtils.isBioMaterial(fuel) / BIO_RATE, null);
		generate(BIO_RATE);
		return changed;
	}
	
	private boolean tickNuclearReactor(Main main, Inventory inv) {
		ItemStack fuel = inv.getItem(InventorySlot.PRIMARY.getSlot());
		boolean changed = false;
		// Starting needs a stack that isSimilar to the plugin's uranium dust and at least one
		// coolant on hand.
		if (fuel != null && fuel.isSimilar(main.getItems().uraniumDust) && coolant >= NUCLEAR_COOLANT) {
			changed = burn(inv, URANIUM_TICKS, null);
		}
		// The reactor only runs while it is cooled
		if (coolant >= NUCLEAR_COOLANT && progress > 0 && energy < maxEnergy) {
			// Coolant is spent per tick of burning, not per dust. The condition repeats generate's
			// checks, so coolant is not spent on a tick that makes no energy.
			coolant -= NUCLEAR_COOLANT;
			generate(NUCLEAR_RATE);
		}
		return changed;
	}
	
	/*
	 * Chargers: move charge between the machine and the energized item in the primary slot
	 */
	private boolean tickChargingStation(Main main, Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.PRIMARY.getSlot());
		if (item == null || !EnergizedItem.isChargedItem(main, item) || !EnergizedItem.canBeRecharged(main, item)) {
			return false;
		}
		// Moves at most 5, limited by the stored energy and the room left in the item. For
		// example, energy 3 and an item 1 short of full moves 1.
		int amount = Math.min(Math.min(CHARGE_RATE, energy), EnergizedItem.getMaxCharge(item) - EnergizedItem.getCharge(item));
		if (amount <= 0) {
			return false;
		}
		// Energy is taken here; charge only reports true once the item is full.
		energy -= amount;
		return charge(main, inv, item, amount);
	}
	
	private boolean tickTankRefiller(Main main, Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.PRIMARY.getSlot());
		if (item == null || !TankManager.isTankIgnoreZero(main, item) || energy <= 0) {
			return false;
		}
		// Limited by the rate, the oxygen store and the tank's room. One energy is spent per tick
		// whatever the amount, and energy must be above 0.
		int amount = Math.min(Math.min(OXYGEN_RATE, oxygen), EnergizedItem.getMaxCharge(item) - EnergizedItem.getCharge(item));
		if (amount <= 0) {
			return false;
		}
		oxygen -= amount;
		energy--;
		return charge(main, inv, item, amount);
	}
	
	private boolean tickCoolantUnit(Main main, Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.PRIMARY.getSlot());
		if (!isCoolantCell(main, item) || energy <= 0) {
			return false;
		}
		// Drains a cell into the coolant store, limited by the rate, the cell's charge and the
		// free room. For example, a cell at 7 gives 7 and ends empty.
		int amount = Math.min(Math.min(COOLANT_RATE, EnergizedItem.getCharge(item)), maxCoolant - coolant);
		if (amount <= 0) {
			return false;
		}
		coolant += amount;
		energy--;
		// The amount is negated, so charge lowers the cell's charge.
		return charge(main, inv, item, -amount);
	}
	
	private boolean tickElectrolyticCondenser(Main main, Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.PRIMARY.getSlot());
		if (!isCoolantCell(main, item)) {
			return false;
		}
		// The reverse of the coolant unit: fills a cell from the coolant store, and spends no
		// energy.
		int amount = Math.min(Math.min(COOLANT_RATE, coolant), EnergizedItem.getMaxCharge(item) - EnergizedItem.getCharge(item));
		if (amount <= 0) {
			return false;
		}
		coolant -= amount;
		return charge(main, inv, item, amount);
	}
	
	// Changes the charge of the item; true (save) once it is full or empty
	private boolean charge(Main main, Inventory inv, ItemStack item, int amount) {
		// amount may be negative when a cell is being drained.
		int charge = EnergizedItem.getCharge(item) + amount;
		EnergizedItem.setCharge(item, charge);
		// The displayed charge is refreshed only for items that show it.
		if (EnergizedItem.shouldShowDisplay(main, item)) {
			EnergizedItem.setCorrectDisplayCharge(main, item);
		}
		inv.setItem(InventorySlot.PRIMARY.getSlot(), item);
		// True only at empty or full, so a partly charged item is not saved while the GUI is
		// closed.
		return charge <= 0 || charge >= EnergizedItem.getMaxCharge(item);
	}
	
	private boolean isCoolantCell(Main main, ItemStack item) {
		// A coolant cell is a charged item carrying the "coolantCell" NBT tag under
		// "spaceRecipeManager".
		return item != null && EnergizedItem.isChargedItem(main, item) && SpaceStack.hasNBT(main, item, "coolantCell", "spaceRecipeManager");
	}
	
	/*
	 * Furnaces and pulverizer: the primary slot is worked into the secondary slot
	 */
	private boolean process(Inventory inv, ItemStack result, int amount, int ticks, int cost) {
		// No recipe for the primary item resets progress, so swapping in another item restarts the
		// work.
		if (result == null) {
			progress = 0;
			return false;
		}
		// The result is cloned so that setAmount does not change the recipe's own stack.
		result = result.clone();
		if (amount > 0) {
			result.setAmount(amount);
		}
		// A full or mismatched output slot, or too little energy, pauses the work without paying
		// and without losing progress.
		if (!fits(inv, InventorySlot.SECONDARY.getSlot(), result) || energy < cost) {
			return false;
		}
		// Energy is paid on every working tick. A furnace pays 2 on each of 10 ticks, and the item
		// moves on the 10th.
		energy -= cost;
		if (++progress < ticks) {
			return false;
		}
		progress = 0;
		take(inv, InventorySlot.PRIMARY.getSlot());
		put(inv, InventorySlot.SECONDARY.getSlot(), result);
		return true;
	}
	
	/*
	 * Enchanter: an item and an enchanted book in, the enchanted item and a book out.
	 * Disenchanter: an enchanted item and a book in, the plain item and an enchanted book out.
	 */
	private boolean tickEnchanter(Inventory inv) {
		// For both the enchanter and the disenchanter, the item sits in slot 11 and the book in
		// slot 20, and the results go to slots 16 and 25.
		ItemStack item = inv.getItem(InventorySlot.DISENCHANTER.getSlot());
		ItemStack book = inv.getItem(InventorySlot.ENCHANTER.getSlot());
		// Only an enchanted book whose meta stores enchantments is accepted.
		if (item == null || !is(book, XMaterial.ENCHANTED_BOOK) || !(book.getItemMeta() instanceof EnchantmentStorageMeta)) {
			return false;
		}
		Map<Enchantment, Integer> enchants = ((EnchantmentStorageMeta) book.getItemMeta()).getStoredEnchants();
		if (enchants.isEmpty() || !canWorkEnchants(inv)) {
			return false;
		}
		// One item of the input stack is enchanted; finishEnchants then takes one from each input.
		ItemStack result = item.clone();
		result.setAmount(1);
		// The unsafe add skips level and item checks, so any stored enchantment applies to any
		// item.
		result.addUnsafeEnchantments(enchants);
		finishEnchants(inv, result, new ItemStack(XMaterial.BOOK.parseMaterial()));
		return true;
	}
	
	private boolean tickDisenchanter(Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.DISENCHANTER.getSlot());
		ItemStack book = inv.getItem(InventorySlot.ENCHANTER.getSlot());
		// Needs an enchanted item, a plain book, both output slots empty and 200 energy.
		if (item == null || item.getEnchantments().isEmpty() || !is(book, XMaterial.BOOK) || !canWorkEnchants(inv)) {
			return false;
		}
		ItemStack enchantedBook = new ItemStack(XMaterial.ENCHANTED_BOOK.parseMaterial());
		EnchantmentStorageMeta bookMeta = (EnchantmentStorageMeta) enchantedBook.getItemMeta();
		ItemStack result = item.clone();
		result.setAmount(1);
		ItemMeta meta = result.getItemMeta();
		// The loop reads the input item's enchantments while removing them from the clone's meta;
		// true lets the book store any level.
		for (Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
			bookMeta.addStoredEnchant(entry.getKey(), entry.getValue(), true);
			meta.removeEnchant(entry.getKey());
		}
		enchantedBook.setItemMeta(bookMeta);
		result.setItemMeta(meta);
		finishEnchants(inv, result, enchantedBook);
		return true;
	}
	
	private boolean canWorkEnchants(Inventory inv) {
		// Both output slots must be empty, because finishEnchants overwrites them rather than
		// merging.
		return energy >= ENCHANT_COST && inv.getItem(InventorySlot.ARROW.getSlot()) == null && inv.getItem(InventorySlot.SECONDARY.getSlot()) == null;
	}
	
	private void finishEnchants(Inventory inv, ItemStack item, ItemStack book) {
		// Pays the cost, takes one item from each input, and writes the two outputs.
		energy -= ENCHANT_COST;
		take(inv, InventorySlot.DISENCHANTER.getSlot());
		take(inv, InventorySlot.ENCHANTER.getSlot());
		inv.setItem(InventorySlot.ARROW.getSlot(), item);
		inv.setItem(InventorySlot.SECONDARY.getSlot(), book);
	}
	
	/*
	 * Refinery: lava buckets become fuel (dataInt), and fuel fills empty buckets
	 */
	private boolean tickRefinery(Main main, Inventory inv) {
		// A missing Max-Fuel key reads as 0, which blocks every lava bucket.
		int maxFuel = main.getConfig().getInt("Variables.Energy.Machines.Refinery.Max-Fuel");
		// A dataInt of -1 (no value) counts as empty.
		int fuel = dataInt == -1 ? 0 : dataInt;
		boolean changed = false;
		
		ItemStack lava = inv.getItem(InventorySlot.REFINERY_LAVA.getSlot());
		// Takes a single lava bucket only when 100 more fuel fits and 50 energy and 20 coolant are
		// on hand. For example, fuel 950 with Max-Fuel 1000 refuses the lava.
		if (is(lava, XMaterial.LAVA_BUCKET) && lava.getAmount() == 1 && fuel + LAVA_FUEL <= maxFuel && energy >= LAVA_ENERGY && coolant >= LAVA_COOLANT) {
			inv.setItem(InventorySlot.REFINERY_LAVA.getSlot(), new ItemStack(XMaterial.BUCKET.parseMaterial()));
			fuel += LAVA_FUEL;
			energy -= LAVA_ENERGY;
			coolant -= LAVA_COOLANT;
			changed = true;
		}
		
		ItemStack bucket = inv.getItem(InventorySlot.REFINERY_FUEL.getSlot());
		// Needs a single empty bucket and at least 100 fuel. The lava step and the filling step
		// can both happen in one tick.
		if (is(bucket, XMaterial.BUCKET) && bucket.getAmount() == 1 && fuel >= BUCKET_FUEL) {
			inv.setItem(InventorySlot.REFINERY_FUEL.getSlot(), main.getItems().fuelBucket.clone());
			fuel -= BUCKET_FUEL;
			changed = true;
		}
		
		if (changed) {
			// dataInt is written only on a change, so an unused refinery keeps -1.
			dataInt = fuel;
		}
		return changed;
	}
	
	/*
	 * Block placer: places the block in the primary slot on top of the machine
	 */
	private boolean tickBlockPlacer(Inventory inv) {
		ItemStack item = inv.getItem(InventorySlot.PRIMARY.getSlot());
		// The block directly above the machine.
		Block above = location.clone().add(0D, 1D, 0D).getBlock();
		// Needs a non-air block item, air above and 10 energy. Any failure resets progress, so the
		// 10-tick countdown restarts.
		if (item == null || !item.getType().isBlock() || item.getType().isAir() || !above.getType().isAir() || energy < PLACER_COST) {
			progress = 0;
			return false;
		}
		if (++progress < PLACER_TICKS) {
			return false;
		}
		progress = 0;
		// Only the material is placed; the item's other data is not carried over.
		above.setType(item.getType());
		take(inv, InventorySlot.PRIMARY.getSlot());
		energy -= PLACER_COST;
		return true;
	}
	
	/*
	 * Item helpers
	 */
	private boolean is(ItemStack item, XMaterial material) {
		// Compares the material only, not the meta; a null item is never a match.
		return item != null && item.getType().equals(material.parseMaterial());
	}
	
	/**
	 * Removes one item, clearing the slot when it was the last. An empty slot is left as it is.
	 */
	private void take(Inventory inv, int slot) {
		ItemStack item = inv.getItem(slot);
		if (item == null) {
			return;
		}
		if (item.getAmount() > 1) {
			item.setAmount(item.getAmount() - 1);
			inv.setItem(slot, item);
		} else {
			inv.setItem(slot, null);
		}
	}
	
	/**
	 * An empty slot takes anything. Otherwise the stack must match and stay within its limit; for
	 * example, 63 of a 64-stack plus 2 does not fit.
	 */
	private boolean fits(Inventory inv, int slot, ItemStack result) {
		ItemStack current = inv.getItem(slot);
		if (current == null || current.getType().equals(Material.AIR)) {
			return true;
		}
		return current.isSimilar(result) && current.getAmount() + result.getAmount() <= current.getMaxStackSize();
	}
	
	/**
	 * Relies on fits having passed: an occupied slot just has the amounts added together.
	 */
	private void put(Inventory inv, int slot, ItemStack result) {
		ItemStack current = inv.getItem(slot);
		if (current == null || current.getType().equals(Material.AIR)) {
			inv.setItem(slot, result);
		} else {
			current.setAmount(current.getAmount() + result.getAmount());
			inv.setItem(slot, current);
		}
	}
}
