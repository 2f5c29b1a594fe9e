// Stand-in for the Bukkit API (org.bukkit.persistence.PersistentDataAdapterContext), for building and running Space without a server.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
}
