/*
 * Implements an elevator block made of an armor stand named "Elevator" standing on a barrier
 * block, which moves players between elevators stacked in the same column. Rising in Y while
 * standing on one teleports the player to the nearest elevator above, and toggling sneak teleports
 * them to the nearest one below, both within the configured range. The movement paths check
 * Variables.Elevators.Enabled before doing anything. Breaking removes the stand and the block and
 * drops the stand's helmet item, and right-clicking with a dye swaps that helmet for a coloured
 * variant.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Elevator implements CustomBlock {
	/**
	 * Plugin instance that supplies the config values and item templates; the methods use this
	 * field, not the JavaPlugin arguments they receive.
	 */
	private Main main;
	
	public Elevator(Main main) {
		this.main = main;
	}
	
	@Override
	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
		// The stand is named "Elevator", and every other method here recognises an elevator only
		// by that exact custom name.
		StandManager.placeStand("Elevator", event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
		// isElevator also requires the block to be a barrier, so this call must leave one at the
		// placed location for the elevator to work.
		setBarrier(plugin, event.getBlock());
	}
	@Override
	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
		// Only a left-click on a block breaks; right-clicks go through attemptClick instead.
		if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
			ArmorStand stand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
			if (stand != null && stand.getCustomName() != null) {
				if (stand.getCustomName().equals("Elevator")) {
					stand.remove();
					event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
					// The single | evaluates both comparisons but gives the same result as ||, so
					// creative and spectator players get no drop.
					if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
						// Drops the helmet the stand wears, so a dyed elevator comes back as its
						// dyed item rather than the plain one.
						event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), stand.getEquipment().getHelmet());
					}
				}
			}
		}
	}
	
	@Override
	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
		// Both casts assume the caller passes only an armor stand hit by a player; any other
		// entity pair would throw ClassCastException here.
		ArmorStand stand = (ArmorStand) event.getEntity();
		Player player = (Player) event.getDamager();
		if (stand.getCustomName() != null) {
			if (stand.getCustomName().equals("Elevator")) {
				// The block is read from the stand's location before the stand is removed.
				Block block = stand.getLocation().getBlock();
				stand.remove();
				block.setType(XMaterial.AIR.parseMaterial());
				if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
					block.getWorld().dropItemNaturally(block.getLocation(), stand.getEquipment().getHelmet());
				}
			}
		}
	}
	
	@Override
	public void attemptMoveUp(JavaPlugin plugin, PlayerMoveEvent event) {
		if (!main.getConfig().getBoolean("Variables.Elevators.Enabled")) {
			return;
		}
		// Any rise in Y counts, such as a jump, and movement that keeps or lowers Y is ignored.
		if (event.getTo().getY() > event.getFrom().getY()) {
			// The elevator must be the block directly under the player's feet.
			if (isElevator(event.getPlayer().getLocation().add(0,-1,0).getBlock())) {
				moveUp(main, event.getPlayer());
			}
		}
	}
	private void moveUp(JavaPlugin plugin, Player player) {
		if (!main.getConfig().getBoolean("Variables.Elevators.Enabled")) {
			return;
		}
		// elevatorAbove is run here and again on the next lines, so the column is scanned twice
		// when a target exists.
		if (elevatorAbove(main, player) == null) {
			// Do nothing.
		} else {
			// The sound name is read from config as a string and played at volume 0.1 and pitch
			// 1.4; going up uses the MASTER category, going down uses BLOCKS.
			player.playSound(player.getLocation(), main.getConfig().getString("Variables.Elevators.Sounds.Up"), SoundCategory.MASTER, 0.1f, 1.4f);
			// The target is the top centre of the found block. For example, an elevator at (10,
			// 70, -4) gives (10.5, 71, -3.5). Yaw and pitch are copied so the player's view does
			// not turn.
			Location loc = elevatorAbove(main, player).getLocation().add(0.5, 1, 0.5);
			player.teleport(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()));
		}
	}
	@Override
	public void attemptMoveDown(JavaPlugin plugin, PlayerToggleSneakEvent event) {
		if (!main.getConfig().getBoolean("Variables.Elevators.Enabled")) {
			return;
		}
		// isSneaking is not checked, so both starting and stopping a sneak reach this test.
		if (isElevator(event.getPlayer().getLocation().add(0,-1,0).getBlock())) {
			moveDown(main, event.getPlayer());
		}
	}
	private void moveDown(JavaPlugin plugin, Player player) {
		if (!main.getConfig().getBoolean("Variables.Elevators.Enabled")) {
			return;
		}
		if (elevatorBelow(main, player) == null) {
			// Do nothing
		} else {
			player.playSound(player.getLocation(), main.getConfig().getString("Variables.Elevators.Sounds.Down"), SoundCategory.BLOCKS, 0.1f, 1.4f);
			Location loc = elevatorBelow(main, player).getLocation().add(0.5, 1, 0.5);
			player.teleport(new Location(loc.getWorld(), loc.getX(), loc.getY(), loc.getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()));
		}
	}
	/* Utility */
	private boolean isElevator(Block block) {
		// A block counts only when it is a barrier and a stand named "Elevator" is found at its
		// location. A bare barrier, or a barrier belonging to another custom block, returns false.
		if (block.getType().equals(XMaterial.BARRIER.parseMaterial())) {
			ArmorStand stand = StandManager.getStandAtLocation(block.getLocation());
			if (stand != null) {
				if (stand.getCustomName() != null) {
					if (stand.getCustomName().equals("Elevator")) return true;
				}
			}
		}
		return false;
	}
	private Block elevatorAbove(JavaPlugin plugin, Player player) {
		// Checks blocks from one above the player's feet up to Range-1 and returns the nearest
		// match. With Range 10, i runs 1..9. With Range 1 or less, nothing is checked and null is
		// returned.
		for (int i = 1;i < main.getConfig().getInt("Variables.Elevators.Range");i++) {
			Block b = player.getLocation().add(0,i,0).getBlock();
			if (isElevator(b)) return b;
		}
		return null;
	}
	private Block elevatorBelow(JavaPlugin plugin, Player player) {
		// Starts at 2 because the block at feet-1 is the elevator the player is standing on. With
		// Range 10, i runs 2..10, checking down to ten blocks below the feet, nearest first.
		for (int i = 2;i < (main.getConfig().getInt("Variables.Elevators.Range")+1);i++) {
			Block b = player.getLocation().add(0,-i,0).getBlock();
			if (isElevator(b)) return b;
		}
		return null;
	}
	@Override
	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		// Every stand interaction routed here is cancelled, without the name check used by the
		// other custom blocks.
		event.setCancelled(true);
	}
	@Override
	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			ItemStack hand = event.getPlayer().getInventory().getItemInMainHand();
			if (hand != null) {
				// Only dye items can recolour; any other item leaves the click to its normal
				// handling.
				if (isDye(hand)) {
					ArmorStand stand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
					if (stand != null) {
						if (stand.getCustomName() != null) {
							// Proceeds only if the helmet differs from the target variant, so
							// dyeing an elevator its current colour neither changes it nor uses up
							// a dye.
							if (stand.getCustomName().equals("Elevator") && !stand.getEquipment().getHelmet().equals(getTexturedElevator(main, hand))) {
								stand.getEquipment().setHelmet(getTexturedElevator(main, hand));
								// Cancelled so the dye's own right-click use does not also happen.
								event.setCancelled(true);
								if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
									// Only survival and adventure players spend one dye from the
									// held stack.
									hand.setAmount(hand.getAmount() - 1);
								}
							}
						}
					}
				}
			}
		}
	}
	private boolean isDye(ItemStack dye) {
		// The type is normalised through XMaterial and then matched by name, so any material whose
		// name contains "DYE", such as RED_DYE, is accepted.
		Material type = XMaterial.matchXMaterial(dye).parseMaterial();
		if (type.toString().contains("DYE")) {
			return true;
		} else {
			return false;
		}
	}
	private ItemStack getTexturedElevator(JavaPlugin plugin, ItemStack dye) {
		// Maps each of the 16 dye colours to its elevator variant; this chain decides which helmet
		// attemptClick compares against and sets.
		if (dye.getType().equals(XMaterial.WHITE_DYE.parseMaterial())) {
			return main.getItems().elevator_white;
		} else if (dye.getType().equals(XMaterial.ORANGE_DYE.parseMaterial())) {
			return main.getItems().elevator_orange;
		} else if (dye.getType().equals(XMaterial.MAGENTA_DYE.parseMaterial())) {
			return main.getItems().elevator_magenta;
		} else if (dye.getType().equals(XMaterial.LIGHT_BLUE_DYE.parseMaterial())) {
			return main.getItems().elevator_light_blue;
		} else if (dye.getType().equals(XMaterial.YELLOW_DYE.parseMaterial())) {
			return main.getItems().elevator_yellow;
		} else if (dye.getType().equals(XMaterial.LIME_DYE.parseMaterial())) {
			return main.getItems().elevator_lime;
		} else if (dye.getType().equals(XMaterial.PINK_DYE.parseMaterial())) {
			return main.getItems().elevator_pink;
		} else if (dye.getType().equals(XMaterial.GRAY_DYE.parseMaterial())) {
			return main.getItems().elevator_gray;
		} else if (dye.getType().equals(XMaterial.LIGHT_GRAY_DYE.parseMaterial())) {
			return main.getItems().elevator_light_gray;
		} else if (dye.getType().equals(XMaterial.CYAN_DYE.parseMaterial())) {
			return main.getItems().elevator_cyan;
		} else if (dye.getType().equals(XMaterial.PURPLE_DYE.parseMaterial())) {
			return main.getItems().elevator_purple;
		} else if (dye.getType().equals(XMaterial.BROWN_DYE.parseMaterial())) {
			return main.getItems().elevator_brown;
		} else if (dye.getType().equals(XMaterial.GREEN_DYE.parseMaterial())) {
			return main.getItems().elevator_green;
		} else if (dye.getType().equals(XMaterial.RED_DYE.parseMaterial())) {
			return main.getItems().elevator_red;
		} else if (dye.getType().equals(XMaterial.BLACK_DYE.parseMaterial())) {
			return main.getItems().elevator_black;
		} else if (dye.getType().equals(XMaterial.BLUE_DYE.parseMaterial())) {
			return main.getItems().elevator_blue;
		}
		// A dye-named material that matches none of the colours above falls back to the white
		// variant.
		return main.getItems().elevator_white;
	}
}
