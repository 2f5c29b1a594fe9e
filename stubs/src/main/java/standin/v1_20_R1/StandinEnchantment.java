// Stand-in implementation of org.bukkit.enchantments.Enchantment (the vanilla ones), for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

// The vanilla enchantments that the API's constants stand for; the server registers them once, then closes registration.
public class StandinEnchantment extends Enchantment {
	private final String name;
	private final int maxLevel;
	private final EnchantmentTarget target;
	private final boolean treasure;

	private StandinEnchantment(String key, String name, int maxLevel, EnchantmentTarget target, boolean treasure) {
		super(NamespacedKey.minecraft(key));
		this.name = name;
		this.maxLevel = maxLevel;
		this.target = target;
		this.treasure = treasure;
	}

	/**
	 * Only these five enchantments are registered, while a server registers every vanilla one, so
	 * Enchantment.getByKey gives null here for any other vanilla key.
	 */
	public static void registerAll() {
		if (!Enchantment.isAcceptingRegistrations()) {
			return;
		}
		Enchantment.registerEnchantment(new StandinEnchantment("efficiency", "DIG_SPEED", 5, EnchantmentTarget.TOOL, false));
		Enchantment.registerEnchantment(new StandinEnchantment("silk_touch", "SILK_TOUCH", 1, EnchantmentTarget.TOOL, false));
		Enchantment.registerEnchantment(new StandinEnchantment("unbreaking", "DURABILITY", 3, EnchantmentTarget.BREAKABLE, false));
		Enchantment.registerEnchantment(new StandinEnchantment("fortune", "LOOT_BONUS_BLOCKS", 3, EnchantmentTarget.TOOL, false));
		Enchantment.registerEnchantment(new StandinEnchantment("mending", "MENDING", 1, EnchantmentTarget.BREAKABLE, true));
		Enchantment.stopAcceptingRegistrations();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getMaxLevel() {
		return maxLevel;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return target;
	}

	@Override
	public boolean isTreasure() {
		return treasure;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return (getKey().getKey().equals("silk_touch") && other.getKey().getKey().equals("fortune"))
				|| (getKey().getKey().equals("fortune") && other.getKey().getKey().equals("silk_touch"));
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return target.includes(item.getType());
	}
}
