/*
 * Runs a storage barrel whose placed form is an armor stand at a block location and whose 36-slot
 * contents are kept per location through InventoryHandler. Right-clicking the stand or its barrier
 * block calls sendGUI, which records the player as occupying the block and opens either the stored
 * inventory or a new empty one. attemptClose depends on that record: it saves and recaches the
 * contents under the occupied block, then releases it. Breaking removes the stand, the block and
 * the stored inventory, and drops the barrel item for survival and adventure players.
 */
package com.solvatro.space.managers.blocks.barrels;

import com.solvatro.interface4.util.CustomBlock;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.inventories.InventoryHandler;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;
import com.solvatro.space.utils.InventoryPlus;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.java.JavaPlugin;

public class AluminiumAlloyBarrel implements CustomBlock{

	private Main main;
	/**
	 * Four rows of nine slots, shared by every barrel.
	 */
	private static int inventorySize = 36;
	private String name = "AluminiumAlloyBarrel";
	/**
	 * Static, so the last constructed instance sets the title that every barrel uses both to
	 * create the view and to recognise it on close.
	 */
	private static String guiName = "Aluminium Alloy Barrel";
	
	public AluminiumAlloyBarrel(Main m){
		main = m;
		// The raw language value keeps its & colour codes, which are translated each time the
		// title is shown or compared.
		guiName = Lang.getFile(main).getString("Items.General.Barrels.Aluminium-Alloy.GUI-Title");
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
						armorStand.remove();
						event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
						// Passes false as the second flag where the workbench passes true.
						InventoryHandler.removeInventory(main, event.getClickedBlock().getLocation(), true, false, event.getPlayer());
						if(event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)){
							event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().aluminiumAlloyBarrel);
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
				// The block under the stand's position keys both the inventory removal and the
				// drop.
				Block block = armorStand.getLocation().getBlock();
				armorStand.remove();
				block.setType(XMaterial.AIR.parseMaterial());
				InventoryHandler.removeInventory(main, block.getLocation(), true, false, player);
				if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
					block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().aluminiumAlloyBarrel);
				}
			}
		}
	}

	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent event) {
		if(event.getRightClicked() instanceof ArmorStand){
			if(event.getRightClicked().getCustomName() != null){
				if(event.getRightClicked().getName().equals(name)){
					// Block coordinates, e.g. (10.5, 64.0, -3.5) becoming (10, 64, -4), let stand
					// clicks and barrier clicks share one inventory key.
					sendGUI(main, event.getPlayer(), event.getRightClicked().getLocation().getBlock().getLocation(), guiName);
					event.setCancelled(true);
				}
			}
		}
	}

	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent event) {
		if(event.getAction() == Action.RIGHT_CLICK_BLOCK){
			if(event.getClickedBlock() != null){
				if(event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())){
					ArmorStand armorStand = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
					if(armorStand != null){
						if(armorStand.getCustomName() != null){
							if(armorStand.getCustomName().equals(name)){
								sendGUI(main, event.getPlayer(), event.getClickedBlock().getLocation().getBlock().getLocation(), guiName);
								event.setCancelled(true);
							}
						}
					}
				}
			}
		}
	}

	public void sendGUI(JavaPlugin plugin, Player player, Location location, String title){
		// Requires that no one holds this block and that the player holds no other block, so one
		// player is never recorded against two barrels.
		if(!main.getOccupationManager().isOccupied(location.getBlock()) & !main.getOccupationManager().isOccupying(player)){
			main.getOccupationManager().addPlayer(player, location.getBlock());
			// The open sound plays before the lookup, so it also plays when the lookup fails.
			player.playSound(player, Sound.BLOCK_BARREL_OPEN, 1.0F, 1.0F);
			try {
				Inventory inv = InventoryHandler.getStoredInventory(main, location, player);
				if(inv == null){
					createGUI(player, location);
				} else {
					// A stored inventory is reopened as it is; only a missing one leads to a new
					// empty view.
					player.openInventory(inv);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the occupancy is released so the block is not left held without an
				// open view.
				main.getOccupationManager().removePlayer(player);
			}
		} else {
			player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Inventory-Occupied")));
		}
	}

	private static void createGUI(Player p, Location location){
		// A holderless inventory whose translated title is what attemptClose matches against.
		p.openInventory(Bukkit.getServer().createInventory(null, inventorySize, ChatColor.translateAlternateColorCodes('&', guiName)));
	}

	public void attemptClose(JavaPlugin plugin, InventoryCloseEvent event) {
		Player player = (Player) event.getPlayer();
		// Both the title and an occupancy record are needed, so a view with the same title from a
		// player holding no block is not saved.
		if(event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', guiName)) && main.getOccupationManager().isOccupying(player)){
			player.playSound(player, Sound.BLOCK_BARREL_CLOSE, 1.0F, 1.0F);
			Block block = main.getOccupationManager().getBlock(player);
			// Saves to storage first, then drops and re-adds the cache entry so it becomes the
			// closed inventory, and only then frees the block.
			InventoryHandler.save(main, block.getLocation(), new InventoryPlus(event.getInventory(), guiName));
			InventoryHandler.getStoredInventories().remove(block.getLocation());
			InventoryHandler.addStoredInventory(main, block.getLocation(), event.getInventory(), guiName);
			main.getOccupationManager().removePlayer(player);
		}
	}
}
