/*
 * Stores item modules as lore lines built from the configured format string. A module counts as
 * active when its line contains the configured active text. Every method converts '&' codes and
 * strips colours from the module name, then matches any lore line containing that name, and the
 * first match counts as the module's line. On top of this sit armour effects for spacesuit pieces,
 * meaning items with the Airtight enchantment: night vision, speed, drowning and fire immunity,
 * and random scaling of projectile damage. These run from tickPlayer and from damage events passed
 * in.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * This class manages Space modules, or internal lore that is added to an ItemStack.
 * 
 * It also manages how modules interact.
 * 
 * @see Main
 * @see EnergizedItem
 */
public class ModuleManager {
	
	/**
	 * Constructor for the ModuleManager.
	 * 
	 * @param main - The plugin instance.
	 */
	public ModuleManager(Main main) {
		this.main = main;
		// The format, active and inactive texts are read once here, so later Lang edits only apply
		// to a new ModuleManager.
		this.format = Lang.getFile(main).getString("Items.General.Modules.Format");
		this.enabled = Lang.getFile(main).getString("Items.General.Modules.Active");
		this.disabled = Lang.getFile(main).getString("Items.General.Modules.Inactive");
	}
	
	private String format, enabled, disabled;
	private Main main;
	
	/**
	 * Determines whether an ItemStack has the supplied module.
	 * 
	 * @param stack - The ItemStack to be checked.
	 * @param module - The Module to be checked.
	 * @return true if the ItemStack has the module.
	 */
	public boolean hasModule(ItemStack stack, String module) {
		// Matching is by substring, so the module also counts as present when its name appears
		// inside a longer module name or any other lore text.
		return loreContains(stack, ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module)));
	}
	
	/**
	 * Determines whether a supplied module is enabled.
	 * 
	 * @param stack - The ItemStack to be checked
	 * @param module - The Module to be checked.
	 * @return true if the ItemStack has the enabled module.
	 */
	public boolean moduleEnabled(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		// Enabled means the first lore line containing the module name also contains the active
		// text read from the Lang file.
		if(!hasModule(stack, module)) return false;
		if(getContainsLine(stack, module) == null) return false;
		
		return getContainsLine(stack, module).contains(ChatColor.translateAlternateColorCodes('&', this.enabled));
	}
	
	/**
	 * Adds a module to a supplied ItemStack.
	 * 
	 * @param stack - The ItemStack to add the Module to.
	 * @param module - The Module to be added.
	 */
	public void addModule(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		// Adding a module that is already present does nothing and keeps its current state. New
		// modules always start active.
		if(hasModule(stack, module)) return;
		
		ItemMeta itemMeta = stack.getItemMeta();
		
		List<String> list = new ArrayList<String>();
		// The stack must have item meta. Existing lore is extended; otherwise a fresh list holds
		// just the new line.
		if(itemMeta.hasLore()) list = itemMeta.getLore();
		list.add(formattedLore(stack, module, true));
		itemMeta.setLore(list);
		
		stack.setItemMeta(itemMeta);
	}
	
	/**
	 * Removes the supplied module from a supplied ItemStack.
	 * 
	 * @param stack - The ItemStack to be checked for the supplied Module.
	 * @param module - The Module to be removed.
	 */
	public void removeModule(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		if(!hasModule(stack, module)) return;
		
		ItemMeta itemMeta = stack.getItemMeta();
		
		List<String> list = new ArrayList<String>();
		List<String> newList = new ArrayList<String>();
		
		if(!itemMeta.hasLore()) return;
		list = itemMeta.getLore();
		
		// Every lore line containing the module name is dropped, not just the first.
		for(String loreLine : list) {
			if(!loreLine.contains(module)) {
				newList.add(loreLine);
			}
		}
		
		itemMeta.setLore(newList);
		stack.setItemMeta(itemMeta);
	}
	
	/**
	 * Sets the active state of the supplied module on a supplied ItemStack.
	 * 
	 * @param stack - The ItemStack to be checked for the supplied Module.
	 * @param module - The Module to be changed.
	 * @param active - Whether the Module should be active.
	 */
	public void setModule(ItemStack stack, String module, boolean active) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		if(!hasModule(stack, module)) return;
		
		ItemMeta itemMeta = stack.getItemMeta();
		
		List<String> list = new ArrayList<String>();
		if(!itemMeta.hasLore()) return;
		
		// Each matching line is rebuilt from the format with the new state, and all other lines
		// keep their order.
		for(String loreLine : itemMeta.getLore()) {
			if(!loreLine.contains(module)) {
				list.add(loreLine);
			} else {
				list.add(formattedLore(stack, module, active));
			}
		}
		
		itemMeta.setLore(list);
		stack.setItemMeta(itemMeta);
	}
	
	/**
	 * Toggles a module's active state on a supplied ItemStack.
	 * 
	 * @param stack - The ItemStack to be checked.
	 * @param module - The Module to be toggled.
	 */
	public void toggleModule(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		if(hasModule(stack, module)) {
			// Reads the current state, then writes the opposite. For example, an active module is
			// rewritten with the inactive text and red colour.
			setModule(stack, module, !moduleEnabled(stack, module));
		}
	}
	
	/**
	 * Returns the first lore line containing the module name, or null when there is no lore or no
	 * match.
	 */
	private String getContainsLine(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		ItemMeta itemMeta = stack.getItemMeta();
		
		if(!itemMeta.hasLore()) return null;
		
		for(String loreLine : itemMeta.getLore()) {
			if(loreLine.contains(module)) {
				return loreLine;
			}
		}
		return null;
	}
	
	/**
	 * Same match as getContainsLine, but it only reports whether a line was found.
	 */
	private boolean loreContains(ItemStack stack, String module) {
		module = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', module));
		
		ItemMeta itemMeta = stack.getItemMeta();
		
		if(!itemMeta.hasLore()) return false;
		
		for(String loreLine : itemMeta.getLore()) {
			if(loreLine.contains(module)) {
				return true;
			}
		}
		return false;
	}
	
	private String appropriateColor(boolean active) {
		return active ? ChatColor.GREEN.toString() : ChatColor.RED.toString();
	}
	
	private String formattedLore(ItemStack stack, String module, boolean active) {
		// Fills %module%, %active% and %c%, then converts '&' codes. For example, the format
		// "%c%%module%: %active%" with Jetpack and active=true gives a green "Jetpack: " followed
		// by the active text.
		String appliedLore = format.replaceAll("%module%", module).replaceAll("%active%", active ? enabled : disabled).replaceAll("%c%", appropriateColor(active));
		
		return ChatColor.translateAlternateColorCodes('&', appliedLore);
	}
	
	/**
	 * Determines whether an ItemStack is defined as a spacesuit.
	 * 
	 * @param main - The plugin instance.
	 * @param stack - The ItemStack to be checked.
	 * @return true if the ItemStack is defined as a spacesuit.
	 */
	public boolean isSpaceSuit(Main main, ItemStack stack) {
		// Null, air and meta-less stacks return false, so only stacks with meta reach the Airtight
		// check.
		if(stack == null) return false;
		if(stack.getType().equals(XMaterial.AIR.parseMaterial())) return false;
		if(stack.getItemMeta() == null) return false;
		
		// A new SpaceEnchantmentManager and Airtight are built on every call.
		return new SpaceEnchantmentManager(main).hasEnchantment(stack, new Airtight(main));
	}
	
	/**
	 * A ticking method that allows the ModuleManager to handle Player events each tick.
	 * 
	 * @param player - The Player to be handled.
	 */
	public void tickPlayer(Player player) {
		// Both effects are only applied again, never removed, so they last only while tickPlayer
		// keeps being called within their durations.
		attemptSpectralVision(player);
		attemptFastWalking(player);
	}
	
	/**
	 * Determines whether a Player should be granted WaterVentilation.
	 * 
	 * @param main - The plugin instance.
	 * @param event - The EntityDamageEvent to be handled.
	 */
	public void attemptWaterVentilation(Main main, EntityDamageEvent event) {
		if(event.getEntity() instanceof Player) {
			if(event.getCause() == DamageCause.DROWNING) {
				Player player = (Player) event.getEntity();
				if(isSpaceSuit(main, player.getInventory().getHelmet())) {
					if(moduleEnabled(player.getInventory().getHelmet(), Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"))) {
						// Air is refilled and drowning damage cancelled only for a spacesuit
						// helmet with Water-Ventilation enabled.
						player.setRemainingAir(player.getMaximumAir());
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Determines whether a Player should be given SpectralVision.
	 * 
	 * @param player - The Player to be checked.
	 */
	public void attemptSpectralVision(Player player) {
		if(isSpaceSuit(main, player.getInventory().getHelmet())) {
			if(moduleEnabled(player.getInventory().getHelmet(), Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"))) {
				// The duration grows with the configured scan time. A Scan-Time of 20 gives 100 +
				// 20 × 5 = 200 ticks of night vision, not ambient and without particles.
				player.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 100 + (main.getConfig().getInt("Variables.Pressure-Checking.Scan-Time") * 5), 200, false, false));
			}
		}
	}
	
	/**
	 * Determines whether a Player should be sealed off from flammable damage.
	 * 
	 * @param main - The plugin instance.
	 * @param event - The EntityDamageEvent to be handled.
	 */
	public void attemptFireproof(Main main, EntityDamageEvent event) {
		if(event.getEntity() instanceof Player) {
			// Covers fire, burning, lava and magma-block damage. Setting fire ticks to 0 also puts
			// the player out.
			if(event.getCause() == DamageCause.FIRE | event.getCause() == DamageCause.FIRE_TICK | event.getCause() == DamageCause.LAVA | event.getCause() == DamageCause.HOT_FLOOR) {
				Player player = (Player) event.getEntity();
				if(isSpaceSuit(main, player.getInventory().getChestplate())) {
					if(moduleEnabled(player.getInventory().getChestplate(), Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"))) {
						player.setFireTicks(0);
						event.setCancelled(true);
					}
				}
			}
		}
	}
	
	/**
	 * Determines whether a Player should be given the FastWalking effect.
	 * 
	 * @param player - The Player to be checked.
	 */
	public void attemptFastWalking(Player player) {
		if(isSpaceSuit(main, player.getInventory().getLeggings())) {
			if(moduleEnabled(player.getInventory().getLeggings(), Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"))) {
				// 250 ticks of Speed II (amplifier 1), without particles.
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 250, 1, false, false));
			}
		}
	}
	
	/**
	 * Determines whether a Player should be granted advanced protection from projectiles.
	 * 
	 * @param main - The plugin instance.
	 * @param event - The EntityDamageEvent to be handled.
	 */
	public void attemptAdvancedProjectileResistance(Main main, EntityDamageEvent event) {
		if(event.getEntity() instanceof Player) {
			if(event.getCause() == DamageCause.PROJECTILE) {
				Player player = (Player) event.getEntity();
				if(isSpaceSuit(main, player.getInventory().getBoots())) {
					if(moduleEnabled(player.getInventory().getBoots(), Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"))) {
						// damper() lies in [1, 2), so with the module the multiplier lies in [0,
						// 1). Without it, spacesuit boots multiply damage by 1 to nearly 2.
						// Example: damper 1.3 on 10 damage gives 3 with the module and 13 without.
						// Non-spacesuit boots leave damage unchanged.
						event.setDamage(event.getDamage() * (damper() - 1));
					} else {
						event.setDamage(event.getDamage() * damper());
					}
				}
			}
		}
	}
	
	private Random random = new Random();
	
	public double damper() {
		// Uniform in [1.0, 2.0): nextDouble gives [0, 1), plus one.
		return random.nextDouble() + 1;
	}
	
}
