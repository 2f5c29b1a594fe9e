// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataHolder), for building and running Space without a server.
package org.bukkit.persistence;

public interface PersistentDataHolder {
	PersistentDataContainer getPersistentDataContainer();
}
