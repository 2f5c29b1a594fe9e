// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack), for building and running Space without a server.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
	private Material type = Material.AIR;
	private int amount = 0;
	private ItemMeta meta;

	protected ItemStack() {
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	@Deprecated
	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		if (damage != 0) {
			setDurability(damage);
		}
	}

	public ItemStack(ItemStack stack) {
		this.type = stack.getType();
		this.amount = stack.getAmount();
		if (stack.hasItemMeta()) {
			setItemMeta(stack.getItemMeta());
		}
	}

	public Material getType() {
		return type;
	}

	/**
	 * Accepts a null material, unlike Bukkit, which rejects it with an IllegalArgumentException.
	 */
	public void setType(Material type) {
		this.type = type;
		if (meta != null) {
			meta = Bukkit.getItemFactory().asMetaFor(meta, type);
		}
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Deprecated
	public void setDurability(short durability) {
		ItemMeta itemMeta = getItemMeta();
		if (itemMeta != null) {
			((Damageable) itemMeta).setDamage(durability);
			setItemMeta(itemMeta);
		}
	}

	@Deprecated
	public short getDurability() {
		return meta instanceof Damageable ? (short) ((Damageable) meta).getDamage() : 0;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public boolean isSimilar(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (stack == this) {
			return true;
		}
		return type == stack.getType() && Bukkit.getItemFactory().equals(meta, stack.meta);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ItemStack)) {
			return false;
		}
		ItemStack stack = (ItemStack) obj;
		return amount == stack.getAmount() && isSimilar(stack);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + type.hashCode();
		hash = hash * 31 + amount;
		return hash * 31 + (hasItemMeta() ? meta.hashCode() : 0);
	}

	public int getEnchantmentLevel(Enchantment ench) {
		return meta == null ? 0 : meta.getEnchantLevel(ench);
	}

	public Map<Enchantment, Integer> getEnchantments() {
		return meta == null ? Collections.emptyMap() : meta.getEnchants();
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
			addUnsafeEnchantment(entry.getKey(), entry.getValue());
		}
	}

	public void addUnsafeEnchantment(Enchantment ench, int level) {
		ItemMeta itemMeta = meta == null ? meta = Bukkit.getItemFactory().getItemMeta(type) : meta;
		if (itemMeta != null) {
			itemMeta.addEnchant(ench, level, true);
		}
	}

	public ItemMeta getItemMeta() {
		return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : meta.clone();
	}

	public boolean hasItemMeta() {
		return !Bukkit.getItemFactory().equals(meta, null);
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		if (itemMeta == null) {
			meta = null;
			return true;
		}
		if (!Bukkit.getItemFactory().isApplicable(itemMeta, type)) {
			return false;
		}
		meta = Bukkit.getItemFactory().asMetaFor(itemMeta, type);
		if (meta == itemMeta) {
			meta = itemMeta.clone();
		}
		return true;
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack stack = (ItemStack) super.clone();
			if (meta != null) {
				stack.meta = meta.clone();
			}
			return stack;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public String toString() {
		return "ItemStack{" + type.name() + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("type", type.name());
		if (amount != 1) {
			result.put("amount", amount);
		}
		if (hasItemMeta()) {
			result.put("meta", meta);
		}
		return result;
	}

	public static ItemStack deserialize(Map<String, Object> args) {
		// Ignores any "v" or "damage" entry, unlike Bukkit, which reads them to upgrade older
		// items and restore durability.
		Material type = Material.getMaterial((String) args.get("type"));
		int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
		ItemStack result = new ItemStack(type, amount);
		Object raw = args.get("meta");
		if (raw instanceof ItemMeta) {
			result.setItemMeta((ItemMeta) raw);
		}
		return result;
	}
}
