/*
 * Turns obsidian structures into rocket launch points when an item frame holding the plugin's
 * rocket item sits near them. Entering such a portal pushes the player back and opens the rocket
 * GUI, and Creative players are kept from changing worlds through it. Detection walks down from
 * the player to the first obsidian block, flood-fills the connected obsidian and looks for a
 * matching frame within two blocks of any of it. Both handlers return at once when portals are
 * disabled in the config.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.gui.RocketGUI;
import com.solvatro.space.main.Main;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.player.PlayerPortalEvent;

/**
 * A class that manages portals, or blocks that teleport Players between planets.
 */
public class PortalManager {
	
	private Main main;
	
	/**
	 * Constructor for the PortalManager.
	 * 
	 * @param main - The plugin instance.
	 */
	public PortalManager(Main main) {
		this.main = main;
	}
	
	/**
	 * Denies Creative Players from leaving through the PlayerPortalEvent.
	 * 
	 * @param event - The PlayerPortalEvent to be handled.
	 */
	public void denyWorldChange(PlayerPortalEvent event) {
		// The config is read on every event, so toggling portals takes effect without rebuilding
		// this manager.
		if(!main.getConfig().getBoolean("Variables.Portals.Enabled")) return;
		
		// Only Creative players are stopped from changing worlds through a framed portal.
		if(event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
			if(isPortalWithFrame(event.getPlayer())) {
				event.setCancelled(true);
			}
		}
	}
	
	/**
	 * Determines whether a Player should be teleported into a world.
	 * 
	 * @param event - The EntityPortalEnterEvent to be handled.
	 */
	public void attemptEnter(EntityPortalEnterEvent event) {
		if(!main.getConfig().getBoolean("Variables.Portals.Enabled")) return;
		
		if(event.getEntity() instanceof Player) {
			final Player p = (Player) event.getEntity();
			if(isPortalWithFrame(p)) {
				// Push the player back out of the portal, then open the rocket GUI shortly after.
				p.setVelocity(p.getLocation().getDirection().multiply(-0.5F));
				
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						RocketGUI.openGUI(main, p, null, false);
					}
				}, 5);
			}
		}
	}
	
	private boolean isPortalWithFrame(Player player) {
		// Scans the player's own block and up to 9 below. Only the first obsidian found is used.
		// If that structure has no rocket frame, the result is false without searching further
		// down.
		for(int i = 0; i < 10; i++) {
			if(player.getLocation().add(0, -i, 0).getBlock().getType().equals(XMaterial.OBSIDIAN.parseMaterial())) {
				for(Block block : getConnectedblocks(player.getLocation().add(0, -i, 0).getBlock())) {
					// Searches a 2-block box around each connected block. A large structure costs
					// one entity search per block.
					for(Entity entity : block.getLocation().getWorld().getNearbyEntities(block.getLocation(), 2, 2, 2)) {
						if(entity instanceof ItemFrame) {
							ItemFrame frame = (ItemFrame) entity;
							if(frame.getItem() != null) {
								// The frame's item must equal the rocket ItemStack, so type,
								// amount and meta all have to match.
								if(frame.getItem().equals(main.getItems().rocket)) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Only the six face-adjacent directions, so obsidian touching only diagonally is not part of
	 * the structure.
	 */
	private final BlockFace[] faces = {
		BlockFace.DOWN,
		BlockFace.UP,
		BlockFace.NORTH,
		BlockFace.EAST,
		BlockFace.SOUTH,
		BlockFace.WEST,
	};
	
	/**
	 * Queues each obsidian neighbour not yet visited. visited.add returns false for repeats, which
	 * keeps blocks from being queued twice and lets the flood fill end.
	 */
	private void getConnectedblocks(Block block, Set<Block> visited, List<Block> list) {
		for (BlockFace face : faces) {
			Block relative = block.getRelative(face);
			if (relative.getType() == XMaterial.OBSIDIAN.parseMaterial() && visited.add(relative)) list.add(relative);
		}
	}
	
	/**
	 * Breadth-first flood fill through face-adjacent obsidian. The start block is included only if
	 * a neighbour reaches back to it, which always happens when any obsidian touches it.
	 */
	private Set<Block> getConnectedblocks(Block block) {
		Set<Block> connected = new HashSet<>();
		List<Block> queue = new LinkedList<>();
		queue.add(block);
		while ((block = ((LinkedList<Block>) queue).poll()) != null) getConnectedblocks(block, connected, queue);
		return connected;
	}
	
}
