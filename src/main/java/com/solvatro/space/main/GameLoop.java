/*
 * Runs two repeating server tasks over online survival and adventure players. The first ticks suit
 * modules and, on planets without oxygen, asks canBreathe whether any air source covers the
 * player; failure leads to exposure damage, and success may play breathing sounds. The second adds
 * one charge per interval to rechargeable items while a solar helmet is worn. The constructor
 * reads intervals and damage from config, starts the radiation, rain and temperature heartbeats,
 * then schedules both tasks. Tank, distributor or scrubber use happens inside the breath check, so
 * each scan draws from at most one source.
 */
package com.solvatro.space.main;

import com.solvatro.interface4.main.Interface4;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Breathable;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.managers.ModuleManager;
import com.solvatro.space.managers.RadiationManager;
import com.solvatro.space.managers.RainManager;
import com.solvatro.space.managers.TankManager;
import com.solvatro.space.managers.TemperatureManager;
import com.solvatro.space.managers.oxygen.PressureManager;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.vehicle.Vehicle;
import com.solvatro.space.managers.vehicle.VehicleManager;
import com.solvatro.space.managers.worldprotection.SpaceWorldGuardManager;
import com.solvatro.space.managers.worlds.Planet;
import com.solvatro.space.utils.EnergizedItem;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds the managers and settings that both scheduled tasks share.
 */
public class GameLoop {

	//Make a preset damage event to pass to the player.
	private EntityDamageEvent cause;
	
	//Rate of oxygen consumption / passive checking in ticks.
	private int checkTime = 50;
	/**
	 * Period in ticks of the solar recharge task, replaced by the config value before it is
	 * scheduled.
	 */
	private int solarCheckTime = 50;
	
	private SpaceEnchantmentManager enchantmentManager;
	private PressureManager pressureManager;
	private RainManager rainManager;
	private TemperatureManager temperatureManager;
	private RadiationManager radiationManager;
	private ModuleManager moduleManager;
	
	/**
	 * Drives the coin flip that lets a CO2 scrubber skip tank consumption.
	 */
	private Random random = new Random();
	
	@SuppressWarnings("deprecation")
	public GameLoop(Main main) {
		enchantmentManager = new SpaceEnchantmentManager(main);
		moduleManager = new ModuleManager(main);
		
		pressureManager = new PressureManager();
		radiationManager = new RadiationManager(main);
		rainManager = new RainManager(main);
		temperatureManager = new TemperatureManager(main);
		// Heartbeats start before the player tasks are scheduled, each running on its own
		// schedule.
		radiationManager.beginHeartbeat();
		rainManager.beginHeartbeat();
		temperatureManager.beginHeartbeat();

			// Both intervals must be read before scheduling, because the scheduler takes the
			// period by value and later changes to these fields have no effect.
			this.checkTime = main.getConfig().getInt("Variables.Pressure-Checking.Scan-Time");
			//Get scan time from config file

			this.solarCheckTime = main.getConfig().getInt("Variables.Energy.Solar-Helmet-Tick-Speed");

		//Create damage event
			cause = new EntityDamageEvent(null, EntityDamageEvent.DamageCause.CUSTOM, 
             main.getConfig().getInt("Variables.Pressure-Checking.Damage-Taken"));
		
		//Begin scanning players
		main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			// Runs every checkTime ticks, first delay equal to the period.
			public void run() {
				//Run for each player online
				for (Player player : main.getServer().getOnlinePlayers()) {
					// Creative and spectator players skip module ticking and oxygen checks
					// entirely.
					if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
						
						moduleManager.tickPlayer(player);
						
							// Only locations that resolve to a known planet without oxygen are
							// checked; anywhere else nothing happens.
							Planet planet = main.getWorldManager().getPlanetByLocation(player.getLocation());
							if (planet != null) {
								if (!planet.hasOxygen()) {
									if (!canBreathe(main, player, main.getConfig().getBoolean("Variables.Pressure-Checking.Suits-Require-Oxygen"))) {
										// Failed breathing damages; successful breathing only
										// plays sounds, and only for an airtight helmet.
										provideDamage(main, player);
									}else attemptSendSounds(main, player);
								}
							}
					}
				}
			}
		}, checkTime, checkTime);
		
		// Independent of the oxygen scan; recharges only while the helmet is worn at the moment of
		// the tick.
		main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				for (Player player : main.getServer().getOnlinePlayers()) {
					if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
						if (isWearingSolarHelmet(main, player)) {
							tickEnergeticInventory(main, player);
						}
					}
				}
			}
		}, solarCheckTime, solarCheckTime);
	}

	/**
	 * Adds exactly one charge per eligible item per call, capped at the maximum: an item at 49 of
	 * 50 reaches 50, and later ticks leave it there.
	 */
	protected void tickEnergeticInventory(Main main, Player player) {
		for (ItemStack itemStack : player.getInventory()) {
			if (itemStack != null) {
				if (EnergizedItem.isChargedItem(main, itemStack)) {
					if (EnergizedItem.canBeRecharged(main, itemStack)) {
						if (EnergizedItem.getCharge(itemStack) < EnergizedItem.getMaxCharge(itemStack)) {
							EnergizedItem.setCharge(itemStack, EnergizedItem.getCharge(itemStack)+1);
							if (EnergizedItem.shouldShowDisplay(main, itemStack)) EnergizedItem.setCorrectDisplayCharge(main, itemStack);
						}
					}
				}
			}
		}
	}

	/**
	 * Empty or air helmets are rejected before the NBT lookup.
	 */
	protected boolean isWearingSolarHelmet(Main main, Player player) {
		if (player.getInventory().getHelmet() == null) return false;
		if (player.getInventory().getHelmet().getType().equals(XMaterial.AIR.parseMaterial())) return false;
		return SpaceStack.hasNBT(main, player.getInventory().getHelmet(), "solarHelmet", "spaceRecipeManager");
	}

	/**
	 * Only a Breath Dampener module on an airtight helmet silences the sounds; a mask alone never
	 * triggers them.
	 */
	private void attemptSendSounds(Main main, Player player) {
		if (isSuitItem(main, player.getInventory().getHelmet()) && !moduleManager.moduleEnabled(player.getInventory().getHelmet(), "Breath Dampener")) {
			breath(main, player);
		}
	}

	/**
	 * Plays a breath sound, then a second sound 20 ticks (one second) later through a delayed task
	 * that keeps the player reference.
	 */
	private void breath(Main main, Player player) {
		player.playSound(player.getEyeLocation(), Sound.ENTITY_PLAYER_BREATH, 10f, 0.1f);

		main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				player.playSound(player.getEyeLocation(), Sound.ENTITY_GUARDIAN_HURT, 7f, 10f);
			}
		}, 20L);
	}

	/**
	 * Checks air sources in a fixed order and returns at the first that applies; only tank and
	 * distributor branches consume anything.
	 */
	private boolean canBreathe(Main main, Player player, boolean suitsRequireOxygen) {
		if ((main.getConfig().getBoolean("Variables.Immunity-Permissions-Enabled") & 
			PermissionManager.hasPermission(player, Permissible.IMMUNITY_OXYGEN)))
		return true;
		
		// With WorldGuard support on, being outside an oxygen-protected region counts as
		// breathable.
		if (Interface4.WORLDGUARD) if (!SpaceWorldGuardManager.isInOxygenProtectedRegion(player)) return true;
		
		if (slotOccupied(player.getInventory().getHelmet())) {
			ItemStack helmet = player.getInventory().getHelmet();
			
			// A Breathable helmet grants air without touching any tank.
			if (enchantmentManager.hasEnchantment(helmet, new Breathable(main))) return true;
		}
		
		if (wearingSuit(main, player)) {
			// When suits need no oxygen, a full airtight suit is enough by itself.
			if (!suitsRequireOxygen) return true;
			
			ItemStack tank = TankManager.getTank(main, player);
			if (SpaceStack.hasNBT(main, tank, "infiniteTank", "spaceRecipeManager")) return true;
			// A suit with no tank falls through to the mask check.
			if (tank != null) {
				int usesLeft = EnergizedItem.getCharge(tank);
				if (usesLeft > 0) {
					if (hasCO2Scrubber(main, player)) {
						// The scrubber halves consumption on average: a tank with 20 uses lasts
						// about 40 scans instead of 20.
						if (random.nextBoolean()) EnergizedItem.setCharge(tank, usesLeft-1);
					}else {
						EnergizedItem.setCharge(tank, usesLeft-1);
					}
					EnergizedItem.setCorrectDisplayCharge(main, tank);
					return true;
				}else {
					// An empty tank ends the check as not breathing, so mask, distributor and
					// pressure checks are not reached.
					return false;
				}
			}
		}

		// Same tank logic as the suit, but applied whatever the suits-require-oxygen setting.
		if (wearingMask(main, player)) {
			ItemStack tank = TankManager.getTank(main, player);
			if (SpaceStack.hasNBT(main, tank, "infiniteTank", "spaceRecipeManager")) return true;
			if (tank != null) {
				int usesLeft = EnergizedItem.getCharge(tank);
				if (usesLeft > 0) {
					if (hasCO2Scrubber(main, player)) {
						if (random.nextBoolean()) EnergizedItem.setCharge(tank, usesLeft-1);
					}else {
						EnergizedItem.setCharge(tank, usesLeft-1);
					}
					EnergizedItem.setCorrectDisplayCharge(main, tank);
					return true;
				}else {
					return false;
				}
			}
		}
		
		if (main.getConfig().getBoolean("Variables.Energy.Enabled")) {
			Machine machine = main.getNetworkManager().getNearbyBubbleDistributor(player.getLocation());
			if (machine != null) {
				// Each breathing scan costs 10 energy and 10 oxygen: a distributor at 35 of each
				// covers three scans, then fails at 5.
				if (machine.getEnergy() >= 10 & machine.getOxygen() >= 10) {
					machine.setEnergy(machine.getEnergy()-10);
					machine.setOxygen(machine.getOxygen()-10);
					return true;
				}
			}
		}
		
		// Pressurised enclosures are checked last and cost nothing.
		if (main.getConfig().getBoolean("Variables.Pressure-Checking.Enabled"))
			if (pressureManager.isInside(main, player.getLocation())) return true;
		
		return false;
	}
	
	/**
	 * All four armour slots must be filled and every piece must carry Airtight.
	 */
	private boolean wearingSuit(Main main, Player player) {
		if (!slotOccupied(player.getInventory().getHelmet())) return false;
		if (!slotOccupied(player.getInventory().getChestplate())) return false;
		if (!slotOccupied(player.getInventory().getLeggings())) return false;
		if (!slotOccupied(player.getInventory().getBoots())) return false;
		
		// The non-short-circuit & evaluates all four pieces, though any false gives false.
		if (isSuitItem(main, player.getInventory().getHelmet()) & 
			isSuitItem(main, player.getInventory().getChestplate()) & 
			isSuitItem(main, player.getInventory().getLeggings()) & 
			isSuitItem(main, player.getInventory().getBoots())) return true;
		
		return false;
	}
	
	private boolean isSuitItem(Main main, ItemStack itemStack) {
		if (itemStack == null) return false;
		// Items without meta cannot carry the enchantment, so they are rejected early.
		if (itemStack.getItemMeta() == null) return false;
		
		return enchantmentManager.hasEnchantment(itemStack, new Airtight(main));
	}
	
	private boolean wearingMask(Main main, Player player) {
		if (!slotOccupied(player.getInventory().getHelmet())) return false;
		
		// isSimilar compares the item apart from stack size.
		return player.getInventory().getHelmet().isSimilar(main.getItems().oxygenMask);
	}
	
	private boolean slotOccupied(ItemStack itemStack) {
		if (itemStack == null) return false;
		// Air stacks count as an empty slot.
		if (itemStack.getType().equals(XMaterial.AIR.parseMaterial())) return false;
		
		return true;
	}
	
	/**
	 * Skips dead players and riders of a Rocket armor stand or an airtight managed vehicle; anyone
	 * else gets the exposure title, configured damage and a sound.
	 */
	@SuppressWarnings("deprecation")
	void provideDamage(Main main, Player player) {
		if (!player.isDead()) {
			// Any exception during the vehicle check is ignored and damage proceeds.
			try {
				/*
				 * Check if the player is in a vehicle.
				 * 
				 * If they are, check if the vehicle is an armor
				 * stand, because rockets are armor stands. See
				 * what the custom name is.
				 * 
				 * If the name is equal to 'Rocket', the player is
				 * riding a rocket and takes no damage. Otherwise
				 * an airtight managed vehicle also protects them.
				 */
				if (player.getVehicle() != null && player.getVehicle() instanceof ArmorStand) {
					ArmorStand vehicle = (ArmorStand)player.getVehicle();
					if (vehicle.getCustomName() != null){
						// The name must match exactly, including case.
						if (vehicle.getCustomName().equals("Rocket")) return;
						else {
							Vehicle managedVehicle = VehicleManager.getVehicle(player);
							if (managedVehicle != null) {
								if (managedVehicle.isAirtight()) {
									return;
								}	
							}	
						}
					}
				}
			}catch (Exception e) {
				
			}
			
			player.sendTitle(ChatColor.translateAlternateColorCodes('&', 
					Lang.getFile(main).getString("Messages.Exposure.Line-1")), 
					ChatColor.translateAlternateColorCodes('&', 
					Lang.getFile(main).getString("Messages.Exposure.Line-2")));
			player.damage(main.getConfig().getInt("Variables.Pressure-Checking.Damage-Taken"));
			// Set after damage so it replaces whatever cause the damage call recorded.
			player.setLastDamageCause(cause);
			player.playSound(player.getEyeLocation(), Sound.ENTITY_SHULKER_AMBIENT, 5f, 5f);
		}
	}

	private boolean hasCO2Scrubber(Main main, Player player) {
		// Scans the whole contents array; any stack similar to the scrubber item counts.
		for (ItemStack itemStack : player.getInventory().getContents()) {
			if (itemStack != null) {
				if (itemStack.isSimilar(main.getItems().CO2Scrubber)) {
					return true;
				}
			}
		}
		return false;
	}
	
}
