// Stand-in for the Bukkit API (org.bukkit.entity.EntityType), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum EntityType implements Keyed {
	DROPPED_ITEM("item", Item.class),
	PRIMED_TNT("tnt", TNTPrimed.class),
	ARMOR_STAND("armor_stand", ArmorStand.class),
	ITEM_FRAME("item_frame", ItemFrame.class),
	ZOMBIE("zombie", Zombie.class),
	ARROW("arrow", Arrow.class),
	FISHING_HOOK("fishing_bobber", FishHook.class),
	CREEPER("creeper", Creeper.class),
	/**
	 * getEntityClass gives Animals for COW and Monster for WARDEN, where Bukkit gives its Cow and
	 * Warden interfaces.
	 */
	COW("cow", Animals.class),
	WARDEN("warden", Monster.class),
	PLAYER("player", Player.class);

	private final String name;
	private final Class<? extends Entity> clazz;

	EntityType(String name, Class<? extends Entity> clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	@Override
	public NamespacedKey getKey() {
		return NamespacedKey.minecraft(name);
	}

	public Class<? extends Entity> getEntityClass() {
		return clazz;
	}
}
