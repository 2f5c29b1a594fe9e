/*
 * Bundles one lightsaber's switched-on and switched-off item stacks with its id, activation and
 * deactivation sound names, cost and a charged flag. For charged sabers, EnergizedItem keeps both
 * stacks' charge display current.
 */
package com.solvatro.space.managers.lightsabers;

import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import org.bukkit.inventory.ItemStack;

public class LightsaberData {
	
	private ItemStack on, off;
	private String id, activateSound, deactivateSound;
	private int cost;
	private boolean isCharged;
	
	/**
	 * The display-charge update runs only when isCharged is true; uncharged sabers keep the stacks
	 * as given.
	 */
	public LightsaberData(Main plugin, String id, ItemStack on, ItemStack off, String activateSound, String deactivateSound, int cost, boolean isCharged) {
		this.on = on;
		this.off = off;
		this.id = id;
		this.activateSound = activateSound;
		this.deactivateSound = deactivateSound;
		this.cost = cost;
		this.isCharged = isCharged;
		if(isCharged) {
			EnergizedItem.setCorrectDisplayCharge(plugin, on);
			EnergizedItem.setCorrectDisplayCharge(plugin, off);		
		}
	}

	public boolean isCharged() {
		return isCharged;
	}

	/**
	 * Both stacks get the same charge, set before their displays are refreshed, so the on and off
	 * forms stay in step. This runs even when isCharged is false.
	 */
	public void setCharge(Main plugin, int i) {
		EnergizedItem.setCharge(on, i);
		EnergizedItem.setCharge(off, i);
		EnergizedItem.setCorrectDisplayCharge(plugin, on);
		EnergizedItem.setCorrectDisplayCharge(plugin, off);		
	}

	public ItemStack getOn() {
		return on;
	}

	public ItemStack getOff() {
		return off;
	}

	public String getId() {
		return id;
	}

	public String getActivateSound() {
		return activateSound;
	}

	public String getDeactivateSound() {
		return deactivateSound;
	}

	public int getCost() {
		return cost;
	}
		
}
