// Stand-in for Interface4's VersionUtils (com.solvatro.interface4.util.VersionUtils), for building and running Space without the library.
package com.solvatro.interface4.util;

import org.bukkit.plugin.Plugin;

public class VersionUtils {

	// No network here: the latest version of a resource is known only from the system property
	// standin.latest.<resource id>; without it the running version counts as the latest.
	public static boolean isLatest(Plugin plugin, int resourceId) {
		String latest = System.getProperty("standin.latest." + resourceId);
		return latest == null || latest.equals(plugin.getDescription().getVersion());
	}
}
