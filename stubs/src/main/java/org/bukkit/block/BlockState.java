// Stand-in for the Bukkit API (org.bukkit.block.BlockState), for building and running Space without a server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {
	Block getBlock();

	Material getType();

	World getWorld();

	Location getLocation();

	byte getRawData();

	boolean update();

	boolean update(boolean force);
}
