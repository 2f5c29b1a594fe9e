// Stand-in for the Bukkit API (org.bukkit.block.data.BlockData), for building and running Space without a server.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
	Material getMaterial();
}
