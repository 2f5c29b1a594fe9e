// Stand-in implementation of org.bukkit.inventory.ItemFactory, for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class StandinItemFactory implements ItemFactory {

	// The server makes its item factory at start: the vanilla enchantments and the meta's YAML alias come with it.
	static {
		StandinEnchantment.registerAll();
		ConfigurationSerialization.registerClass(StandinItemMeta.class, "ItemMeta");
	}

	/**
	 * Only heads, leather armor and enchanted books get their own meta class here; all other
	 * materials, potions and books among them, get the plain meta, and so does
	 * LEATHER_HORSE_ARMOR, which a server gives LeatherArmorMeta.
	 */
	private static Class<? extends StandinItemMeta> kindOf(Material material) {
		String name = material.name();
		if (name.endsWith("_HEAD") || name.endsWith("_SKULL")) {
			return StandinSkullMeta.class;
		}
		if (name.startsWith("LEATHER_") && !name.equals("LEATHER_HORSE_ARMOR")) {
			return StandinLeatherArmorMeta.class;
		}
		if (material == Material.ENCHANTED_BOOK) {
			return StandinEnchantmentStorageMeta.class;
		}
		return StandinItemMeta.class;
	}

	private static StandinItemMeta make(Class<? extends StandinItemMeta> kind, StandinItemMeta from) {
		if (kind == StandinSkullMeta.class) {
			return from == null ? new StandinSkullMeta() : new StandinSkullMeta(from);
		}
		if (kind == StandinLeatherArmorMeta.class) {
			return from == null ? new StandinLeatherArmorMeta() : new StandinLeatherArmorMeta(from);
		}
		if (kind == StandinEnchantmentStorageMeta.class) {
			return from == null ? new StandinEnchantmentStorageMeta() : new StandinEnchantmentStorageMeta(from);
		}
		return from == null ? new StandinItemMeta() : new StandinItemMeta(from);
	}

	@Override
	public ItemMeta getItemMeta(Material material) {
		return material == null || material.isAir() ? null : make(kindOf(material), null);
	}

	@Override
	public boolean isApplicable(ItemMeta meta, Material material) {
		return meta instanceof StandinItemMeta && material != null && !material.isAir()
				&& (meta.getClass() == StandinItemMeta.class || meta.getClass() == kindOf(material));
	}

	@Override
	public boolean equals(ItemMeta meta1, ItemMeta meta2) {
		if (meta1 == meta2) {
			return true;
		}
		if (meta1 == null) {
			return ((StandinItemMeta) meta2).isEmpty();
		}
		if (meta2 == null) {
			return ((StandinItemMeta) meta1).isEmpty();
		}
		return meta1.equals(meta2);
	}

	@Override
	public ItemMeta asMetaFor(ItemMeta meta, Material material) {
		if (material == null || material.isAir()) {
			return null;
		}
		Class<? extends StandinItemMeta> kind = kindOf(material);
		return meta.getClass() == kind ? meta : make(kind, (StandinItemMeta) meta);
	}
}
