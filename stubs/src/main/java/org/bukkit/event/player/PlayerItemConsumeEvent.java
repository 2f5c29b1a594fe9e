// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerItemConsumeEvent), for building and running Space without a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerItemConsumeEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private ItemStack item;
	private final EquipmentSlot hand;
	private boolean cancel;

	public PlayerItemConsumeEvent(Player player, ItemStack item, EquipmentSlot hand) {
		super(player);
		this.item = item;
		this.hand = hand;
	}

	public ItemStack getItem() {
		return item.clone();
	}

	/**
	 * Null is stored as is in this stub, so a later getItem() throws NullPointerException, while
	 * Bukkit replaces null with an air stack.
	 */
	public void setItem(ItemStack item) {
		this.item = item;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
