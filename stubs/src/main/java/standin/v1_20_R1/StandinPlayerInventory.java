// Stand-in implementation of org.bukkit.inventory.PlayerInventory, for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

// Slots 0-8 hotbar, 9-35 storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand.
public class StandinPlayerInventory extends StandinInventory implements PlayerInventory {
	private int heldItemSlot;

	public StandinPlayerInventory(HumanEntity holder) {
		super(holder, InventoryType.PLAYER, 41, null);
	}

	@Override
	int getStorageSize() {
		return 36;
	}

	@Override
	public ItemStack getHelmet() {
		return getItem(39);
	}

	@Override
	public ItemStack getChestplate() {
		return getItem(38);
	}

	@Override
	public ItemStack getLeggings() {
		return getItem(37);
	}

	@Override
	public ItemStack getBoots() {
		return getItem(36);
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		setItem(39, helmet);
	}

	@Override
	public void setChestplate(ItemStack chestplate) {
		setItem(38, chestplate);
	}

	@Override
	public void setLeggings(ItemStack leggings) {
		setItem(37, leggings);
	}

	@Override
	public void setBoots(ItemStack boots) {
		setItem(36, boots);
	}

	private ItemStack orAir(int slot) {
		ItemStack item = getItem(slot);
		return item == null ? new ItemStack(org.bukkit.Material.AIR, 0) : item;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return orAir(heldItemSlot);
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(heldItemSlot, item);
	}

	@Override
	public ItemStack getItemInOffHand() {
		return orAir(40);
	}

	@Override
	public ItemStack getItemInHand() {
		return getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack stack) {
		setItemInMainHand(stack);
	}

	@Override
	public int getHeldItemSlot() {
		return heldItemSlot;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		heldItemSlot = slot;
	}

	@Override
	public HumanEntity getHolder() {
		return (HumanEntity) super.getHolder();
	}
}
