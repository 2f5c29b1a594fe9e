/*
 * Decides whether breaking a vanilla ore on a planet yields a custom raw material instead of the
 * normal drop. attemptPlace tags iron, gold, emerald and lapis ore placed by non-creative players
 * with "placed" metadata, and attemptBreak skips tagged blocks, so only ores not placed that way
 * can roll. attemptBreak runs a chain of early returns and then rolls a per-ore chance read from
 * the plugin config, with Fortune narrowing the roll range.
 */
package com.solvatro.space.managers.blocks.ores;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;
import com.solvatro.space.utils.EnergizedItem;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class CustomOreManager {

	private Main main;
	/**
	 * Shared by every roll, so consecutive rolls within one break are independent draws from the
	 * same generator.
	 */
	private Random r = new Random();
	
	public CustomOreManager(Main main) {
		this.main = main;
	}
	
	public void attemptPlace(BlockPlaceEvent event) {
		if (main.getWorldManager().getPlanetByLocation(event.getBlock().getLocation()) != null) {
			if (!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
				if (event.getBlock().getType().equals(XMaterial.IRON_ORE.parseMaterial()) | event.getBlock().getType().equals(XMaterial.GOLD_ORE.parseMaterial()) | event.getBlock().getType().equals(XMaterial.EMERALD_ORE.parseMaterial()) | event.getBlock().getType().equals(XMaterial.LAPIS_ORE.parseMaterial())) {
					event.getBlock().setMetadata("placed", new FixedMetadataValue(main, true));
				}
			}
		}
	}
	
	public void attemptBreak(BlockBreakEvent event) {
		Planet planet = main.getWorldManager().getPlanetByLocation(event.getBlock().getLocation());
		if (planet != null) {
			
			Player p = event.getPlayer();
			
			if (p.getGameMode().equals(GameMode.CREATIVE)) return;
			
			// Skipping tagged ores means placing and re-mining a natural ore block cannot be used
			// to roll again.
			if (event.getBlock().hasMetadata("placed")) return;
			
			if (p.getInventory().getItemInMainHand() == null) return;
			
			if (silkTouch(p)) return;
			
			if (!planet.hasCustomOres()) return;
			
			if (!ProtectionManager.canBreak(main, event.getBlock().getLocation(), p)) return;
			
			// A rotary saw with zero charge still breaks the block but gets no custom drop; other
			// tools are not charge-checked.
			if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "rotarySaw", "spaceRecipeManager") && EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) == 0) return;
			
			
			int i = fortune(p);
			
			// Capping at 3 keeps the bound 100 - 10*i positive. At Fortune 10 it would be 0, and
			// Random.nextInt throws IllegalArgumentException for a bound of 0.
			if (i > 3) {
				i = 3;
			}
			
			
			if (event.getBlock().getType().equals(XMaterial.IRON_ORE.parseMaterial())) {
				// The roll passes when nextInt(bound) <= chance, so values 0..chance count. Chance
				// 5 without Fortune gives 6 in 100; with Fortune III the bound is 70, giving 6 in
				// 70. A missing config key reads as 0 and still passes on a roll of 0.
				if (r.nextInt(100-(10*i*damper(event.getPlayer().getInventory().getItemInMainHand()))) <= getChance("Aluminium-Alloy")) {
					// Vanilla drops are suppressed only on success, so a failed roll leaves the
					// normal ore drop untouched.
					event.setDropItems(false);
					event.getBlock().getLocation().getWorld().dropItemNaturally(event.getBlock().getLocation(), main.getItems().rawAluminiumAlloy);
					return;
				}
			
			} else if (event.getBlock().getType().equals(XMaterial.LAPIS_ORE.parseMaterial())) {
				if (r.nextInt(100-(10*i*damper(event.getPlayer().getInventory().getItemInMainHand()))) <= getChance("Lead")) {
					event.setDropItems(false);
					event.getBlock().getLocation().getWorld().dropItemNaturally(event.getBlock().getLocation(), main.getItems().rawLead);
					
					return;
				}
				
			} else if (event.getBlock().getType().equals(XMaterial.GOLD_ORE.parseMaterial())) {
				if (r.nextInt(100-(10*i*damper(event.getPlayer().getInventory().getItemInMainHand()))) <= getChance("Palladium")) {
					event.setDropItems(false);
					event.getBlock().getLocation().getWorld().dropItemNaturally(event.getBlock().getLocation(), main.getItems().rawPalladium);
					return;
				
				} else if (r.nextInt(100-(10*i*damper(event.getPlayer().getInventory().getItemInMainHand()))) <= getChance("Titanium")) {
					event.setDropItems(false);
					event.getBlock().getLocation().getWorld().dropItemNaturally(event.getBlock().getLocation(), main.getItems().rawTitanium);
					return;
				}
				
			} else if (event.getBlock().getType().equals(XMaterial.EMERALD_ORE.parseMaterial())) {
				// Emerald uses 3 per Fortune level instead of 10, so Fortune III only lowers the
				// bound to 91.
				if (r.nextInt(100-(3*i*damper(event.getPlayer().getInventory().getItemInMainHand()))) <= getChance("Uranium")) {
					event.setDropItems(false);
					event.getBlock().getLocation().getWorld().dropItemNaturally(event.getBlock().getLocation(), main.getItems().uraniumDust);
					return;
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private int getChance(String ore) {
		// Reads an int from "Variables.Ores.<ore>.Drop-Chance", where ore is the name passed in,
		// such as "Lead".
		return main.getConfig().getInt("Variables.Ores." + ore + ".Drop-Chance");
	}
	
	@SuppressWarnings("deprecation")
	private boolean silkTouch(Player p) {
		try {
			// Only a Silk Touch level of exactly 1 counts; any exception while reading the item is
			// treated as no Silk Touch.
			if (p.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.SILK_TOUCH) == 1) {
				return true;
			} else {
				return false;
			}
		} catch(Exception e) {
			return false;
		}
	}
	
	@SuppressWarnings("deprecation")
	private int fortune(Player p) {
		try {
			// Any exception while reading the held item yields level 0, meaning no Fortune bonus.
			return p.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
		} catch(Exception e) {
			return 0;
		}
	}
	
	// Tool multiplier for the fortune bonus; currently the same for every tool
	private int damper(ItemStack item) {
		return 1;
	}
}
