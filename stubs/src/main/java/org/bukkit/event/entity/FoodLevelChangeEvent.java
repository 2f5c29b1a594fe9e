// Stand-in for the Bukkit API (org.bukkit.event.entity.FoodLevelChangeEvent), for building and running Space without a server.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * setFoodLevel only raises negatives to 0, so 25 stays 25, unlike Bukkit, which also caps at 20;
 * getItem gives a clone or null.
 */
public class FoodLevelChangeEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private int level;
	private final ItemStack item;
	private boolean cancel;

	public FoodLevelChangeEvent(HumanEntity what, int level) {
		this(what, level, null);
	}

	public FoodLevelChangeEvent(HumanEntity what, int level, ItemStack item) {
		super(what);
		this.level = level;
		this.item = item;
	}

	@Override
	public HumanEntity getEntity() {
		return (HumanEntity) entity;
	}

	public ItemStack getItem() {
		return item == null ? null : item.clone();
	}

	public int getFoodLevel() {
		return level;
	}

	public void setFoodLevel(int level) {
		this.level = Math.max(0, level);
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
