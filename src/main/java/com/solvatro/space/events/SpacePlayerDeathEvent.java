/*
 * Replaces death messages with text from the language file and clears the player's radiation
 * tracking when they die. A generic death message in a space world, caused by CUSTOM damage,
 * becomes the exposure message and may grant an advancement. WITHER damage while holding a
 * radioactive item or standing in a toxic region becomes the radiation message. The player's
 * inventory is then handed to the enchantment manager for undying handling.
 */
package com.solvatro.space.events;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.RadiationManager;
import com.solvatro.space.managers.SpaceAdvancementManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class SpacePlayerDeathEvent implements Listener {

	private Main main;
	private RadiationManager radiationManager;
	private SpaceEnchantmentManager enchantmentManager;
	public SpacePlayerDeathEvent(Main main) {
		this.main = main;
		radiationManager = new RadiationManager(main);
		enchantmentManager = new SpaceEnchantmentManager(main);
	}

	/*
	 * Auto set the Death Message so it can be changed in the Lang.yml
	 * If they die in space the exposure death message is used, if they die of radiation the radiation one.
	 */
	@EventHandler
	public void deathEvent(PlayerDeathEvent e){
		// Any exception ends processing without output. The cleanup steps further down are then
		// skipped as well.
		try{
			Player p = e.getEntity();
			// Only the exact generic message counts as an exposure death. For example, a player
			// named Sam dying with the message "Sam died" matches, while any other message goes to
			// the radiation check.
			if ((p.getName() + " died").equals(e.getDeathMessage())) {
				if (main.getWorldManager().isInSpaceWorld(p) && p.getLastDamageCause() != null && p.getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.CUSTOM)) {
					// The %player% token is replaced with the player's name before the & colour
					// codes are translated.
					e.setDeathMessage(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Death.Exposure").replaceAll("%player%", p.getName())));
					if (Main.ADVANCEMENTS) SpaceAdvancementManager.grant(p, SpaceAdvancementManager.death);
				}
			}
			else if (p.getLastDamageCause() != null && p.getLastDamageCause().getCause().equals(EntityDamageEvent.DamageCause.WITHER) && (radiationManager.getRadioactiveItem(p) != null | radiationManager.isInToxicRegion(p))) {
				e.setDeathMessage(ChatColor.translateAlternateColorCodes('&', (Lang.getFile(main).getString("Messages.Death.Radiation").replaceAll("%player%", p.getName()))));
			}

			//Remove player from protected players
			if (RadiationManager.protectedPlayers.contains(p)) {
				// Removes the dying player from the shared protected set when they are in it.
				RadiationManager.protectedPlayers.remove(p);
			}
			//Cancel the player's scheduled task
			if (RadiationManager.playerTaskIDs.containsKey(p)) {
				// Cancels the scheduler task whose ID is stored for this player.
				int taskID = RadiationManager.playerTaskIDs.get(p);
				main.getServer().getScheduler().cancelTask(taskID);
			}
			//Add to Undying Inventories map
			SpaceEnchantmentManager.addUndyingInventory(main, p, e, enchantmentManager);
		}
		catch (Exception ex) { }
	}

}
