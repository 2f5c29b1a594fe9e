// Stand-in for the Bukkit API (org.bukkit.Keyed), for building and running Space without a server.
package org.bukkit;

public interface Keyed {
	NamespacedKey getKey();
}
