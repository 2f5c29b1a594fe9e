package com.solvatro.space.managers.vehicle;

import com.solvatro.space.main.Main;

/**
 * An open ground vehicle: it keeps falling as it drives and gives no air.
 */
public class Rover extends Vehicle {

	public Rover(Main main) {
		super(main, "rover");
	}

	@Override
	public boolean isAirtight() {
		return false;
	}

	@Override
	public double getSpeed() {
		return 0.4;
	}

	@Override
	public double getLift(boolean jumping, double current) {
		return current;
	}
}
