// Stand-in implementation of org.bukkit.inventory.EntityEquipment, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

// What an entity wears and holds; a player's lives in the player's inventory. Getters hand out copies, as on a server.
public class StandinEntityEquipment implements EntityEquipment {
	private final LivingEntity holder;
	private final ItemStack[] items = new ItemStack[EquipmentSlot.values().length];
	private final float[] dropChances = new float[EquipmentSlot.values().length];

	public StandinEntityEquipment(LivingEntity holder, float dropChance) {
		this.holder = holder;
		Arrays.fill(dropChances, dropChance);
	}

	private int playerSlot(EquipmentSlot slot) {
		StandinPlayerInventory inventory = (StandinPlayerInventory) ((StandinPlayer) holder).getInventory();
		switch (slot) {
		case HAND:
			return inventory.getHeldItemSlot();
		case OFF_HAND:
			return 40;
		case FEET:
			return 36;
		case LEGS:
			return 37;
		case CHEST:
			return 38;
		default:
			return 39;
		}
	}

	@Override
	public ItemStack getItem(EquipmentSlot slot) {
		ItemStack item = holder instanceof StandinPlayer ? ((StandinPlayer) holder).getInventory().getItem(playerSlot(slot)) : items[slot.ordinal()];
		return item == null ? new ItemStack(Material.AIR) : item.clone();
	}

	@Override
	public void setItem(EquipmentSlot slot, ItemStack item) {
		if (holder instanceof StandinPlayer) {
			((StandinPlayer) holder).getInventory().setItem(playerSlot(slot), item);
		} else {
			items[slot.ordinal()] = StandinInventory.isEmpty(item) ? null : item.clone();
		}
	}

	List<ItemStack> rollDrops(Random random) {
		List<ItemStack> drops = new ArrayList<>();
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (items[slot.ordinal()] != null && random.nextFloat() < dropChances[slot.ordinal()]) {
				drops.add(items[slot.ordinal()].clone());
			}
		}
		return drops;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return getItem(EquipmentSlot.HAND);
	}

	@Override
	public void setItemInMainHand(ItemStack item) {
		setItem(EquipmentSlot.HAND, item);
	}

	@Override
	public ItemStack getItemInOffHand() {
		return getItem(EquipmentSlot.OFF_HAND);
	}

	@Override
	public ItemStack getHelmet() {
		return getItem(EquipmentSlot.HEAD);
	}

	@Override
	public void setHelmet(ItemStack helmet) {
		setItem(EquipmentSlot.HEAD, helmet);
	}

	@Override
	public ItemStack getChestplate() {
		return getItem(EquipmentSlot.CHEST);
	}

	@Override
	public void setChestplate(ItemStack chestplate) {
		setItem(EquipmentSlot.CHEST, chestplate);
	}

	@Override
	public ItemStack getLeggings() {
		return getItem(EquipmentSlot.LEGS);
	}

	@Override
	public void setLeggings(ItemStack leggings) {
		setItem(EquipmentSlot.LEGS, leggings);
	}

	@Override
	public ItemStack getBoots() {
		return getItem(EquipmentSlot.FEET);
	}

	@Override
	public void setBoots(ItemStack boots) {
		setItem(EquipmentSlot.FEET, boots);
	}

	@Override
	public void setBootsDropChance(float chance) {
		// This is accepted for any holder, while a server throws IllegalArgumentException when the
		// holder is not a mob, such as a player.
		dropChances[EquipmentSlot.FEET.ordinal()] = chance;
	}
}
