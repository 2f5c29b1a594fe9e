/*
 * Turns a placed item into a storage barrel made of a barrier block plus an armor stand,
 * recognised later by a stand at that block whose custom name equals name. Right-clicking the
 * barrier or the stand calls sendGUI, which ties the player to the block in the occupation manager
 * and opens the cached inventory for that location or a new empty one. attemptClose spots barrel
 * views by title, saves and recaches the contents, then releases the block. Breaking by left click
 * or by hitting the stand removes the stand, the block and the stored inventory, and drops the
 * barrel item only in survival or adventure.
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

public class PalladiumBarrel implements CustomBlock {

	private Main main;

	/**
	 * Six rows of nine slots; used only when no stored inventory exists yet for the location.
	 */
	private static int inventorySize = 54;
	private String name = "PalladiumBarrel";
	/**
	 * Static, so each constructor call overwrites it with the configured title and every palladium
	 * barrel shares it; attemptClose recognises barrel views only by this title after colour-code
	 * translation.
	 */
	private static String guiName = "Palladium Barrel";

	public PalladiumBarrel(Main main) {
		this.main = main;
		guiName = Lang.getFile(main).getString("Items.General.Barrels.Palladium.GUI-Title");
	}

	public void attemptPlace(JavaPlugin plugin, BlockPlaceEvent e) {
		// Stand and barrier both use the placed block's location, which is the key every later
		// lookup and the inventory store rely on.
		StandManager.placeStand(name, e.getBlock().getLocation(), e.getPlayer(), e.getItemInHand());
		setBarrier(main, e.getBlock());
	}

	public void attemptBreak(JavaPlugin plugin, PlayerInteractEvent e) {
		if (e.getAction() == Action.LEFT_CLICK_BLOCK) {
			ArmorStand as = StandManager.getStandAtLocation(e.getClickedBlock().getLocation());
			if (as != null) {
				if (as.getCustomName() != null) {
					if (as.getCustomName().equals(name)) {
						as.remove();
						e.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
						InventoryHandler.removeInventory(main, e.getClickedBlock().getLocation(), true, false, e.getPlayer());
						// Creative and spectator players get nothing dropped; both game-mode
						// checks run because | does not short-circuit.
						if (e.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | e.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
							e.getClickedBlock().getWorld().dropItemNaturally(e.getClickedBlock().getLocation(), main.getItems().palladiumBarrel);
						}
					}
				}
			}
		}
	}

	public void attemptBreak(JavaPlugin plugin, EntityDamageByEntityEvent e) {
		// Both casts are unchecked, so callers must pass only events where a player damaged an
		// armor stand; anything else throws ClassCastException.
		ArmorStand as = (ArmorStand) e.getEntity();
		Player p = (Player) e.getDamager();

		if (as.getCustomName() != null) {
			if (as.getCustomName().equals(name)) {
				// The block is read from the stand's position before the stand is removed.
				Block b = as.getLocation().getBlock();
				as.remove();
				b.setType(XMaterial.AIR.parseMaterial());
				InventoryHandler.removeInventory(main, b.getLocation(), true, false, p);
				if (p.getGameMode().equals(GameMode.SURVIVAL) | p.getGameMode().equals(GameMode.ADVENTURE)) {
					b.getWorld().dropItemNaturally(b.getLocation(), main.getItems().palladiumBarrel);
				}
			}
		}
	}

	public void attemptClickStand(JavaPlugin plugin, PlayerInteractAtEntityEvent e) {
		if (e.getRightClicked() instanceof ArmorStand) {
			if (e.getRightClicked().getCustomName() != null) {
				if (e.getRightClicked().getName().equals(name)) {
					// The stand's position is snapped to whole block coordinates so it matches the
					// key used when placing, e.g. a stand at (10.5, 64, -3.5) gives the block
					// location (10, 64, -4).
					sendGUI(main, e.getPlayer(), e.getRightClicked().getLocation().getBlock().getLocation(), guiName);
					e.setCancelled(true);
				}
			}
		}
	}

	public void attemptClick(JavaPlugin plugin, PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getClickedBlock() != null) {
				// Only barrier blocks are checked, so a right click on any other block never opens
				// the barrel even if a matching stand stands there.
				if (e.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
					ArmorStand as = StandManager.getStandAtLocation(e.getClickedBlock().getLocation());
					if (as != null) {
						if (as.getCustomName() != null) {
							if (as.getCustomName().equals(name)) {
								sendGUI(main, e.getPlayer(), e.getClickedBlock().getLocation().getBlock().getLocation(), guiName);
								e.setCancelled(true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Both occupation checks are evaluated since & does not short-circuit; the view opens only if
	 * no one holds this block and the player holds no other. createGUI ignores the guiName
	 * parameter and uses the static field.
	 */
	@SuppressWarnings("static-access")
	public void sendGUI(JavaPlugin plugin, Player p, Location l, String guiName) {
		if (!main.getOccupationManager().isOccupied(l.getBlock()) & !main.getOccupationManager().isOccupying(p)) {
			// The occupation is recorded before the inventory opens, so a second player clicking
			// in between gets the occupied message.
			main.getOccupationManager().addPlayer(p, l.getBlock());
			p.playSound(p, Sound.BLOCK_BARREL_OPEN, 1.0f, 1.0f);

			try {
				Inventory inv = InventoryHandler.getStoredInventory(main, l, p);

				if (inv == null) {
					createGUI(p, l);
				} else {
					p.openInventory(inv);
				}
			} catch (Exception e) {
				e.printStackTrace();

				// Releases the block on any failure, otherwise it would stay marked occupied with
				// no view open.
				main.getOccupationManager().removePlayer(p);
			}
		} else {
			p.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Inventory-Occupied")));
		}
	}

	private static void createGUI(Player p, Location l) {
		// No holder is attached, so on close the view is recognised only through its title.
		p.openInventory(Bukkit.getServer().createInventory(null, inventorySize, ChatColor.translateAlternateColorCodes('&', guiName)));
	}

	public void attemptClose(JavaPlugin plugin, InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();

		// Compared after the same '&' translation used in createGUI, e.g. "&6Vault" becomes
		// "§6Vault" on both sides.
		if (e.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&', guiName))) {
			if (main.getOccupationManager().isOccupying(p)) {
				p.playSound(p, Sound.BLOCK_BARREL_CLOSE, 1.0f, 1.0f);
				// Must be read before removePlayer below, which drops this player's link to the
				// block.
				Block b = main.getOccupationManager().getBlock(p);
				InventoryHandler.save(main, b.getLocation(), new InventoryPlus(e.getInventory(), guiName));

				// The old cache entry is replaced with the closed inventory, so the next sendGUI
				// at this location reopens the same contents.
				InventoryHandler.getStoredInventories().remove(b.getLocation());
				InventoryHandler.addStoredInventory(main, b.getLocation(), e.getInventory(), guiName);
				main.getOccupationManager().removePlayer(p);
			}
		}
	}
}
