package com.solvatro.space.utils;

import org.bukkit.Location;

/**
 * A location stored on a teleporter or drive, with its optional name.
 */
public class TeleporterData {
	
	private Location location;
	private String name;
	
	public TeleporterData(Location location, String name) {
		this.location = location;
		this.name = name;
	}
	
	public Location getLocation() {
		return location;
	}
	
	public String getName() {
		return name;
	}
}
