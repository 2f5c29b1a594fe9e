// Stand-in for the Bukkit API (org.bukkit.event.enchantment.EnchantItemEvent), for building and running Space without a server.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps only the item and level cost, dropping the enchanter, table, enchantment map, hints and
 * button index that Bukkit exposes.
 */
public class EnchantItemEvent extends InventoryEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private final ItemStack item;
	private final int level;
	private boolean cancel;

	public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item, int level, Map<Enchantment, Integer> enchants, Enchantment enchantmentHint, int levelHint, int i) {
		super(view);
		this.item = item;
		this.level = level;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getExpLevelCost() {
		return level;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
