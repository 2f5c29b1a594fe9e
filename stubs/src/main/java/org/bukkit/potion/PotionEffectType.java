// Stand-in for the Bukkit API (org.bukkit.potion.PotionEffectType), for building and running Space without a server.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class PotionEffectType implements Keyed {
	private static final Map<String, PotionEffectType> byName = new HashMap<>();

	public static final PotionEffectType SPEED = new Type(1, "speed", "SPEED");
	public static final PotionEffectType SLOW_DIGGING = new Type(4, "mining_fatigue", "SLOW_DIGGING");
	public static final PotionEffectType JUMP = new Type(8, "jump_boost", "JUMP");
	public static final PotionEffectType CONFUSION = new Type(9, "nausea", "CONFUSION");
	public static final PotionEffectType DAMAGE_RESISTANCE = new Type(11, "resistance", "DAMAGE_RESISTANCE");
	public static final PotionEffectType BLINDNESS = new Type(15, "blindness", "BLINDNESS");
	public static final PotionEffectType NIGHT_VISION = new Type(16, "night_vision", "NIGHT_VISION");
	public static final PotionEffectType HUNGER = new Type(17, "hunger", "HUNGER");
	public static final PotionEffectType WEAKNESS = new Type(18, "weakness", "WEAKNESS");
	public static final PotionEffectType POISON = new Type(19, "poison", "POISON");
	public static final PotionEffectType WITHER = new Type(20, "wither", "WITHER");
	public static final PotionEffectType SLOW_FALLING = new Type(28, "slow_falling", "SLOW_FALLING");

	private final int id;
	private final NamespacedKey key;

	protected PotionEffectType(int id, NamespacedKey key) {
		this.id = id;
		this.key = key;
	}

	@Deprecated
	public int getId() {
		return id;
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}

	public abstract String getName();

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PotionEffectType && id == ((PotionEffectType) obj).getId();
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "PotionEffectType[" + id + ", " + getName() + "]";
	}

	private static final class Type extends PotionEffectType {
		private final String name;

		private Type(int id, String key, String name) {
			super(id, NamespacedKey.minecraft(key));
			this.name = name;
			byName.put(name, this);
		}

		@Override
		public String getName() {
			return name;
		}
	}
}
