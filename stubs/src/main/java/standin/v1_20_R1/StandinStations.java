// Stand-in server: the vanilla work blocks (enchanting table, anvil, grindstone) and containers that a right-click opens, with the events and results a server gives.
package standin.v1_20_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;

final class StandinStations {

	private StandinStations() {
	}

	// A right-click on a work block or a container (chest, hopper) opens its inventory.
	static void open(Player p, Block block) {
		Material type = block.getType();
		if (type == Material.ANVIL) {
			p.openInventory(new StandinAnvilInventory(p));
		} else if (type == Material.ENCHANTING_TABLE || type == Material.GRINDSTONE) {
			InventoryType kind = type == Material.GRINDSTONE ? InventoryType.GRINDSTONE : InventoryType.ENCHANTING;
			p.openInventory(new StandinInventory(p, kind, kind.getDefaultSize(), null));
		} else if (block.getState() instanceof Container) {
			p.openInventory(((Container) block.getState()).getInventory());
		}
	}

	// After a click in an anvil or grindstone: a result taken from slot 2 uses the inputs up; then the server works the result out,
	// the anvil letting plug-ins change it. Only enchantments the server knows (minecraft:) survive, as the server rewrites them.
	static void update(StandinServer server, InventoryView view, boolean taken) {
		Inventory top = view.getTopInventory();
		if (top.getType() != InventoryType.ANVIL && top.getType() != InventoryType.GRINDSTONE) {
			return;
		}
		if (taken) {
			top.setItem(0, null);
			top.setItem(1, null);
		}
		ItemStack left = top.getItem(0);
		ItemStack right = top.getItem(1);
		if (top.getType() == InventoryType.GRINDSTONE) {
			ItemStack input = left == null ? right : right == null ? left : null;
			top.setItem(2, input == null ? null : known(input, true));
			return;
		}
		ItemStack result = null;
		if (left != null && right != null && (right.getType() == left.getType() || right.getType() == Material.ENCHANTED_BOOK)) {
			result = known(left, false);
			boolean added = false;
			Map<Enchantment, Integer> adding = right.getItemMeta() instanceof EnchantmentStorageMeta ? ((EnchantmentStorageMeta) right.getItemMeta()).getStoredEnchants() : right.getEnchantments();
			for (Map.Entry<Enchantment, Integer> entry : adding.entrySet()) {
				if (vanilla(entry.getKey()) && entry.getKey().canEnchantItem(left) && result.getEnchantmentLevel(entry.getKey()) < entry.getValue()) {
					result.addUnsafeEnchantment(entry.getKey(), entry.getValue());
					added = true;
				}
			}
			result = added ? result : null;
		}
		PrepareAnvilEvent event = new PrepareAnvilEvent(view, result);
		server.getPluginManager().callEvent(event);
		top.setItem(2, event.getResult());
	}

	// The player takes the enchanting table's offer of the given level cost: Unbreaking, one level a 10 levels of cost, if the item takes it.
	static void enchant(StandinServer server, Player p, int cost) {
		InventoryView view = p.getOpenInventory();
		ItemStack item = view.getTopInventory().getType() == InventoryType.ENCHANTING ? view.getTopInventory().getItem(0) : null;
		if (item == null) {
			return;
		}
		Map<Enchantment, Integer> offer = new HashMap<>();
		if (Enchantment.DURABILITY.canEnchantItem(item)) {
			offer.put(Enchantment.DURABILITY, Math.min(3, 1 + cost / 10));
		}
		EnchantItemEvent event = new EnchantItemEvent(p, view, null, item, cost, offer, null, 0, 0);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			item.addUnsafeEnchantments(offer);
		}
	}

	private static boolean vanilla(Enchantment enchantment) {
		return enchantment.getKey().getNamespace().equals(NamespacedKey.MINECRAFT);
	}

	// A copy with only the enchantments the server knows (a grindstone keeps curses alone); lore stays.
	private static ItemStack known(ItemStack item, boolean cursesOnly) {
		ItemStack copy = item.clone();
		ItemMeta meta = copy.getItemMeta();
		for (Enchantment enchantment : new HashMap<>(meta.getEnchants()).keySet()) {
			if (!vanilla(enchantment) || cursesOnly && !enchantment.isCursed()) {
				meta.removeEnchant(enchantment);
			}
		}
		copy.setItemMeta(meta);
		return copy;
	}
}
