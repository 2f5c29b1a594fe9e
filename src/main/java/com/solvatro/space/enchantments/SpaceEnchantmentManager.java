/*
 * Adds custom enchantments to items and makes them take effect by handling server events passed in
 * from elsewhere. An item counts as having a custom enchantment when its lore holds a line made of
 * a colour code plus the enchantment name, when it is an enchanted book storing it, or when its
 * meta carries it. The anvil, enchanting-table and grindstone handlers keep that lore and the real
 * enchantments in step. The other handlers read the same check to give effects on right-click,
 * attack, movement and sneaking. Items marked to survive death are held in a static map between
 * the death and a later lookup.
 */
package com.solvatro.space.enchantments;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Every handler rebuilds its enchantment objects with new instances, so the checks below depend on
 * name and enchantment equality rather than on object identity.
 */
public class SpaceEnchantmentManager {
	private Main main;
	/**
	 * Shared by every chance roll in attemptEnchant.
	 */
	private Random random;
	
	public SpaceEnchantmentManager(Main main) {
		this.random = new Random();
		this.main = main;
	}
	
	/**
	 * Colour prefix of the lore marker line. Cursed enchantments get red, all others gray, so the
	 * marker text for a gray enchantment is the gray colour code followed directly by its name.
	 */
	private ChatColor colorize(Enchantment enchant) {
		if (enchant.isCursed()) return ChatColor.RED;
		return ChatColor.GRAY;
	}
	
	/**
	 * Returns false for a null item or one without meta. Otherwise it checks three sources in
	 * order: an exact lore marker match, a stored enchantment on an enchanted book, and finally a
	 * real enchantment in the meta.
	 */
	public boolean hasEnchantment(ItemStack item, Enchantment enchant) {
		if (item == null) return false;
		if (!item.hasItemMeta()) return false;
		ItemMeta meta = item.getItemMeta();
		
		if (meta.hasLore()) {
			for (String str : meta.getLore()) {
				if (str.equals(colorize(enchant) + enchant.getName())) return true;
			}
		}
		
		if (item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
			EnchantmentStorageMeta esm = (EnchantmentStorageMeta) item.getItemMeta();
			if (esm.hasStoredEnchant(enchant)) return true;
		}
		return meta.hasEnchant(enchant);
	}
	
	/**
	 * Applies the enchantment only when it has no item target, when the target includes this
	 * material, or when the item is an enchanted book. In every other case the item is returned
	 * unchanged.
	 */
	public ItemStack addEnchant(ItemStack item, Enchantment enchant, boolean addEnchant) {
		if (enchant.getItemTarget() == null) {
			return this.applyEnchant(item, enchant, addEnchant);
		}
		if (enchant.getItemTarget().includes(item.getType()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
			return this.applyEnchant(item, enchant, addEnchant);
		}else {
			return item;
		}
	}

	
	/**
	 * Skips the target check entirely, so callers can put an enchantment on materials outside its
	 * target. The ignore flag does not change the behaviour.
	 */
	public ItemStack addEnchant(ItemStack item, Enchantment enchant, boolean addEnchant, boolean ignore) {
		return this.applyEnchant(item, enchant, addEnchant);
	}
	
	/**
	 * Adds the lore marker only if it is not already present, so calling this again does not
	 * duplicate the line. When addEnchant is true, it also adds the real enchantment at level 1
	 * with the level restriction ignored. The changed meta must be written back with setItemMeta,
	 * because the meta object is a separate copy.
	 */
	private ItemStack applyEnchant(ItemStack item, Enchantment enchant, boolean addEnchant) {
		try {
			ItemMeta meta = item.getItemMeta();
			List<String> lore = new ArrayList<>();
			if (meta.hasLore()) lore = meta.getLore();
			if (!(lore.contains(colorize(enchant) + enchant.getName()))) {
				lore.add(colorize(enchant) + enchant.getName());
			}
			if (addEnchant) {
				meta.addEnchant(enchant, 1, true);
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
			return item;
		}catch(NullPointerException e) {
			return item;
		}
	}
	
	/**
	 * Rebuilds the lore from every line except this enchantment's marker. An item that had no lore
	 * ends up with an empty lore list. The real enchantment is removed as well.
	 */
	public ItemStack removeEnchant(ItemStack item, Enchantment enchant) {
		List<String> lore = new ArrayList<>();
		ItemMeta meta = item.getItemMeta();
		if (meta.hasLore()) {
			for (String str : meta.getLore()) {
				if (!str.equals(colorize(enchant) + enchant.getName())) lore.add(str);
			}
		}
		meta.setLore(lore);
		if (meta.hasEnchant(enchant)) {
			meta.removeEnchant(enchant);
		}
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Thrust launches the player along their look direction at 1.2 times a unit vector. Each
	 * launch costs one charge and is limited by the material cooldown.
	 */
	public void attemptInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.RIGHT_CLICK_AIR | e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getPlayer().getInventory().getItemInMainHand() == null) return;
			if (hasEnchantment(e.getPlayer().getInventory().getItemInMainHand(), new Thrust(this.main))) {
				Player player = e.getPlayer();
				// The cooldown is per material and counted in ticks from config. It is set before
				// the charge is checked, so an empty item also enters cooldown.
				if (player.getCooldown(player.getInventory().getItemInMainHand().getType()) == 0) {
					player.setCooldown(player.getInventory().getItemInMainHand().getType(), this.main.getConfig().getInt("Variables.Cooldowns.Thrust"));
					ItemStack item = e.getPlayer().getInventory().getItemInMainHand();
					if(EnergizedItem.isChargedItem(this.main, item)) {
						if(EnergizedItem.getCharge(item) > 0) {
							player.setVelocity(e.getPlayer().getLocation().getDirection().multiply(1.2));
							EnergizedItem.setCharge(item, EnergizedItem.getCharge(item) - 1);
							if(EnergizedItem.shouldShowDisplay(this.main, item)) {
								EnergizedItem.setCorrectDisplayCharge(this.main, item);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Uses the main passed in rather than the field. A Thrust weapon with 0 charge cancels the hit
	 * and plays a break sound; otherwise the hit costs one charge.
	 */
	public void attemptAttack(Main main, EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			Player player = (Player) e.getDamager();
			if (player.getInventory().getItemInMainHand() == null) return;
			if (hasEnchantment(player.getInventory().getItemInMainHand(), new Thrust(main))) {
				ItemStack item = player.getInventory().getItemInMainHand();
				if (EnergizedItem.isChargedItem(main, item)) {
					if(EnergizedItem.getCharge(item) == 0) {
						e.setCancelled(true);
						player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
					}else {
						EnergizedItem.setCharge(item, EnergizedItem.getCharge(item) - 1);
					}
				}
			}else if (SpaceStack.hasNBT(main, player.getInventory().getItemInMainHand(), "katana", "spaceRecipeManager")) {
				if (e.getEntity() instanceof Monster) {
					e.setDamage(e.getDamage() * 2);
				}else {
					e.setDamage(e.getDamage() * 0.8);
				}
			}
		}
	}
	
	/**
	 * Custom enchantments do not carry over through vanilla anvil logic on their own. This method
	 * therefore either repairs the vanilla result or builds a result when vanilla produced none.
	 */
	public void attemptAnvil(PrepareAnvilEvent e) {
		// Vanilla produced a result. Every custom marker is first stripped from it, then the ones
		// found on either input are added back.
		if (e.getResult() != null) {
			ItemStack result = e.getResult();
			if (this.hasEnchantment(result, new Airtight(main))) {
				this.removeEnchant(result, new Airtight(main));
			}
			if (this.hasEnchantment(result, new Hazmat(main))) {
				this.removeEnchant(result, new Hazmat(main));
			}
			if (this.hasEnchantment(result, new Insulated(main))) {
				this.removeEnchant(result, new Insulated(main));
			}
			if (this.hasEnchantment(result, new Thrust(main))) {
				this.removeEnchant(result, new Thrust(main));
			}
			if (this.hasEnchantment(result, new Radioactive(main))) {
				this.removeEnchant(result, new Radioactive(main));
			}
			if (this.hasEnchantment(result, new Breathable(main))) {
				this.removeEnchant(result, new Breathable(main));
			}
			if (this.hasEnchantment(result, new Glow(main))) {
				this.removeEnchant(result, new Glow(main));
			}
			if (this.hasEnchantment(result, new Magnetic(main))) {
				this.removeEnchant(result, new Magnetic(main));
			}
			if (this.hasEnchantment(result, new Undying(main))) {
				this.removeEnchant(result, new Undying(main));
			}
			if (this.hasEnchantment(result, new VoidTraversal(main))) {
				this.removeEnchant(result, new VoidTraversal(main));
			}
			ArrayList<Enchantment> removedEnchants = new ArrayList<>();
			
			if (e.getView().getTopInventory().getItem(0) != null) {
				ItemStack item = e.getView().getTopInventory().getItem(0);
				if (this.hasEnchantment(item, new Airtight(main))) {
					removedEnchants.add(new Airtight(main));
				}
				if (this.hasEnchantment(item, new Hazmat(main))) {
					removedEnchants.add(new Hazmat(main));
				}
				if (this.hasEnchantment(item, new Insulated(main))) {
					removedEnchants.add(new Insulated(main));
				}
				if (this.hasEnchantment(item, new Radioactive(main))) {
					removedEnchants.add(new Radioactive(main));
				}
				if (this.hasEnchantment(item, new Breathable(main))) {
					removedEnchants.add(new Breathable(main));
				}
				if (this.hasEnchantment(item, new Glow(main))) {
					removedEnchants.add(new Glow(main));
				}
				if (this.hasEnchantment(item, new Magnetic(main))) {
					removedEnchants.add(new Magnetic(main));
				}
				if (this.hasEnchantment(item, new Undying(main))) {
					removedEnchants.add(new Undying(main));
				}
				if (this.hasEnchantment(item, new VoidTraversal(main))) {
					removedEnchants.add(new VoidTraversal(main));
				}
			}
			
			if (e.getView().getTopInventory().getItem(1) != null) {
				ItemStack item = e.getView().getTopInventory().getItem(1);
				if (this.hasEnchantment(item, new Airtight(main))) {
					removedEnchants.add(new Airtight(main));
				}
				if (this.hasEnchantment(item, new Hazmat(main))) {
					removedEnchants.add(new Hazmat(main));
				}
				if (this.hasEnchantment(item, new Insulated(main))) {
					removedEnchants.add(new Insulated(main));
				}
				if (this.hasEnchantment(item, new Radioactive(main))) {
					removedEnchants.add(new Radioactive(main));
				}
				if (this.hasEnchantment(item, new Breathable(main))) {
					removedEnchants.add(new Breathable(main));
				}
				if (this.hasEnchantment(item, new Glow(main))) {
					removedEnchants.add(new Glow(main));
				}
				if (this.hasEnchantment(item, new Magnetic(main))) {
					removedEnchants.add(new Magnetic(main));
				}
				if (this.hasEnchantment(item, new Undying(main))) {
					removedEnchants.add(new Undying(main));
				}
				if (this.hasEnchantment(item, new VoidTraversal(main))) {
					removedEnchants.add(new VoidTraversal(main));
				}
			}
			
			// Passing the list through a HashSet drops enchantments found on both inputs, so each
			// one is re-added only once.
			Set<Enchantment> set = new HashSet<>(removedEnchants);
			removedEnchants.clear();
			removedEnchants.addAll(set);
			
			for (Enchantment ench : removedEnchants) {
				// The three-argument addEnchant keeps the target check, so an enchantment whose
				// target excludes the result's material is dropped unless the result is an
				// enchanted book.
				this.addEnchant(result, ench, true);
			}
			return;
		}
		// Vanilla produced no result. A combined item is built only when both slots are filled and
		// the materials match or the right slot holds an enchanted book.
		ItemStack left = e.getView().getTopInventory().getItem(0);
		ItemStack right = e.getView().getTopInventory().getItem(1);
		if (left == null | right == null) return;
		if (!(left.getType().equals(right.getType()) | right.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial()))) return;
		ArrayList<Enchantment> removedEnchants = new ArrayList<>();
		
		if (e.getView().getTopInventory().getItem(0) != null) {
			ItemStack item = e.getView().getTopInventory().getItem(0);
			if (this.hasEnchantment(item, new Airtight(main))) {
				removedEnchants.add(new Airtight(main));
			}
			if (this.hasEnchantment(item, new Hazmat(main))) {
				removedEnchants.add(new Hazmat(main));
			}
			if (this.hasEnchantment(item, new Insulated(main))) {
				removedEnchants.add(new Insulated(main));
			}
			if (this.hasEnchantment(item, new Radioactive(main))) {
				removedEnchants.add(new Radioactive(main));
			}
			if (this.hasEnchantment(item, new Breathable(main))) {
				removedEnchants.add(new Breathable(main));
			}
			if (this.hasEnchantment(item, new Glow(main))) {
				removedEnchants.add(new Glow(main));
			}
			if (this.hasEnchantment(item, new Magnetic(main))) {
				removedEnchants.add(new Magnetic(main));
			}
			if (this.hasEnchantment(item, new Undying(main))) {
				removedEnchants.add(new Undying(main));
			}
			if (this.hasEnchantment(item, new VoidTraversal(main))) {
				removedEnchants.add(new VoidTraversal(main));
			}
		}
		
		if (e.getView().getTopInventory().getItem(1) != null) {
			ItemStack item = e.getView().getTopInventory().getItem(1);
			if (this.hasEnchantment(item, new Airtight(main))) {
				removedEnchants.add(new Airtight(main));
			}
			if (this.hasEnchantment(item, new Hazmat(main))) {
				removedEnchants.add(new Hazmat(main));
			}
			if (this.hasEnchantment(item, new Insulated(main))) {
				removedEnchants.add(new Insulated(main));
			}
			if (this.hasEnchantment(item, new Radioactive(main))) {
				removedEnchants.add(new Radioactive(main));
			}
			if (this.hasEnchantment(item, new Breathable(main))) {
				removedEnchants.add(new Breathable(main));
			}
			if (this.hasEnchantment(item, new Glow(main))) {
				removedEnchants.add(new Glow(main));
			}
			if (this.hasEnchantment(item, new Magnetic(main))) {
				removedEnchants.add(new Magnetic(main));
			}
			if (this.hasEnchantment(item, new Undying(main))) {
				removedEnchants.add(new Undying(main));
			}
			if (this.hasEnchantment(item, new VoidTraversal(main))) {
				removedEnchants.add(new VoidTraversal(main));
			}
		}
		
		// Taken from the untouched inputs before anything is added to the clone.
		Map<Enchantment, Integer> leftMap = left.getEnchantments();
		Map<Enchantment, Integer> rightMap = right.getEnchantments();
		
		Set<Enchantment> set = new HashSet<>(removedEnchants);
		removedEnchants.clear();
		removedEnchants.addAll(set);
		
		// The result starts as a copy of the left item, so the input stacks themselves are not
		// changed.
		ItemStack clone = left.clone();
		for (Enchantment ench : removedEnchants) {
			this.addEnchant(clone, ench, true);
		}
		
		// Left levels are written first and right levels second. addUnsafeEnchantment replaces an
		// existing level, so for an enchantment on both inputs the right item's level wins.
		for (Map.Entry<Enchantment, Integer> entry : leftMap.entrySet()) {
		  clone.addUnsafeEnchantment(entry.getKey(), entry.getValue());
		}
		
		for (Map.Entry<Enchantment, Integer> entry : rightMap.entrySet()) {
		  clone.addUnsafeEnchantment(entry.getKey(), entry.getValue());
		}
		e.setResult(clone);
		// The repair cost is set on the next tick rather than inside the event. For example, one
		// custom enchantment plus 2 left and 1 right enchantments gives a cost of 1 + 2 + 1 = 4.
		this.main.getServer().getScheduler().runTask(this.main, () -> e.getInventory().setRepairCost(removedEnchants.size() + leftMap.size() + rightMap.size()));
	}
	

	/**
	 * Each custom enchantment is rolled on its own. It must be enabled in config, the item must
	 * pass its material filter, and the table's level cost must be at least the configured
	 * Exp-Cost. The roll random.nextInt(100) < chance then treats the chance as a percentage: 25
	 * passes for 0 to 24, 0 never passes, and 100 or more always passes. The four-argument
	 * addEnchant puts the enchantment on books and armour without checking targets. Thrust,
	 * Breathable and Glow are never granted here.
	 */
	public void attemptEnchant(EnchantItemEvent e) {
		ItemStack item = e.getItem();
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Void-Traversal.Enabled")) {
			// Material filters match on the enum name, so "BOOTS" covers every boots material.
			if ((item.getType().toString().contains("BOOTS")) | item.getType().equals(XMaterial.BOOK.parseMaterial()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Void-Traversal.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Void-Traversal.Enchant-Chance")) {
						this.addEnchant(item, new VoidTraversal(this.main), true, true);
					}
				}
			}
		}
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Airtight.Enabled")) {
			if ((item.getType().toString().contains("HELMET") | item.getType().toString().contains("CHESTPLATE") | item.getType().toString().contains("LEGGINGS") | item.getType().toString().contains("BOOTS")) | item.getType().equals(XMaterial.ELYTRA.parseMaterial()) | item.getType().equals(XMaterial.BOOK.parseMaterial()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Airtight.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Airtight.Enchant-Chance")) {
						this.addEnchant(item, new Airtight(this.main), true, true);
					}
				}
			}
		}
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Hazmat.Enabled")) {
			if ((item.getType().toString().contains("HELMET") | item.getType().toString().contains("CHESTPLATE") | item.getType().toString().contains("LEGGINGS") | item.getType().toString().contains("BOOTS")) | item.getType().equals(XMaterial.BOOK.parseMaterial()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Hazmat.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Hazmat.Enchant-Chance")) {
						this.addEnchant(item, new Hazmat(this.main), true, true);
					}
				}
			}
		}
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Insulated.Enabled")) {
			if ((item.getType().toString().contains("HELMET") | item.getType().toString().contains("CHESTPLATE") | item.getType().toString().contains("LEGGINGS") | item.getType().toString().contains("BOOTS")) | item.getType().equals(XMaterial.BOOK.parseMaterial()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Insulated.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Insulated.Enchant-Chance")) {
						this.addEnchant(item, new Insulated(this.main), true, true);
					}
				}
			}
		}
		// Radioactive has no material filter, so any item being enchanted can receive it. The
		// Undying block below works the same way.
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Radioactive.Enabled")) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Radioactive.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Radioactive.Enchant-Chance")) {
						this.addEnchant(item, new Radioactive(this.main), true, true);
					}
				}
		}
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Undying.Enabled")) {
			if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Undying.Exp-Cost")) {
				if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Undying.Enchant-Chance")) {
					this.addEnchant(item, new Undying(this.main), true, true);
				}
			}
		}
		if (this.main.getConfig().getBoolean("Variables.Custom-Enchants.Magnetic.Enabled")) {
			if ((item.getType().toString().contains("PICKAXE")) | item.getType().equals(XMaterial.BOOK.parseMaterial()) | item.getType().equals(XMaterial.ENCHANTED_BOOK.parseMaterial())) {
				if(e.getExpLevelCost() >= this.main.getConfig().getInt("Variables.Custom-Enchants.Magnetic.Exp-Cost")) {
					if (random.nextInt(100) < this.main.getConfig().getInt("Variables.Custom-Enchants.Magnetic.Enchant-Chance")) {
						this.addEnchant(item, new Magnetic(this.main), true, true);
					}
				}
			}
		}
	}
	
	/**
	 * Reacts to any click while a grindstone is open. The check runs one tick later so it sees the
	 * output slot, index 2, after the click has been applied, and then strips every custom marker
	 * and enchantment from it.
	 */
	public void attemptGrindstone(final InventoryClickEvent e) {
		if (e.getView().getTopInventory().getType().equals(InventoryType.GRINDSTONE)) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				public void run() {
					if (e.getView().getTopInventory().getItem(2) != null) {
						ItemStack item = e.getView().getTopInventory().getItem(2);
						if (hasEnchantment(item, new Airtight(main))) removeEnchant(item, new Airtight(main));
						if (hasEnchantment(item, new Hazmat(main))) removeEnchant(item, new Hazmat(main));
						if (hasEnchantment(item, new Insulated(main))) removeEnchant(item, new Insulated(main));
						if (hasEnchantment(item, new Thrust(main))) removeEnchant(item, new Thrust(main));
						if (hasEnchantment(item, new Radioactive(main))) removeEnchant(item, new Radioactive(main));
						if (hasEnchantment(item, new Breathable(main))) removeEnchant(item, new Breathable(main));
						if (hasEnchantment(item, new Glow(main))) removeEnchant(item, new Glow(main));
						if (hasEnchantment(item, new Magnetic(main))) removeEnchant(item, new Magnetic(main));
						if (hasEnchantment(item, new Undying(main))) removeEnchant(item, new Undying(main));
						if (hasEnchantment(item, new VoidTraversal(main))) removeEnchant(item, new VoidTraversal(main));
					}
				}
			});
		}
	}
	
	/**
	 * Enchantment's static acceptingNew field is set through reflection before registering. If
	 * that step fails, the stack trace is printed and registration is still attempted.
	 */
	public static void registerEnchants(Main main) {
		main.log("&aRegistering enchantments");
		try {
            Field f = Enchantment.class.getDeclaredField("acceptingNew");
            f.setAccessible(true);
            f.set(null, true);
        }catch (Exception e) {
            e.printStackTrace();
        }
		try {
			Airtight airtight = new Airtight(main);
			Hazmat hazmat = new Hazmat(main);
			Insulated insulated = new Insulated(main);
			Thrust thrust = new Thrust(main);
			Radioactive radioactive = new Radioactive(main);
			Breathable breathable = new Breathable(main);
			Glow glow = new Glow(main);
			Magnetic magnetic = new Magnetic(main);
			VoidTraversal voidTraversal = new VoidTraversal(main);
			Undying undying = new Undying(main);
			Enchantment.registerEnchantment(airtight);
			Enchantment.registerEnchantment(hazmat);
			Enchantment.registerEnchantment(insulated);
			Enchantment.registerEnchantment(thrust);
			Enchantment.registerEnchantment(radioactive);
			Enchantment.registerEnchantment(breathable);
			Enchantment.registerEnchantment(glow);
			Enchantment.registerEnchantment(magnetic);
			Enchantment.registerEnchantment(voidTraversal);
			Enchantment.registerEnchantment(undying);
		}catch(IllegalArgumentException e) {
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Worlds in the blacklist are skipped. The block under the player's feet and its four side
	 * neighbours form a plus shape of five blocks, and each one that is air becomes temporary
	 * glass.
	 */
	public void attemptVoidTraversal(PlayerMoveEvent e) {
		if(!this.main.getConfig().getBoolean("Variables.Custom-Enchants.Void-Traversal.Enabled")) return;
		if (this.main.getConfig().getStringList("Variables.Custom-Enchants.Void-Traversal.Blacklist-Worlds").contains(e.getPlayer().getWorld().getName())) return;
		if (this.hasEnchantment(e.getPlayer().getInventory().getBoots(), new VoidTraversal(this.main))) {
			Block block = e.getPlayer().getLocation().add(0, -1, 0).getBlock();
			replace(block);
			replace(block.getRelative(BlockFace.NORTH));
			replace(block.getRelative(BlockFace.EAST));
			replace(block.getRelative(BlockFace.SOUTH));
			replace(block.getRelative(BlockFace.WEST));
		}
	}
	
	/**
	 * Only survival and adventure players are stopped, so creative or spectator players can still
	 * break the marked glass.
	 */
	public void preventGlassBreak(BlockBreakEvent e) {
		if (e.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | e.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
			if (e.getBlock().hasMetadata("unbreakable")) {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Only air is replaced, so solid ground is never touched. The revert task is scheduled first,
	 * but it runs 15 ticks later on the main thread, after the glass and the metadata below are
	 * set. At 20 ticks per second the glass lasts 0.75 seconds, then turns back to air and loses
	 * its mark.
	 */
	private void replace(Block block) {
		if (block.getType().equals(XMaterial.AIR.parseMaterial())) {
			Bukkit.getScheduler().scheduleSyncDelayedTask(this.main, new Runnable() {
				public void run() {
					block.setType(XMaterial.AIR.parseMaterial());
					block.removeMetadata("unbreakable", main);
				}
			}, 15L);
			block.setType(XMaterial.GLASS.parseMaterial());
			block.setMetadata("unbreakable", new FixedMetadataValue(this.main, true));
		}
	}
	
	/**
	 * Sneak toggles fire on both press and release, so each one starts a separate pull window.
	 */
	public void attemptMagnetic(PlayerToggleSneakEvent e) {
		if(this.main.getConfig().getBoolean("Variables.Custom-Enchants.Magnetic.Enabled")) {
			if (this.main.getConfig().getStringList("Variables.Custom-Enchants.Magnetic.Blacklist-Worlds").contains(e.getPlayer().getWorld().getName())) return;
			if (e.getPlayer().getInventory().getItemInMainHand() == null) return;
			
			// The configured range is an integer widened to double. It is used as a half-size of
			// the search box around the player on every axis.
			final double range = this.main.getConfig().getInt("Variables.Custom-Enchants.Magnetic.Range");
			
			if (this.hasEnchantment(e.getPlayer().getInventory().getItemInMainHand(), new Magnetic(this.main))) {
				
				// Starts at once and repeats every 5 ticks, so the 40-tick cancel below allows
				// about eight pulls. Each run checks the held item again because the player may
				// have switched items since the sneak.
				final int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(this.main, new Runnable() {
					public void run() {
						if (e.getPlayer().getInventory().getItemInMainHand() == null) return;
						if (e.getPlayer().getInventory().getItemInMainHand().getItemMeta() == null) return;
						if (e.getPlayer().getInventory().getItemInMainHand().getEnchantments().size() <= 0) return;
						if (!hasEnchantment(e.getPlayer().getInventory().getItemInMainHand(), new Magnetic(main))) return;
						for (Entity entity : e.getPlayer().getLocation().getWorld().getNearbyEntities(e.getPlayer().getLocation(), range, range, range)) {
							if (entity instanceof Item) {
								Location pl = e.getPlayer().getEyeLocation();
								Location l = entity.getLocation();
								// The velocity is 10% of the offset to the player's eyes, so an
								// item 10 blocks away moves at 1 block per tick and slows as it
								// gets closer.
								entity.setVelocity(pl.toVector().subtract(l.toVector()).multiply(0.1));
							}
						}
					}
				}, 0L, 5L);
				Bukkit.getScheduler().scheduleSyncDelayedTask(this.main, new Runnable() {
					public void run() {
						Bukkit.getScheduler().cancelTask(taskId);
					}
				}, 40L);
			}
		}
	}
	
	/**
	 * Static and keyed by Player, so every manager instance shares it. It holds each player's
	 * saved Undying stacks from their death until they are read.
	 */
	public static HashMap<Player, UndyingInventory> undyingMap = new HashMap<>();
	
	/**
	 * One-shot read. It returns null when the player has no entry, otherwise a copy of the stored
	 * list, and the entry is removed so a second call returns null.
	 */
	public static ArrayList<ItemStack> getUndyingInventory(Player player) {
		if (!undyingMap.containsKey(player)) return null;
		List<ItemStack> list = undyingMap.get(player).getList();
		ArrayList<ItemStack> items = new ArrayList<>();
		for (ItemStack item : list) {
			items.add(item);
		}
		undyingMap.remove(player);
		return items;
	}
	
	public static void addUndyingInventory(Main main, Player player, PlayerDeathEvent e, SpaceEnchantmentManager instance) {
		if (!undyingMap.containsKey(player)) undyingMap.remove(player);
		// With keepInventory on, nothing drops, so nothing is saved.
		if (player.getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) return;
		UndyingInventory inventory = new UndyingInventory();
		ArrayList<ItemStack> cache = new ArrayList<>();
		for (ItemStack item : player.getInventory().getContents()) {
			if (item == null) continue;
			if(instance.hasEnchantment(item, new Undying(main))) {
				cache.add(item);
				// Removes the first drop equal to this stack, keeping it out of the world while it
				// is held in the map.
				e.getDrops().remove(item);
			}
		}
		inventory.setList(cache);
		// A player with no Undying items gets no entry. A new entry replaces any earlier one for
		// the same player.
		if (cache.size() > 0) undyingMap.put(player, inventory);
	}
}
