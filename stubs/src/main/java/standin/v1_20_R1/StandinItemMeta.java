// Stand-in implementation of org.bukkit.inventory.meta.ItemMeta and Damageable, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.persistence.PersistentDataContainer;

// The meta of every item kind: name, lore, enchantments, flags, damage, modifiers and persistent data.
// Equality, hashing, emptiness and the printed form all go through serialize(), as saved to YAML.
public class StandinItemMeta implements Damageable {
	private String displayName;
	private List<String> lore;
	private Integer customModelData;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private int damage;
	private Map<Attribute, List<AttributeModifier>> modifiers = new LinkedHashMap<>();
	private StandinPersistentDataContainer container = new StandinPersistentDataContainer();

	public StandinItemMeta() {
	}

	public StandinItemMeta(StandinItemMeta from) {
		displayName = from.displayName;
		lore = from.lore == null ? null : new ArrayList<>(from.lore);
		customModelData = from.customModelData;
		enchants = new LinkedHashMap<>(from.enchants);
		flags = EnumSet.copyOf(from.flags);
		damage = from.damage;
		for (Map.Entry<Attribute, List<AttributeModifier>> entry : from.modifiers.entrySet()) {
			modifiers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
		}
		container = from.container.copy();
	}

	String metaType() {
		return "UNSPECIFIC";
	}

	boolean isEmpty() {
		return serialize().size() == 1;
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName == null ? "" : displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name == null || name.isEmpty() ? null : name;
	}

	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
	}

	@Override
	public int getCustomModelData() {
		// With no custom model data set, unboxing the null here throws NullPointerException, where
		// a server throws IllegalStateException.
		return customModelData;
	}

	@Override
	public void setCustomModelData(Integer data) {
		customModelData = data;
	}

	@Override
	public boolean hasEnchants() {
		return !enchants.isEmpty();
	}

	@Override
	public boolean hasEnchant(Enchantment ench) {
		return enchants.containsKey(ench);
	}

	@Override
	public int getEnchantLevel(Enchantment ench) {
		return enchants.getOrDefault(ench, 0);
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(enchants));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return putEnchant(enchants, ench, level, ignoreLevelRestriction);
	}

	static boolean putEnchant(Map<Enchantment, Integer> map, Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		if (ignoreLevelRestriction || level >= ench.getStartLevel() && level <= ench.getMaxLevel()) {
			Integer old = map.put(ench, level);
			return old == null || old != level;
		}
		return false;
	}

	@Override
	public boolean removeEnchant(Enchantment ench) {
		return enchants.remove(ench) != null;
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public Set<ItemFlag> getItemFlags() {
		return Collections.unmodifiableSet(EnumSet.copyOf(flags));
	}

	@Override
	public int getDamage() {
		return damage;
	}

	@Override
	public void setDamage(int damage) {
		this.damage = damage;
	}

	@Override
	public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
		// A null attribute or modifier is not rejected here as on a server, which throws
		// IllegalArgumentException; a null modifier is even stored when the attribute has none
		// yet.
		List<AttributeModifier> list = modifiers.computeIfAbsent(attribute, a -> new ArrayList<>());
		for (AttributeModifier other : list) {
			if (other.getUniqueId().equals(modifier.getUniqueId())) {
				throw new IllegalArgumentException("Cannot register AttributeModifier. Modifier is already applied! " + modifier);
			}
		}
		return list.add(modifier);
	}

	@Override
	public PersistentDataContainer getPersistentDataContainer() {
		return container;
	}

	@Override
	public StandinItemMeta clone() {
		return new StandinItemMeta(this);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("meta-type", metaType());
		if (displayName != null) {
			map.put("display-name", displayName);
		}
		if (lore != null) {
			map.put("lore", new ArrayList<>(lore));
		}
		if (customModelData != null) {
			map.put("custom-model-data", customModelData);
		}
		putEnchants(map, "enchants", enchants);
		if (!flags.isEmpty()) {
			List<String> names = new ArrayList<>();
			for (ItemFlag flag : flags) {
				names.add(flag.name());
			}
			map.put("ItemFlags", names);
		}
		if (damage != 0) {
			map.put("Damage", damage);
		}
		if (!modifiers.isEmpty()) {
			Map<String, Object> mods = new LinkedHashMap<>();
			for (Map.Entry<Attribute, List<AttributeModifier>> entry : modifiers.entrySet()) {
				mods.put(entry.getKey().name(), new ArrayList<>(entry.getValue()));
			}
			map.put("attribute-modifiers", mods);
		}
		if (!container.isEmpty()) {
			map.put("PublicBukkitValues", container.serialize());
		}
		return map;
	}

	static void putEnchants(Map<String, Object> map, String key, Map<Enchantment, Integer> enchants) {
		if (!enchants.isEmpty()) {
			Map<String, Object> byKey = new LinkedHashMap<>();
			for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
				byKey.put(entry.getKey().getKey().toString(), entry.getValue());
			}
			map.put(key, byKey);
		}
	}

	static void readEnchants(Map<String, Object> map, String key, Map<Enchantment, Integer> into) {
		Object raw = map.get(key);
		if (raw instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) raw).entrySet()) {
				Enchantment ench = Enchantment.getByKey(NamespacedKey.fromString(entry.getKey().toString()));
				if (ench != null) {
					into.put(ench, ((Number) entry.getValue()).intValue());
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	void load(Map<String, Object> map) {
		setDisplayName((String) map.get("display-name"));
		setLore((List<String>) map.get("lore"));
		if (map.get("custom-model-data") instanceof Number) {
			customModelData = ((Number) map.get("custom-model-data")).intValue();
		}
		readEnchants(map, "enchants", enchants);
		if (map.get("ItemFlags") instanceof List) {
			for (Object name : (List<Object>) map.get("ItemFlags")) {
				flags.add(ItemFlag.valueOf(name.toString()));
			}
		}
		if (map.get("Damage") instanceof Number) {
			damage = ((Number) map.get("Damage")).intValue();
		}
		if (map.get("attribute-modifiers") instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("attribute-modifiers")).entrySet()) {
				for (Object mod : (List<Object>) entry.getValue()) {
					addAttributeModifier(Attribute.valueOf(entry.getKey().toString()), mod instanceof AttributeModifier
							? (AttributeModifier) mod : AttributeModifier.deserialize((Map<String, Object>) mod));
				}
			}
		}
		if (map.get("PublicBukkitValues") instanceof Map) {
			container.load((Map<String, Object>) map.get("PublicBukkitValues"));
		}
	}

	public static StandinItemMeta deserialize(Map<String, Object> map) {
		StandinItemMeta meta;
		switch (String.valueOf(map.get("meta-type"))) {
		case "SKULL":
			meta = new StandinSkullMeta();
			break;
		case "LEATHER_ARMOR":
			meta = new StandinLeatherArmorMeta();
			break;
		case "ENCHANTED":
			meta = new StandinEnchantmentStorageMeta();
			break;
		// Any other or missing meta-type, such as a server's POTION, gives the plain meta here and
		// drops that type's own fields; a server reads those types and throws on a type it does
		// not know.
		default:
			meta = new StandinItemMeta();
		}
		meta.load(map);
		return meta;
	}

	@Override
	public boolean equals(Object obj) {
		// Metas of different classes never match here, since meta-type is compared, while a server
		// counts an uncolored leather meta equal to a plain meta with the same fields.
		return obj instanceof StandinItemMeta && serialize().equals(((StandinItemMeta) obj).serialize());
	}

	@Override
	public int hashCode() {
		return serialize().hashCode();
	}

	@Override
	public String toString() {
		return metaType() + "_META:" + serialize();
	}
}
