// Stand-in for the Bukkit API (org.bukkit.metadata.MetadataValue), for building and running Space without a server.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	Plugin getOwningPlugin();
}
