// Stand-in for the Bukkit API (org.bukkit.block.Block), for building and running Space without a server.
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

/**
 * Declares only part of Bukkit's Block interface.
 */
public interface Block extends Metadatable {
	Block getRelative(int modX, int modY, int modZ);

	Block getRelative(BlockFace face);

	Block getRelative(BlockFace face, int distance);

	Material getType();

	BlockData getBlockData();

	byte getLightFromSky();

	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	void setType(Material type);

	void setType(Material type, boolean applyPhysics);

	BlockState getState();

	boolean isEmpty();

	boolean isPassable();

	boolean breakNaturally();

	Collection<ItemStack> getDrops();
}
