/*
 * Cancels the server's flying kick for players who float without gravity in a space world, and
 * logs a note that flight must be enabled in server.properties.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

public class SpacePlayerKickEvent implements Listener {

	private Main main;

	public SpacePlayerKickEvent(Main main) {
		this.main = main;
	}

	@EventHandler(priority = EventPriority.LOWEST)
	public void prepare(PlayerKickEvent e) {
		// All three conditions must hold: the exact flying kick reason, a space world, and gravity
		// off. Any other kick passes through unchanged.
		if (e.getReason().equals("Flying is not enabled on this server") && main.getWorldManager().isInSpaceWorld(e.getPlayer()) && !e.getPlayer().hasGravity()) {
			// Player was kicked for "Flying is not enabled on this server" while in space without gravity
			main.log("Flight needs to be enabled in your server.properties!!!");
			e.setCancelled(true);
			// The reason is rewritten even though the kick is cancelled, so if a later listener
			// uncancels the kick, the player sees this message.
			e.setReason(main.getPrefix() + "Configuration issue! Flight needs to be enabled in your server.properties. Please report this to an admin!");
		}
	}

}
