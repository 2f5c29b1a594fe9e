// Stand-in implementation of org.bukkit.inventory.Inventory, for running Space without a server.
package standin.v1_20_R1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

// Slots hold copies of what is put in; getItem hands out the stored stack itself, so changing it changes the slot,
// as on a server. A slot with air or a stack of 0 counts as empty.
public class StandinInventory implements Inventory {
	private final ItemStack[] items;
	private final InventoryHolder holder;
	private final InventoryType type;
	private final String title;

	public StandinInventory(InventoryHolder holder, InventoryType type, int size, String title) {
		this.items = new ItemStack[size];
		this.holder = holder;
		this.type = type;
		this.title = title == null ? type.getDefaultTitle() : title;
	}

	public String getTitle() {
		return title;
	}

	// The slots that addItem, firstEmpty and removeItem look at (a player's armour and off hand are left out).
	int getStorageSize() {
		return items.length;
	}

	static boolean isEmpty(ItemStack item) {
		return item == null || item.getType().isAir() || item.getAmount() <= 0;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public ItemStack getItem(int index) {
		return isEmpty(items[index]) ? null : items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = isEmpty(item) ? null : item.clone();
	}

	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < add.length; i++) {
			ItemStack item = add[i];
			int left = item.getAmount();
			int max = Math.min(64, item.getMaxStackSize());
			for (int slot = 0; slot < getStorageSize() && left > 0; slot++) {
				ItemStack here = getItem(slot);
				if (here != null && here.isSimilar(item) && here.getAmount() < max) {
					int moved = Math.min(left, max - here.getAmount());
					here.setAmount(here.getAmount() + moved);
					left -= moved;
				}
			}
			while (left > 0) {
				int slot = firstEmpty();
				if (slot < 0) {
					ItemStack rest = item.clone();
					rest.setAmount(left);
					leftover.put(i, rest);
					break;
				}
				ItemStack put = item.clone();
				put.setAmount(Math.min(left, max));
				items[slot] = put;
				left -= put.getAmount();
			}
		}
		return leftover;
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> leftover = new HashMap<>();
		for (int i = 0; i < remove.length; i++) {
			ItemStack item = remove[i];
			int left = item.getAmount();
			for (int slot = 0; slot < getStorageSize() && left > 0; slot++) {
				ItemStack here = getItem(slot);
				if (here != null && here.isSimilar(item)) {
					int taken = Math.min(left, here.getAmount());
					here.setAmount(here.getAmount() - taken);
					left -= taken;
					if (here.getAmount() <= 0) {
						items[slot] = null;
					}
				}
			}
			if (left > 0) {
				ItemStack rest = item.clone();
				rest.setAmount(left);
				leftover.put(i, rest);
			}
		}
		return leftover;
	}

	@Override
	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[items.length];
		for (int i = 0; i < items.length; i++) {
			contents[i] = getItem(i);
		}
		return contents;
	}

	@Override
	public boolean contains(Material material) {
		return first(material) >= 0;
	}

	// An equal stack, amount included, as Bukkit compares.
	@Override
	public boolean contains(ItemStack item) {
		for (int i = 0; i < getStorageSize(); i++) {
			if (item != null && item.equals(getItem(i))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int first(Material material) {
		// Every slot is searched here, including the slots that getStorageSize leaves out, while a
		// server searches only the storage slots, so contains(Material) can find a worn item here.
		for (int i = 0; i < items.length; i++) {
			if (getItem(i) != null && items[i].getType() == material) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < getStorageSize(); i++) {
			if (getItem(i) == null) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean isEmpty() {
		for (int i = 0; i < items.length; i++) {
			if (getItem(i) != null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void clear(int index) {
		items[index] = null;
	}

	@Override
	public void clear() {
		Arrays.fill(items, null);
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public InventoryHolder getHolder() {
		return holder;
	}

	@Override
	public Location getLocation() {
		if (holder instanceof Entity) {
			return ((Entity) holder).getLocation();
		}
		return holder instanceof BlockState ? ((BlockState) holder).getLocation() : null;
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(getContents()).iterator();
	}
}
