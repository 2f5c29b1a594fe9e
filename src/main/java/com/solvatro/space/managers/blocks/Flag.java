/*
 * Places a flag made only of an armor stand named "Flag". Placing it grants an advancement step
 * when Main.ADVANCEMENTS is set. No barrier is set, so the block break and block click handlers do
 * nothing, and the flag is removed only by hitting its stand, which drops the stand's helmet for
 * survival and adventure players. Right-clicks on the stand are cancelled.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.managers.StandManager;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Flag implements CustomBlock {
	@Override
	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
		StandManager.placeStand("Flag", event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
		// Grants SpaceAdvancementManager.step to the placing player only while the static
		// Main.ADVANCEMENTS flag is true.
		if (Main.ADVANCEMENTS) SpaceAdvancementManager.grant(event.getPlayer(), SpaceAdvancementManager.step);
	}
	@Override
	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
		// No block is placed for a flag, so there is nothing to break from a block click.
		return;
	}
	@Override
	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
		// As with the other stands, the casts assume an armor stand hit by a player.
		ArmorStand stand = (ArmorStand) event.getEntity();
		Player player = (Player) event.getDamager();
		if (stand.getCustomName() != null) {
			if (stand.getCustomName().equals("Flag")) {
				Block block = stand.getLocation().getBlock();
				// The helmet is read and dropped before the stand is removed, and there is no
				// block to clear.
				if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
					block.getWorld().dropItemNaturally(block.getLocation(), stand.getEquipment().getHelmet());
				}
				stand.remove();
			}
		}
		return;
	}
	@Override
	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		if (event.getRightClicked() instanceof ArmorStand && event.getRightClicked().getCustomName() != null) {
			// The null guard uses getCustomName while the match uses getName; only a stand named
			// "Flag" has its interaction cancelled.
			if (event.getRightClicked().getName().equals("Flag")) event.setCancelled(true);
		}
		return;
	}
	@Override
	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
		return;
	}
}
