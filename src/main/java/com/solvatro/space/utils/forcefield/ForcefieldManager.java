/*
 * Static registry from each generator location to its Forcefield; createForcefield stores an
 * entry, and Forcefield.dispose removes it through remove.
 */
package com.solvatro.space.utils.forcefield;

import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;

public class ForcefieldManager {

	// The forcefields by the location of their generator
	private static HashMap<Location, Forcefield> forcefields = new HashMap<Location, Forcefield>();
	
	public static Forcefield getForcefield(Machine machine) {
		return forcefields.get(machine.getLocation());
	}
	
	public static Forcefield createForcefield(Main main, Machine machine, Material material, int radius) {
		// A null material falls back to BARRIER, and a second forcefield at the same location
		// replaces the map entry.
		Forcefield forcefield = new Forcefield(machine.getLocation(), material == null ? Material.BARRIER : material, radius);
		forcefields.put(machine.getLocation(), forcefield);
		return forcefield;
	}
	
	public static Collection<Forcefield> getForcefields() {
		// Returns a copy, so callers can dispose forcefields, which removes them from the map,
		// while looping over the result.
		return new ArrayList<Forcefield>(forcefields.values());
	}
	
	static void remove(Forcefield forcefield) {
		forcefields.values().remove(forcefield);
	}
}
