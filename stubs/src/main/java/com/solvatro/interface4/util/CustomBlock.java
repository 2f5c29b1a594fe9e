// Stand-in for Interface4's CustomBlock (com.solvatro.interface4.util.CustomBlock), for building and running Space without the library.
package com.solvatro.interface4.util;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public interface CustomBlock {

	void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event);

	void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event);

	void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event);

	void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event);

	void attemptClick(JavaPlugin plugin, PlayerInteractEvent event);

	default void attemptOpenController(JavaPlugin plugin, PlayerInteractEvent event) {
	}

	default void attemptMoveUp(JavaPlugin plugin, PlayerMoveEvent event) {
	}

	default void attemptMoveDown(JavaPlugin plugin, PlayerToggleSneakEvent event) {
	}

	// The block turns to a barrier one tick later, once the place event has finished.
	default void setBarrier(JavaPlugin plugin, Block block) {
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> block.setType(Material.BARRIER));
	}
}
