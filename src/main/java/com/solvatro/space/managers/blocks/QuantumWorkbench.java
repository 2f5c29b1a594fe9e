/*
 * Implements a quantum workbench block made of an armor stand named "QuantumWorkbench" standing on
 * a barrier block. Right-clicking the barrier or the stand opens one QuantumWorkbenchGUI, built in
 * the constructor, with the argument 1 and cancels the event. Left-clicking the barrier or hitting
 * the stand removes both parts and drops the quantumWorkbench template from main.getItems() for
 * survival and adventure players.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.gui.QuantumWorkbenchGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class QuantumWorkbench implements CustomBlock {
	private Main main;
	/**
	 * One GUI object per QuantumWorkbench handler, shared by the stand click and block click
	 * paths.
	 */
	private QuantumWorkbenchGUI quantumWorkbenchGUI;
	
	public QuantumWorkbench(Main main) {
		this.main = main;
		quantumWorkbenchGUI = new QuantumWorkbenchGUI(main);
	}
	
	@Override
	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
		StandManager.placeStand("QuantumWorkbench", event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
		// The barrier set here is what attemptClick checks before looking for a stand.
		setBarrier(plugin, event.getBlock());
	}
	@Override
	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
		// Only a left-click on the block breaks; right-clicks open the GUI instead.
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			ArmorStand stand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
			if (stand != null && stand.getCustomName() != null) {
				if (stand.getCustomName().equals("QuantumWorkbench")) {
					// The stand is removed before the block becomes air; both parts go together.
					stand.remove();
					event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
					if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
						// Drops the shared quantumWorkbench template rather than the stand's
						// helmet.
						event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().quantumWorkbench);
					}
				}
			}
		}
		return;
	}
	@Override
	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
		ArmorStand stand = (ArmorStand) event.getEntity();
		// The casts assume the damaged entity is an armor stand and the damager a player.
		Player player = (Player) event.getDamager();
		if (stand.getCustomName() != null) {
			if (stand.getCustomName().equals("QuantumWorkbench")) {
				Block block = stand.getLocation().getBlock();
				stand.remove();
				block.setType(XMaterial.AIR.parseMaterial());
				// The single | has the same result as ||, so only survival and adventure players
				// get the item.
				if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
					block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().quantumWorkbench);
				}
			}
		}
		return;
	}
	@Override
	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		// The entity must be an armor stand with a custom name before its name is compared.
		if (event.getRightClicked() instanceof ArmorStand && event.getRightClicked().getCustomName() != null) {
			if (event.getRightClicked().getName().equals("QuantumWorkbench")) {
				quantumWorkbenchGUI.openGUI(main, event.getPlayer(), 1);
				event.setCancelled(true);
			}
		}
		return;
	}
	@Override
	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
		// Right-clicks on air have no clicked block and are skipped.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && event.getClickedBlock() != null) {
			// Only barriers go on to the stand lookup.
			if (event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
				ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
				if (armorStand != null && armorStand.getCustomName() != null) {
					if (armorStand.getCustomName().equals("QuantumWorkbench")) {
						quantumWorkbenchGUI.openGUI(main, event.getPlayer(), 1);
						// Cancelled so the barrier click does nothing beyond opening the GUI.
						event.setCancelled(true);
						return;
					}
				}
			}
		}
	}
}
