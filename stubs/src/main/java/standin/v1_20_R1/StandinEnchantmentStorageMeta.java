// Stand-in implementation of org.bukkit.inventory.meta.EnchantmentStorageMeta, for running Space without a server.
package standin.v1_20_R1;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class StandinEnchantmentStorageMeta extends StandinItemMeta implements EnchantmentStorageMeta {
	private Map<Enchantment, Integer> stored = new LinkedHashMap<>();

	public StandinEnchantmentStorageMeta() {
	}

	public StandinEnchantmentStorageMeta(StandinItemMeta from) {
		super(from);
		if (from instanceof StandinEnchantmentStorageMeta) {
			stored = new LinkedHashMap<>(((StandinEnchantmentStorageMeta) from).stored);
		}
	}

	@Override
	String metaType() {
		return "ENCHANTED";
	}

	@Override
	public boolean hasStoredEnchant(Enchantment ench) {
		return stored.containsKey(ench);
	}

	@Override
	public Map<Enchantment, Integer> getStoredEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(stored));
	}

	@Override
	public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		return putEnchant(stored, ench, level, ignoreLevelRestriction);
	}

	@Override
	public StandinEnchantmentStorageMeta clone() {
		return new StandinEnchantmentStorageMeta(this);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		putEnchants(map, "stored-enchants", stored);
		return map;
	}

	@Override
	void load(Map<String, Object> map) {
		super.load(map);
		readEnchants(map, "stored-enchants", stored);
	}
}
