/*
 * Shows a paged, locked 54-slot menu that lists the online players standing on a planet, each as a
 * named head whose lore names the planet. The public openGUI builds the GUI and fixes its page
 * count once. The private openGUI then draws one page, and the arrow buttons at slots 52 and 46
 * change the page and call it again on the same GUI object. The player list is rebuilt on each
 * redraw, so its size can differ from the count used for the page limit.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.BorderStyle;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class AstronautGUI {
	
	/**
	 * Arrow buttons for slots 52 (forward) and 46 (back): the active pair is used when there is a
	 * page to move to, the inactive pair otherwise, and all four are built once in the
	 * constructor.
	 */
	private ItemStack forwardActive;
	private ItemStack backActive;
	private ItemStack forwardInactive;
	private ItemStack backInactive;
	
	private Main main;
	
	public AstronautGUI(Main main) {
		this.main = main;
		forwardInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "astronautForwardInactive", 328).hideAllTags().toItemStack();
		backInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "astronautBackwardsInactive", 326).hideAllTags().toItemStack();
		forwardActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "astronautForwardActive", 329).hideAllTags().toItemStack();
		backActive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7<--", "astronautBackwardsActive", 327).hideAllTags().toItemStack();
	}
	
	public void openGUI(Player player) {
		GUI gui = new GUI(main, 54, Lang.getFile(main).getString("Messages.Astronaut-GUI-Title"), player);
		gui.setLocked(true);
		gui.setPaged();
		// The page limit is computed only here, from the player count at the moment of opening.
		gui.setMaxPages(pagesNeeded(main));
		openGUI(player, gui);
	}
	
	private void openGUI(Player player, GUI gui) {
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.HORIZONTAL);
		if (gui.getPage() < gui.getMaxPages()) {
			gui.setItem(52, forwardActive, event -> {
				event.setCancelled(true);
				gui.setPage(gui.getPage() + 1);
				openGUI(player, gui);
			});
		} else {
			gui.setItem(52, forwardInactive, event -> event.setCancelled(true));
		}
		if (gui.getPage() == 1) {
			gui.setItem(46, backInactive, event -> event.setCancelled(true));
		} else {
			gui.setItem(46, backActive, event -> {
				event.setCancelled(true);
				gui.setPage(gui.getPage() - 1);
				openGUI(player, gui);
			});
		}
		// Each page covers up to 36 list entries, so page 2 covers indices 36 to 71.
		int from = 36 * (gui.getPage() - 1);
		int to = from + 36;		
		List<Player> playersOnPlanets = new ArrayList<Player>(main.getServer().getOnlinePlayers());	    
		playersOnPlanets.removeIf(p -> main.getWorldManager().getPlanetByLocation(p.getLocation()) == null);
		// Reading past the end of the list ends the page early: with 40 players, page 2 adds
		// indices 36 to 39 and returns at 40.
		for(int i = from; i < to; i ++) {
			try {
				Player listedPlayer = playersOnPlanets.get(i);
				Planet planet = main.getWorldManager().getPlanetByLocation(listedPlayer.getLocation());
				if (planet != null) {
					gui.addItem(getHead(planet, listedPlayer), event -> {
						event.setCancelled(true);
					});
				}				
			} catch (IndexOutOfBoundsException e) {
		        return;
		    }            
        }
	}
	
	private ItemStack getHead(Planet planet, Player player){   
			        ItemStack head = new ItemStack(XMaterial.PLAYER_HEAD.parseMaterial(), 1, (short) 3);
			        SkullMeta meta = (SkullMeta)head.getItemMeta();
			        meta.setDisplayName(ChatColor.BLUE + player.getName());
			        ArrayList<String> lore = new ArrayList<String>();
			        lore.add(ChatColor.GRAY + "Planet: " + planet.getDisplayName());
			        meta.setLore(lore);
			        meta.setOwner(player.getName());
			        head.setItemMeta(meta);
			        return head;
			    
			}

	private int playersInSpace(Main main) {
		int result = 0;
		    for (Player player : Bukkit.getOnlinePlayers()) {
		        if (main.getWorldManager().getPlanetByLocation(player.getLocation()) != null) {
		        	result ++;
		        }
		    }		    
		return result;
	}

	/**
	 * Finds the smallest i from 1 to 99 whose 36*i slots hold every player on a planet: 0 or 36
	 * players give 1, and 37 give 2; above 99*36 the loop falls through to 1.
	 */
	private int pagesNeeded(Main main) {
		for (int i = 1; i < 100; i ++) {
			if (playersInSpace(main) <= (i * 36)) {
				return i;
			}
		}
		return 1;
	}
}
