package com.solvatro.space.energy;

import org.bukkit.Location;

/**
 * A node of an energy network: either a conduit location or a machine.
 */
public class Node {
	
	private Location conduit;
	private Machine machine;
	
	public Node(Location conduit, Machine machine) {
		this.conduit = conduit;
		this.machine = machine;
	}
	
	public boolean isMachine() {
		return machine != null;
	}
	
	public boolean isConduit() {
		return machine == null && conduit != null;
	}
	
	public Machine getMachine() {
		return machine;
	}
	
	public Location getConduit() {
		return conduit;
	}
	
	public Location getLocation() {
		if (machine != null) {
			return machine.getLocation();
		}
		return conduit;
	}
}
