/*
 * Handles the chair custom block entirely through an armour stand named Chair. Placing cancels the
 * block and asks StandManager for the stand; hitting a stand with that name removes it and, in
 * survival or adventure, drops the chair item; right-clicking an empty one seats the clicking
 * player. The block break and block click handlers do nothing.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import org.bukkit.GameMode;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A chair is only a stand: no barrier is placed, so it is hit and clicked as an entity.
 */
public class Chair implements CustomBlock {

	/**
	 * Passed to placeStand and compared with stand custom names, so every handler acts only on
	 * stands whose name equals this value exactly.
	 */
	private String name = "Chair";

	private Main main;

	public Chair(Main main) {
		this.main = main;
	}

	@Override
	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
		// The stand takes the place of the block
		event.setCancelled(true);
		StandManager.placeStand(name, event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
	}

	@Override
	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
	}

	@Override
	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
		// Precondition: the damaged entity is an ArmorStand and the damager a Player, otherwise
		// these casts throw ClassCastException.
		ArmorStand stand = (ArmorStand) event.getEntity();
		Player player = (Player) event.getDamager();

		if (stand.getCustomName() != null && stand.getCustomName().equals(name)) {
			// Eject before removing so a seated player is dismounted rather than left riding a
			// stand that is gone.
			stand.eject();
			stand.remove();

			// Creative and spectator players get no drop; only survival and adventure get the
			// chair item back.
			if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
				stand.getWorld().dropItemNaturally(stand.getLocation(), main.getItems().chair);
			}
		}
	}

	@Override
	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		if (event.getRightClicked() instanceof ArmorStand && event.getRightClicked().getCustomName() != null) {
			if (event.getRightClicked().getCustomName().equals(name)) {
				// Sit down on a free chair
				if (event.getRightClicked().getPassengers().isEmpty()) {
					event.getRightClicked().addPassenger(event.getPlayer());
				}
				// Cancelled even when the chair is taken, so clicking an occupied chair has no
				// other effect on the stand.
				event.setCancelled(true);
			}
		}
	}

	@Override
	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
	}
}
