/*
 * Manages jetpack flight for survival and adventure players. A repeating task checks each online
 * player's chestplate for the jetpack module. It grants or revokes flight from the stored charge
 * and the module's enabled state, drains charge while the player flies and shows flame particles.
 * Module lookups go through a private ModuleManager built from the same plugin instance, with
 * module names read from the Lang file on every check. attemptClickGUI takes inventory clicks so
 * that flight stops when the jetpack is clicked out of the armour slot.
 */
package com.solvatro.space.managers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

/**
 * A class that manages Jetpack and JetBoots modules.
 * 
 * @see ModuleManager
 * @see Main
 */
public class JetpackManager {
	
	private Main main;
	private ModuleManager moduleManager;
	
	/**
	 * Constructor for the JetpackManager.
	 * 
	 * @param main - The plugin instance.
	 */
	public JetpackManager(Main main) {
		this.main = main;
		// Built once here, so its format and active texts are the ones the Lang file held when
		// this manager was created.
		this.moduleManager = new ModuleManager(main);
	}
	
	/**
	 * Starts the heartbeat task for Jetpacks and JetBoots.
	 */
	public void beginHeartbeat() {
		// Runs on the main thread every 20 ticks after a 20-tick delay, so charge drains by at
		// most one unit per second of flight.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

			@Override
			public void run() {
				for(Player p : main.getServer().getOnlinePlayers()) {
					// Creative and spectator players are skipped, so their flight is never changed
					// here.
					if(p.getGameMode().equals(GameMode.SURVIVAL) | p.getGameMode().equals(GameMode.ADVENTURE)) {
						if(isWearingJetpack(p)) {
							if(p.isFlying()) {
								if(isWearingJetpack(p)) {
									ItemStack chestplate = p.getInventory().getChestplate();
									int charge = EnergizedItem.getCharge(chestplate);
									
									// Flight continues only with positive charge and the module
									// enabled. At charge 0, or with the module turned off, the
									// else branch takes flight away and the player drops.
									if(charge > 0 & isWearingEnabledJetpack(p)) {										
										p.setAllowFlight(true);
										p.setFlying(true);
										
										// Emits a flame every 2 ticks. The delayed task below
										// cancels it after 30 ticks, so bursts from heartbeats 20
										// ticks apart overlap by 10 ticks and the trail looks
										// continuous.
										final int ID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
											public void run() {
												p.getWorld().spawnParticle(Particle.FLAME, p.getLocation(), 0);
											}
										}, 2, 2);
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
											public void run() {
												Bukkit.getScheduler().cancelTask(ID);
											}
										}, 30);
										
										/*
										 * With Jetboots worn, charge is only drained a quarter of the time.
										 */
										if(isWearingJetboots(p)) {
											// Both booleans are true with probability 1/4, so a
											// charge of 100 lasts about 400 seconds of flight
											// instead of 100.
											if(random.nextBoolean() & random.nextBoolean()) {
												EnergizedItem.setCharge(chestplate, charge - 1);
											}
										} else {
											EnergizedItem.setCharge(chestplate, charge - 1);
										}
									} else {
										p.setAllowFlight(false);
										p.setFlying(false);
									}
								}
							} else {
								// On the ground only allowFlight is toggled, so the player can
								// take off again once charge and module permit it.
								if(isWearingJetpack(p)) {
									if(EnergizedItem.getCharge(p.getInventory().getChestplate()) > 0 & isWearingEnabledJetpack(p)) {
										p.setAllowFlight(true);
									} else {
										p.setAllowFlight(false);
									}
								}
							}
						}
					}
				}
			}
		}, 20, 20);
	}
	
	/**
	 * Possibly disables Jetpack flight when the Jetpack is removed via GUI.
	 * 
	 * @param event - The InventoryClickEvent to be handled.
	 */
	public void attemptClickGUI(InventoryClickEvent event) {
		Player whoClicked = (Player) event.getWhoClicked();
		if(whoClicked.getGameMode().equals(GameMode.SURVIVAL) | whoClicked.getGameMode().equals(GameMode.ADVENTURE)) {
			if(event.getView().getTopInventory().getType().equals(InventoryType.CRAFTING)) {
				// Slot 38 is the chestplate armour slot, and a CRAFTING top inventory means the
				// player is in their own inventory view.
				if(event.getSlot() == 38) {
					if(isWearingJetpack(whoClicked)) {
						// The clicked item is checked rather than what is worn afterwards, so
						// flight is removed as soon as a jetpack is clicked in that slot.
						if(moduleManager.hasModule(event.getCurrentItem(), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
							whoClicked.setAllowFlight(false);
							whoClicked.setFlying(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Shared by every heartbeat run for the Jetboots drain roll.
	 */
	private Random random = new Random();
	
	/**
	 * False for an empty chestplate slot. Otherwise the result depends on the lore match in
	 * ModuleManager.hasModule.
	 */
	private boolean isWearingJetpack(Player player) {
		if(player.getInventory().getChestplate() == null) return false;
		
		if(moduleManager.hasModule(player.getInventory().getChestplate(), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike isWearingJetpack, this also needs the module's lore line to show the active text.
	 */
	private boolean isWearingEnabledJetpack(Player player) {
		if(player.getInventory().getChestplate() == null) return false;
		
		if(moduleManager.moduleEnabled(player.getInventory().getChestplate(), Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))) {
			return true;
		}
		return false;
	}
	
	private boolean isWearingJetboots(Player player) {
		if(player.getInventory().getBoots() == null) return false;
		
		if(moduleManager.hasModule(player.getInventory().getBoots(), Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"))) {
			return true;
		}
		return false;
	}
}
