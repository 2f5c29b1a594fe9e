package com.solvatro.space.managers.vehicle;

import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;

import org.bukkit.inventory.ItemStack;

/**
 * A kind of vehicle. Placed vehicles are all stands named "SpaceVehicle"; the kind is known from
 * the item on the stand's head, which carries the kind's recipe tag.
 */
public abstract class Vehicle {

	protected Main main;
	private String tag;

	/**
	 * @param main
	 * 			The main class instance.
	 * @param tag
	 * 			The spaceRecipeManager tag of the vehicle's item.
	 */
	public Vehicle(Main main, String tag) {
		this.main = main;
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public boolean isItem(ItemStack stack) {
		if (stack == null) return false;
		return SpaceStack.hasNBT(main, stack, tag, "spaceRecipeManager");
	}

	// Whether riders can breathe inside on a planet without oxygen
	public abstract boolean isAirtight();

	// Blocks per tick when driven at full speed
	public abstract double getSpeed();

	/**
	 * @param jumping
	 * 			True while the rider holds the jump key.
	 * @param current
	 * 			The vehicle's current vertical speed.
	 * @return
	 * 			The vertical speed to give the vehicle while it is driven.
	 */
	public abstract double getLift(boolean jumping, double current);
}
