package com.solvatro.space.managers.vehicle;

import com.solvatro.space.main.Main;

/**
 * A sealed flying capsule: jump climbs, otherwise it sinks slowly to the ground.
 */
public class Lander extends Vehicle {

	public Lander(Main main) {
		super(main, "lander");
	}

	@Override
	public boolean isAirtight() {
		return true;
	}

	@Override
	public double getSpeed() {
		return 0.25;
	}

	@Override
	public double getLift(boolean jumping, double current) {
		return jumping ? 0.3 : -0.1;
	}
}
