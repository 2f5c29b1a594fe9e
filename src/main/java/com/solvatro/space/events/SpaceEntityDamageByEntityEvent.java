/*
 * Sends each entity-on-entity hit through placeable breaking, lightsaber attacks and enchantment
 * attack effects, in that order.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.PlaceableManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class SpaceEntityDamageByEntityEvent implements Listener {
	
	private PlaceableManager placableManager;
	private Main main;
	private SpaceEnchantmentManager enchantmentManager;
	
	
	public SpaceEntityDamageByEntityEvent(Main main) {
		this.main = main;
		placableManager = new PlaceableManager(main);
		enchantmentManager = new SpaceEnchantmentManager(main);
	}
	
	@EventHandler
	public void damage(EntityDamageByEntityEvent e) {
		placableManager.attemptBreak(main, e);
		// The lightsaber manager comes from the plugin and is shared, while the other two managers
		// belong to this listener.
		main.getLightsaberManager().attemptAttack(main, e);
		enchantmentManager.attemptAttack(main, e);
	}
}
