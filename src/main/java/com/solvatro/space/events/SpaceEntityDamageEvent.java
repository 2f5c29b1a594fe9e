/*
 * Applies every damage event to a chain of protections: void and gravity-boot damage avoidance,
 * blast resistance, fireproof, water-ventilation and projectile-resistance modules, the galactic
 * chestplate, and vehicle protection.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.BlastResistanceCore;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.GravityManager;
import com.solvatro.space.managers.ModuleManager;
import com.solvatro.space.managers.vehicle.VehicleManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class SpaceEntityDamageEvent implements Listener {
	
	private GravityManager gravityManager;
	private Main main;
	private BlastResistanceCore blastResistanceCore;
	private ModuleManager moduleManager;
	private CustomItemManager itemManager;
	
	/**
	 * All managers except the static VehicleManager are built once here and reused for every
	 * damage event.
	 */
	public SpaceEntityDamageEvent(Main main) {
		this.main = main;
		gravityManager = new GravityManager(main);
		blastResistanceCore = new BlastResistanceCore();
		moduleManager = new ModuleManager(main);
		itemManager = new CustomItemManager(main);
	}
	
	@EventHandler
	public void damage(EntityDamageEvent e) {
		// Handlers share one event object, so any change or cancellation made by an earlier call
		// is what later calls see.
		gravityManager.attemptEvadeVoidDamage(main, e);
		gravityManager.attemptEvadeGBootDamage(main, e);
		blastResistanceCore.preventDamage(main, e);
		moduleManager.attemptFireproof(main, e);
		moduleManager.attemptWaterVentilation(main, e);
		moduleManager.attemptAdvancedProjectileResistance(main, e);
		itemManager.attemptUseGalacticChestplate(e);
		VehicleManager.attemptProtectPlayer(main, e);
	}
}
