// Stand-in for the Bukkit API (org.bukkit.event.entity.EntityShootBowEvent), for building and running Space without a server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Ignores the bow, force and consumeItem arguments, which Bukkit exposes through getBow, getForce
 * and shouldConsumeItem; getEntity casts the shooter back.
 */
public class EntityShootBowEvent extends EntityEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ItemStack consumable;
	private final Entity projectile;
	private final EquipmentSlot hand;
	private boolean cancel;

	public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, ItemStack consumable, Entity projectile, EquipmentSlot hand, float force, boolean consumeItem) {
		super(shooter);
		this.consumable = consumable;
		this.projectile = projectile;
		this.hand = hand;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public ItemStack getConsumable() {
		return consumable;
	}

	public Entity getProjectile() {
		return projectile;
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
