// Stand-in for the Bukkit API (org.bukkit.event.entity.ProjectileLaunchEvent), for building and running Space without a server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

public class ProjectileLaunchEvent extends EntitySpawnEvent {
	private static final HandlerList handlers = new HandlerList();

	public ProjectileLaunchEvent(Entity what) {
		super(what);
	}

	@Override
	public Projectile getEntity() {
		return (Projectile) entity;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
