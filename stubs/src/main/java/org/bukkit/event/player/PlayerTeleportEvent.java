// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerTeleportEvent), for building and running Space without a server.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerTeleportEvent extends PlayerMoveEvent {
	private static final HandlerList handlers = new HandlerList();
	private TeleportCause cause = TeleportCause.UNKNOWN;

	public PlayerTeleportEvent(Player player, Location from, Location to) {
		super(player, from, to);
	}

	public PlayerTeleportEvent(Player player, Location from, Location to, TeleportCause cause) {
		this(player, from, to);
		this.cause = cause;
	}

	public TeleportCause getCause() {
		return cause;
	}

	/**
	 * This stub has only two causes, while Bukkit's TeleportCause has more, such as COMMAND and
	 * ENDER_PEARL.
	 */
	public enum TeleportCause {
		PLUGIN,
		UNKNOWN
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
