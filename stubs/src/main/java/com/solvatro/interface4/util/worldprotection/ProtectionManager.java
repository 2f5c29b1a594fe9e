// Stand-in for Interface4's ProtectionManager (com.solvatro.interface4.util.worldprotection.ProtectionManager), for building and running Space without the library.
package com.solvatro.interface4.util.worldprotection;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Asks the protection plug-ins that Interface4 hooks; none of them runs on the stand-in server,
// so there is no region that forbids anything.
public class ProtectionManager {

	public static boolean canBreak(Plugin plugin, Location location, Player player) {
		return true;
	}

	public static boolean canPlace(Plugin plugin, Location location, Player player) {
		return true;
	}

	public static boolean canInteract(Plugin plugin, Location location, Player player) {
		return true;
	}
}
