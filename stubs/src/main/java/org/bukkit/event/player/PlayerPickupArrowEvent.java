// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerPickupArrowEvent), for building and running Space without a server.
package org.bukkit.event.player;

import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerPickupArrowEvent extends PlayerPickupItemEvent {
	private static final HandlerList handlers = new HandlerList();
	private final AbstractArrow arrow;

	public PlayerPickupArrowEvent(Player player, Item item, AbstractArrow arrow) {
		super(player, item, 0);
		this.arrow = arrow;
	}

	public AbstractArrow getArrow() {
		return arrow;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
