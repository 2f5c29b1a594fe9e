// Stand-in for the Bukkit API (org.bukkit.Vibration), for building and running Space without a server.
package org.bukkit;

import org.bukkit.entity.Entity;

public class Vibration {
	private final Location origin;
	private final Destination destination;
	private final int arrivalTime;

	public Vibration(Location origin, Destination destination, int arrivalTime) {
		this.origin = origin;
		this.destination = destination;
		this.arrivalTime = arrivalTime;
	}

	public interface Destination {
		class EntityDestination implements Destination {
			private final Entity entity;

			public EntityDestination(Entity entity) {
				this.entity = entity;
			}

			public Entity getEntity() {
				return entity;
			}
		}
	}
}
