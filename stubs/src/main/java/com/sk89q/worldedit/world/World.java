// Stand-in for WorldEdit (com.sk89q.worldedit.world.World), for building and running Space without WorldEdit.
package com.sk89q.worldedit.world;

// WorldEdit's view of a server world.
public interface World {

	org.bukkit.World getBukkitWorld();
}
