/*
 * Shows a read-only 54-slot credits inventory: filler frames the edges, and the rest holds one
 * player head for each credit line downloaded as text. openGUI builds and opens the inventory,
 * then calls getCredits to read the remote lines into PlayerCredential records. Each record
 * becomes a head named after its owner profile, with its role as lore. attemptClickGUI uses the
 * same title string to cancel clicks, so the heads can't be taken out.
 */
package com.solvatro.space.gui;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.skulls.SkullManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CreditsGUI {

	private Main main;
	
	private String titleFormat = "";
	
	public CreditsGUI(Main main) {
		this.main = main;
		this.titleFormat = main.getPrefix() + "Credits";
	}
	
	public void attemptClickGUI(InventoryClickEvent e) {
		// Matching uses contains, so every click in any view whose title includes the prefix plus
		// "Credits" is cancelled, in the top and bottom inventory alike.
		if(e.getWhoClicked().getOpenInventory().getTitle() != null && e.getWhoClicked().getOpenInventory().getTitle().contains(titleFormat)) {
			e.setCancelled(true);
		}
	}
	
	public void openGUI(Player p) {
		Inventory inv = Bukkit.createInventory(null, 9*6, titleFormat);
		for(int x = 0;x < 10; x++) {
			inv.setItem(x, main.getItems().gui_nothing);
		}
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(17, main.getItems().gui_nothing);
		inv.setItem(18, main.getItems().gui_nothing);
		inv.setItem(27, main.getItems().gui_nothing);
		inv.setItem(26, main.getItems().gui_nothing);
		inv.setItem(35, main.getItems().gui_nothing);
		inv.setItem(36, main.getItems().gui_nothing);
		// 9*5-1 is 44, so this covers slot 44 and the whole bottom row, 45 to 53, leaving a framed
		// area for the heads.
		for(int x = 9*5-1;x < 9*6; x++) {
			inv.setItem(x, main.getItems().gui_nothing);
		}
		p.openInventory(inv);
		// The inventory is already open when the download runs, so the border shows first; addItem
		// puts each head into the first empty slot, left to right.
		Bukkit.getScheduler().runTaskAsynchronously(main, () -> {
			ArrayList<PlayerCredential> credits = getCredits(main);
			Bukkit.getScheduler().runTask(main, () -> {
				for(PlayerCredential pc : credits) {
					ItemStack skull = SkullManager.createPlayerSkull(main, pc.id);
					ItemMeta im = skull.getItemMeta();
					SkullMeta sm = (SkullMeta)skull.getItemMeta();
					im.setDisplayName(ChatColor.BLUE.toString() + ChatColor.BOLD + sm.getOwnerProfile().getName());
					ArrayList<String> lore = new ArrayList<String>();
					// A role such as "A/NB" becomes two lore lines, "A" and "B"; & colour codes are
					// translated separately on each line.
					if(pc.role.contains("/N")) {
						for(String s : pc.role.split("/N")) {
							lore.add(ChatColor.translateAlternateColorCodes('&', s));
						}
					} else {
						lore.add(ChatColor.translateAlternateColorCodes('&', pc.role));
					}
					im.setLore(lore);
					skull.setItemMeta(im);
					inv.addItem(skull);
				}
			});
		});
	}
	
	public ArrayList<PlayerCredential> getCredits(Main main) {
		ArrayList<PlayerCredential> credits = new ArrayList<PlayerCredential>();
		try {
			URL url = new URL(main.getConfig().getString("Variables.Credits-URL", "https://plugin-site.example/space/credits.txt"));
			URLConnection urlc = url.openConnection();
			try(BufferedReader br = new BufferedReader(new InputStreamReader(urlc.getInputStream()))) {
				String line;
				// Each line is "<uuid> <role>", where "/N" separates lore lines of the role
				while((line = br.readLine()) != null) {
					// Tokens after the first are joined back with single spaces, so "<uuid> Lead dev"
					// gives the role "Lead dev"; a line holding only a UUID gives an empty role.
					String[] split = line.split(" ");
					String role = "";
					for(int x = 1;x < split.length; x++) {
						role = role + split[x] + " ";
					}
					role = role.trim();
					// A malformed UUID or a failed connection throws into the logging catch and ends
					// the read, so the list keeps only the entries parsed before that point.
					credits.add(new PlayerCredential(UUID.fromString(split[0]), role));
				}
			}
		} catch(Exception e) {
			main.getLogger().warning("Could not load credits: " + e);
		}
		return credits;
	}
	
	private class PlayerCredential {
		private UUID id;
		private String role;
		
		public PlayerCredential(UUID id, String role) {
			this.id = id;
			this.role = role;
		}
	}
	
}
