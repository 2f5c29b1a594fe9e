// Stand-in for the Bukkit API (org.bukkit.enchantments.Enchantment), for building and running Space without a server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public abstract class Enchantment implements Keyed {
	/**
	 * This stub never puts these constants into byKey or byName, so getByKey, getByName and
	 * values() find nothing until an Enchantment with that key is registered, and until then the
	 * wrapper methods fail; on a Bukkit server the server registers them.
	 */
	public static final Enchantment DIG_SPEED = new EnchantmentWrapper("efficiency");
	public static final Enchantment SILK_TOUCH = new EnchantmentWrapper("silk_touch");
	public static final Enchantment DURABILITY = new EnchantmentWrapper("unbreaking");
	public static final Enchantment LOOT_BONUS_BLOCKS = new EnchantmentWrapper("fortune");
	public static final Enchantment MENDING = new EnchantmentWrapper("mending");

	private static final Map<NamespacedKey, Enchantment> byKey = new HashMap<>();
	private static final Map<String, Enchantment> byName = new HashMap<>();
	private static boolean acceptingNew = true;
	private final NamespacedKey key;

	public Enchantment(NamespacedKey key) {
		this.key = key;
	}

	@Override
	public NamespacedKey getKey() {
		return key;
	}

	public abstract String getName();

	public abstract int getMaxLevel();

	public abstract int getStartLevel();

	public abstract EnchantmentTarget getItemTarget();

	public abstract boolean isTreasure();

	public abstract boolean isCursed();

	public abstract boolean conflictsWith(Enchantment other);

	public abstract boolean canEnchantItem(ItemStack item);

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Enchantment && key.equals(((Enchantment) obj).getKey());
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "Enchantment[" + key + ", " + getName() + "]";
	}

	public static void registerEnchantment(Enchantment enchantment) {
		if (byKey.containsKey(enchantment.key) || byName.containsKey(enchantment.getName())) {
			throw new IllegalArgumentException("Cannot set already-set enchantment");
		} else if (!isAcceptingRegistrations()) {
			throw new IllegalStateException("No longer accepting new enchantments (can only be done by the server implementation)");
		}
		byKey.put(enchantment.key, enchantment);
		byName.put(enchantment.getName(), enchantment);
	}

	public static boolean isAcceptingRegistrations() {
		return acceptingNew;
	}

	public static void stopAcceptingRegistrations() {
		acceptingNew = false;
	}

	public static Enchantment getByKey(NamespacedKey key) {
		return byKey.get(key);
	}

	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

	public static Enchantment[] values() {
		return byName.values().toArray(new Enchantment[0]);
	}
}
