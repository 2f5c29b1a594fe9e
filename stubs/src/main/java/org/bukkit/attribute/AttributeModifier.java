// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeModifier), for building and running Space without a server.
package org.bukkit.attribute;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier implements ConfigurationSerializable {
	private final UUID uuid;
	private final String name;
	private final double amount;
	private final Operation operation;
	private final EquipmentSlot slot;

	public AttributeModifier(String name, double amount, Operation operation) {
		this(UUID.randomUUID(), name, amount, operation);
	}

	public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
		this(uuid, name, amount, operation, null);
	}

	/**
	 * Stores its arguments without checks, unlike Bukkit, which rejects a null uuid, name or
	 * operation with IllegalArgumentException.
	 */
	public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
		this.uuid = uuid;
		this.name = name;
		this.amount = amount;
		this.operation = operation;
		this.slot = slot;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("uuid", uuid.toString());
		data.put("name", name);
		data.put("operation", operation.ordinal());
		data.put("amount", amount);
		if (slot != null) {
			data.put("slot", slot.name());
		}
		return data;
	}

	public static AttributeModifier deserialize(Map<String, Object> args) {
		EquipmentSlot slot = args.containsKey("slot") ? EquipmentSlot.valueOf(args.get("slot").toString()) : null;
		return new AttributeModifier(UUID.fromString((String) args.get("uuid")), (String) args.get("name"),
				((Number) args.get("amount")).doubleValue(), Operation.values()[((Number) args.get("operation")).intValue()], slot);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AttributeModifier)) {
			return false;
		}
		AttributeModifier mod = (AttributeModifier) other;
		return uuid.equals(mod.uuid) && name.equals(mod.name) && amount == mod.amount && operation == mod.operation && slot == mod.slot;
	}

	@Override
	public int hashCode() {
		return uuid.hashCode() ^ name.hashCode() ^ Double.hashCode(amount) ^ operation.hashCode();
	}

	@Override
	public String toString() {
		return "AttributeModifier{uuid=" + uuid + ", name=" + name + ", operation=" + operation + ", amount=" + amount + ", slot=" + slot + "}";
	}

	public enum Operation {
		ADD_NUMBER,
		ADD_SCALAR,
		MULTIPLY_SCALAR_1
	}
}
