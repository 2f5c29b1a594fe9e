/*
 * Runs a trash can that is either a placed block represented by an armor stand or the trash can
 * item held in the hand; both ways open a fresh 27-slot inventory with a configured title and
 * sound. Nothing in this class stores that inventory, and closeCan only plays the close sound when
 * the view title matches. Placement and the two break paths follow the other stand blocks,
 * dropping the item only for survival and adventure players.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class TrashCan implements CustomBlock{
	
	private Main main;
	
	public TrashCan(Main m){
		main = m;
	}
	
	/**
	 * Compared with a stand's custom name to tell trash can stands from other stand blocks.
	 */
	private final String name = "Trashcan";
	
	/**
	 * Does nothing when Variables.Trash-Can.Enabled is false, and both click handlers open the can
	 * through this method, so the flag covers them.
	 */
	public static void openCan(Main main, Player p){
		if(!main.getConfig().getBoolean("Variables.Trash-Can.Enabled"))
			return;
		// Each call builds a new holderless inventory of three nine-slot rows, so nothing carries
		// over between openings.
		p.openInventory(Bukkit.createInventory(null, 27, Lang.getFile(main).getString("GUI.Trash-Can-Title")));
		// The sound is given by the name stored in config rather than by a Sound constant.
		p.playSound(p.getLocation(), main.getConfig().getString("Variables.Trash-Can.Sounds.Open"), SoundCategory.MASTER, 1.0F, 1.0F);
	}
	
	public void closeCan(Main main, InventoryCloseEvent event){
		try {
			// A close is matched by title alone against the same language entry used when opening;
			// any exception in the lookup or the sound is caught and ignored.
			if(event.getView().getTitle().equals(Lang.getFile(main).getString("GUI.Trash-Can-Title"))){
				((Player) event.getPlayer()).playSound(((Player) event.getPlayer()).getLocation(),
						main.getConfig().getString("Variables.Trash-Can.Sounds.Close"), SoundCategory.MASTER, 1.0F, 1.0F);
			}
		} catch (Exception e) {

		}
	}

	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent event) {
		StandManager.placeStand(name, event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand());
		setBarrier(plugin, event.getBlock());
	}

	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent event) {
		if(event.getAction() == Action.LEFT_CLICK_BLOCK){
			ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
			if(armorStand != null){
				if(armorStand.getCustomName() != null){
					if(armorStand.getCustomName().equals(name)){
						// No inventory is removed on break, unlike the storage blocks, since this
						// can keeps none.
						armorStand.remove();
						event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
						if(event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)){
							event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().trashCan);
						}
					}
				}
			}
		}
	}

	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		if(event.getRightClicked() instanceof ArmorStand){
			if(event.getRightClicked().getCustomName() != null){
				if(event.getRightClicked().getName().equals(name)){
					TrashCan.openCan(main, event.getPlayer());
					event.setCancelled(true);
				}
			}
		}
	}

	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
		if(event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK){
			// Sneaking players skip both the held-item path and the placed-block path below.
			if(!event.getPlayer().isSneaking()){
				if(event.getPlayer().getInventory().getItemInMainHand() != null){
					// Holding the trash can item opens it on any right click, cancelling the event
					// and returning before the placed-block check runs.
					if(event.getPlayer().getInventory().getItemInMainHand().isSimilar(main.getItems().trashCan)){
						event.setCancelled(true);
						openCan(main, event.getPlayer());
						event.setCancelled(true);
						return;
					}
				}
				if(event.getClickedBlock() != null){
					// Otherwise a right click on a barrier block opens the can only when a trash
					// can stand sits at that location.
					if(event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())){
						ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
						if(armorStand != null){
							if(armorStand.getCustomName() != null){
								if(armorStand.getCustomName().equals(name)){
									openCan(main, event.getPlayer());
									event.setCancelled(true);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Both casts are unchecked, so the caller must pass only armor stands hit by players.
	 */
	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent event) {
		ArmorStand armorStand = (ArmorStand) event.getEntity();
		Player player = (Player) event.getDamager();
		if(armorStand.getCustomName() != null){
			if(armorStand.getCustomName().equals(name)){
				Block block = armorStand.getLocation().getBlock();
				armorStand.remove();
				block.setType(XMaterial.AIR.parseMaterial());
				if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
					block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().trashCan);
				}
			}
		}
	}
}
