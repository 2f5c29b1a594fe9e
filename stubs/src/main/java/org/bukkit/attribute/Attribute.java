// Stand-in for the Bukkit API (org.bukkit.attribute.Attribute), for building and running Space without a server.
package org.bukkit.attribute;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

/**
 * Lists only four attributes, where Bukkit has many more.
 */
public enum Attribute implements Keyed {
	GENERIC_MAX_HEALTH("generic.max_health", 20.0),
	GENERIC_MOVEMENT_SPEED("generic.movement_speed", 0.7),
	GENERIC_ATTACK_DAMAGE("generic.attack_damage", 2.0),
	GENERIC_ATTACK_SPEED("generic.attack_speed", 4.0);

	private final NamespacedKey key;
	private final double defaultValue;

	Attribute(String key, double defaultValue) {
		this.key = NamespacedKey.minecraft(key);
		this.defaultValue = defaultValue;
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}

	public double getDefaultValue() {
		return defaultValue;
	}
}
