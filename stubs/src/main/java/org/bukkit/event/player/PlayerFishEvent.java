// Stand-in for the Bukkit API (org.bukkit.event.player.PlayerFishEvent), for building and running Space without a server.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final Entity entity;
	private int exp;
	private final State state;
	private final FishHook hookEntity;
	private final EquipmentSlot hand;
	private boolean cancel;

	public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, EquipmentSlot hand, State state) {
		super(player);
		this.entity = entity;
		this.hookEntity = hookEntity;
		this.hand = hand;
		this.state = state;
	}

	public PlayerFishEvent(Player player, Entity entity, FishHook hookEntity, State state) {
		this(player, entity, hookEntity, null, state);
	}

	public Entity getCaught() {
		return entity;
	}

	public FishHook getHook() {
		return hookEntity;
	}

	public int getExpToDrop() {
		return exp;
	}

	public void setExpToDrop(int amount) {
		exp = amount;
	}

	public EquipmentSlot getHand() {
		return hand;
	}

	public State getState() {
		return state;
	}

	/**
	 * This stub's State lacks constants that Bukkit defines, such as FAILED_ATTEMPT and BITE.
	 */
	public enum State {
		FISHING,
		CAUGHT_FISH,
		CAUGHT_ENTITY,
		IN_GROUND,
		REEL_IN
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
