/*
 * Converts block locations to and from strings of the form world!x!y!z kept in MachineConfig. It
 * handles a single machine location and a list of conduit locations joined by !!. toString writes
 * the format that getLocation and loadConduits parse, and saveConduits stores the joined form
 * under what + "conduits". When parsing throws, each reader returns the raw config value cast to a
 * Location or a list.
 */
package com.solvatro.space.utils;

import com.solvatro.space.configuration.MachineConfig;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.Location;

public class PositionUtils {

	public static Location getLocation(Main main, String what, int id) {
		
		try {
			
			// The key is what + "machines." + id + ".location"; what "a" and id 3 give
			// "amachines.3.location". A stored "w!10!64!-5" splits into world w and x 10, y 64, z
			// -5.
			String stringLocation = MachineConfig.getFile(main).getString(what + "machines." + id + ".location");
			String world = stringLocation.split("!")[0];
			int x = Integer.parseInt(stringLocation.split("!")[1]);
			int y = Integer.parseInt(stringLocation.split("!")[2]);
			int z = Integer.parseInt(stringLocation.split("!")[3]);
			
			return new Location(main.getServer().getWorld(world), x, y, z);
			
		} catch (Exception e) { return (Location) MachineConfig.getFile(main).get(what + "machines." + id + ".location"); }
	}
	
	public static String toString(Location location) {
		
		// Block coordinates drop the fraction, so an x of 10.7 is written as 10.
		return location.getWorld().getName() + "!" + location.getBlockX() + "!" + location.getBlockY() + "!" + location.getBlockZ();
	}
	
	public static void saveConduits(ArrayList<Location> conduits, String what, Main main) {
		
		// An empty list writes nothing, so any value saved earlier under the key stays in the
		// config.
		if (conduits.size() > 0) {
			
			String finalString = "";
			
			for (Location loc : conduits) {
				
				// The first location is written alone and each later one is prefixed with !!,
				// giving for two entries w!1!2!3!!w!4!5!6.
				if (finalString.equals("")) finalString = toString(loc);
				else finalString = finalString + "!!" + toString(loc);
			}
			
			MachineConfig.getFile(main).set(what + "conduits", finalString);
		}
	}
	
	public static ArrayList<Location> loadConduits(Main main, String what) {
		
		ArrayList<Location> conduits = new ArrayList<Location>();
		
		try {
			
			String stringLocation = MachineConfig.getFile(main).getString(what + "conduits");
			
			// A single saved location contains no !! and takes the else branch; two or more are
			// split on !! and each piece is parsed as world!x!y!z.
			if (stringLocation.contains("!!")) {
				
				for (String l : stringLocation.split("!!")) {
					
					String world = l.split("!")[0];
					int x = Integer.parseInt(l.split("!")[1]);
					int y = Integer.parseInt(l.split("!")[2]);
					int z = Integer.parseInt(l.split("!")[3]);
					
					conduits.add(new Location(main.getServer().getWorld(world), x, y, z));
				}
			} else {
				
				String world = stringLocation.split("!")[0];
				int x = Integer.parseInt(stringLocation.split("!")[1]);
				int y = Integer.parseInt(stringLocation.split("!")[2]);
				int z = Integer.parseInt(stringLocation.split("!")[3]);
				
				conduits.add(new Location(main.getServer().getWorld(world), x, y, z));
			}
			
		} catch (Exception e) { conduits = (ArrayList<Location>) MachineConfig.getFile(main).get(what + "conduits"); }
		
		// After a failure this is the raw config value rather than the parsed list, and it may be
		// null when nothing was stored.
		return conduits;
	}
}
