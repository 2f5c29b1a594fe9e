/*
 * Builds pairs of lightsaber items from the lightsaber config and handles the clicks and hits made
 * with them. The constructor turns each key under Lightsabers into an active ItemStack and an
 * inactive ItemStack. It tags both with the "space" persistent string "lightsaber" and stores them
 * as LightsaberData in the lightsabers list. attemptToggle and attemptAttack take events passed in
 * from elsewhere. They recognise a held saber by that tag and find its data by matching the stack
 * against the stored pairs. They then swap the held stack between the two forms and record
 * "extended" or "retracted" under the "spacesaber" key. For charged sabers, hits spend charge
 * through EnergizedItem, and an empty charge forces the saber back to its inactive form.
 */
package com.solvatro.space.managers.lightsabers;

import com.solvatro.interface4.util.ParticleUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.LightsaberConfig;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Breathable;
import com.solvatro.space.enchantments.Glow;
import com.solvatro.space.enchantments.Hazmat;
import com.solvatro.space.enchantments.Insulated;
import com.solvatro.space.enchantments.Magnetic;
import com.solvatro.space.enchantments.Radioactive;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.enchantments.Undying;
import com.solvatro.space.enchantments.VoidTraversal;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * The event-taking methods are public and receive the event as a parameter; none of them carries a
 * handler annotation.
 */
public class LightsaberManager implements Listener {
	
	/**
	 * Holds one entry per config key, in the order getKeys returns them. getData and contains scan
	 * it from the front, so when two sabers look the same, the first one listed wins.
	 */
	private ArrayList<LightsaberData> lightsabers = new ArrayList<LightsaberData>();
	
	/**
	 * Returns the live list, so a caller's changes affect every later lookup.
	 */
	public ArrayList<LightsaberData> getLightsabers(){return this.lightsabers;}
	
	private Main main;
	
	private SpaceEnchantmentManager spaceEnchantmentManager;
	
	//Loads all lightsabers from the config
	public LightsaberManager(Main main) {
		this.main = main;
		// Used by addEnchantments(ItemStack, ItemStack) to carry the plugin's own enchantments
		// from the old held stack onto a swapped one.
		this.spaceEnchantmentManager = new SpaceEnchantmentManager(main);
		// getConfigurationSection returns null when the Lightsabers section is missing, which
		// makes this loop throw. Nothing in the constructor catches that, so the exception reaches
		// the caller, as does a Material.valueOf failure on an unknown type name.
		for(Object o : LightsaberConfig.getFile(main).getConfigurationSection("Lightsabers").getKeys(false).toArray()) {
			//Lightsaber on item stack
			Material mOn = Material.valueOf(LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.type"));
			String nameOn = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.name");
			int damOn = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".active.damage");
			int speOn = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".active.attackspeed");
			String loreOn_1 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.lore.1");
			String loreOn_2 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.lore.2");
			String loreOn_3 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.lore.3");
			String loreOn_4 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.lore.4");
			int modelOn = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".active.modeldata");
			String swooshSound = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".active.activate-sound");
			boolean enchantedOn = LightsaberConfig.getFile(main).getBoolean("Lightsabers." + o + ".active.enchanted");
			// The charged flag and max-charge sit at the saber level rather than under active or
			// inactive, so both forms share them.
			boolean charged = LightsaberConfig.getFile(main).getBoolean("Lightsabers." + o + ".charged", false);
			boolean hideattributes = LightsaberConfig.getFile(main).getBoolean("Lightsabers." + o + ".active.hide-attributes");
			int maxcharge = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".max-charge");
			
			// createSaber reads this one map for the active form. It is cleared before the
			// inactive form refills it, so enchantments listed for one state never appear on the
			// other.
			HashMap<Enchantment, Integer> enchants = new HashMap<Enchantment, Integer>(); 
			if(enchantedOn == true) {
				addEnchantments(main, o, "active", enchants);
			}
			
			ItemStack activeSaber = createSaber(main, mOn, nameOn, loreOn_1, loreOn_2, loreOn_3, loreOn_4, modelOn, enchants, damOn, speOn, hideattributes, charged, maxcharge);
			// After tagging, isSaber is true for this template, but it has no "spacesaber" value
			// yet, so isExtended is false for a fresh copy of either form.
			activeSaber = registerSaber(main, activeSaber);
			
			//Lightsaber in sheath state
			Material mOff = Material.valueOf(LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.type"));
			String nameOff = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.name");
			int speOff = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".inactive.attackspeed");
			int damOff = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".inactive.damage");
			String loreOff_1 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.lore.1");
			String loreOff_2 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.lore.2");
			String loreOff_3 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.lore.3");
			String loreOff_4 = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.lore.4");
			boolean hideattributesOff = LightsaberConfig.getFile(main).getBoolean("Lightsabers." + o + ".inactive.hide-attributes");
			int modelOff = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".inactive.modeldata");
			String unSwooshSound = LightsaberConfig.getFile(main).getString("Lightsabers." + o + ".inactive.deactivate-sound");
			boolean enchantedOff = LightsaberConfig.getFile(main).getBoolean("Lightsabers." + o + ".inactive.enchanted");
			
			enchants.clear();
			if(enchantedOff == true) {
				addEnchantments(main, o, "inactive", enchants);
			}
			
			ItemStack inactiveSaber = createSaber(main, mOff, nameOff, loreOff_1, loreOff_2, loreOff_3, loreOff_4, modelOff, enchants, damOff, speOff, hideattributesOff, charged, maxcharge);
			inactiveSaber = registerSaber(main, inactiveSaber);
			
			int cost = LightsaberConfig.getFile(main).getInt("Lightsabers." + o + ".cost");
			// The key object is turned into a String id with o + "".
			lightsabers.add(new LightsaberData(main, o + "", activeSaber, inactiveSaber, swooshSound, unSwooshSound, cost, charged));
		}
	}

	/**
	 * Writes the value isSaber looks for and returns the same stack it was given, now changed.
	 */
	private ItemStack registerSaber(Main main, ItemStack lightsaber) {
		NamespacedKey key = new NamespacedKey(main, "space");
		ItemMeta meta = lightsaber.getItemMeta();
		meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, "lightsaber");
		lightsaber.setItemMeta(meta);
		return lightsaber;
	}

	/**
	 * Used only with the key name "spacesaber", to store "extended" or "retracted". isExtended
	 * later reads that value.
	 */
	private void setNBT(Main main, ItemStack lightsaber, String toSet, String keyName) {
		NamespacedKey key = new NamespacedKey(main, keyName);
		ItemMeta meta = lightsaber.getItemMeta();
		meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, toSet);
		lightsaber.setItemMeta(meta);
	}

	/**
	 * Gives the same answer as getData(...) != null, with the same scan order.
	 */
	private boolean contains(ItemStack lightsaber) {
		for(LightsaberData l : lightsabers) {
			if(isIdentical(l.getOn(), lightsaber)) {
				return true;
			}
			if(isIdentical(l.getOff(), lightsaber)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Treats two stacks as the same saber when their display name, custom model data and item
	 * flags match. Lore, enchantments, charge and persistent tags are not compared, so a held
	 * saber whose charge lore has changed still matches its template.
	 */
	private static boolean isIdentical(ItemStack first, ItemStack second) {
		if(!(first.getItemMeta().getDisplayName().equals(second.getItemMeta().getDisplayName()))) {
			return false;
		}
		if(first.getItemMeta().getCustomModelData() != second.getItemMeta().getCustomModelData()) {
			return false;
		}
		if(!(first.getItemMeta().getItemFlags().equals(second.getItemMeta().getItemFlags()))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the whole LightsaberData whichever form matched, or null when no stored pair
	 * matches.
	 */
	public LightsaberData getData(ItemStack lightsaber) {
		for(LightsaberData l : lightsabers) {
			if(isIdentical(l.getOn(), lightsaber)) {
				return l;
			}
			if(isIdentical(l.getOff(), lightsaber)) {
				return l;
			}
		}
		return null;
	}
	
	//Listens for right click
	private HashMap<Player, Integer> heldDown = new HashMap<Player, Integer>();
	/**
	 * heldDown counts a player's main-hand interactions within one window, and heldDownTimes holds
	 * the time of the window's first event. The two maps are put into and removed from together,
	 * so the get on heldDownTimes below only runs when the player is already counted.
	 */
	private HashMap<Player, Long> heldDownTimes = new HashMap<Player, Long>();
	/**
	 * With Require-Held on, a toggle needs five events, and the fifth must come more than 700 and
	 * less than 900 ms after the first. For example, events at 0, 180, 360, 540 and 750 ms toggle
	 * on the fifth. If the fifth arrives at 600 ms, the counters reset and nothing happens. With
	 * Require-Held off, every main-hand right-click goes straight through.
	 */
	public void attemptToggle(Main main, PlayerInteractEvent e) {
		try {
			if(e.getHand() != EquipmentSlot.HAND) {
				return;
			}
			Player player = e.getPlayer();
			// Drops players who are no longer online, so the maps do not keep their entries.
			heldDownTimes.keySet().removeIf(p -> !p.isOnline());
			heldDown.keySet().removeIf(p -> !p.isOnline());
			// A new window starts when the player has no count yet or when the first event is more
			// than 900 ms old.
			if(!heldDown.containsKey(player) || System.currentTimeMillis() - heldDownTimes.get(player) > 900) {
				heldDown.put(player, 1);
				heldDownTimes.put(player, System.currentTimeMillis());
			}
			else {
				heldDown.put(player, heldDown.get(player) + 1);
			}
			// The single | evaluates both sides. Both sides are booleans, so the result is the
			// same as with ||. The count rises on every action, but only a right-click on the
			// fifth event can toggle.
			if(heldDown.get(player) == 5 | !main.getConfig().getBoolean("Variables.Lightsabers.Require-Held")) {
				Long time = heldDownTimes.get(player);
				Long timeHeld = System.currentTimeMillis() - time;
				
				// Both entries are cleared whether or not the timing check passes, so the next
				// event always opens a new window.
				heldDown.remove(player);
				heldDownTimes.remove(player);
				
				if((timeHeld > 700 & timeHeld < 900) | !main.getConfig().getBoolean("Variables.Lightsabers.Require-Held")) {
					if(e.getAction() == Action.RIGHT_CLICK_AIR | e.getAction() == Action.RIGHT_CLICK_BLOCK) {
						if(isSaber(main, e.getPlayer().getInventory().getItemInMainHand())) {
							// Cancelling the event stops the vanilla right-click use of the item.
							e.setCancelled(true);
							// The task runs on a later tick and reads the main hand again when it
							// runs, so the swap acts on whatever is held at that moment.
							Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
								@Override
								public void run() {
									
									ItemStack held = e.getPlayer().getInventory().getItemInMainHand();
									
									// Saved before the stack is replaced, so the wear carries over
									// to the new form.
									short durability = held.getDurability();
									
									if(contains(held)) {
										LightsaberData data = getData(held);
										
										int energy = 0;
										if(data.isCharged()) {
											// The held charge is read before the swap and written
											// back onto the new stack below. Without that, the
											// copy would carry the template's charge instead of
											// the player's.
											energy = EnergizedItem.getCharge(e.getPlayer().getInventory().getItemInMainHand());
											// An empty charged saber is retracted if it is
											// extended, and is never extended. The player gets the
											// failure message either way.
											if(energy == 0) {
												if(isExtended(main, held)) {
													//Set retracted
													ItemStack saber = new ItemStack(data.getOff());
													addEnchantments(saber, held);
													saber.setDurability(durability);
													e.getPlayer().getInventory().setItemInHand(new ItemStack(XMaterial.AIR.parseMaterial()));
													setNBT(main, saber, "retracted", "spacesaber");
													e.getPlayer().getInventory().setItemInMainHand(saber);
													e.getPlayer().playSound(e.getPlayer().getLocation(), data.getDeactivateSound(), SoundCategory.MASTER, 0.4f, 1.34f);
												}
												e.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Lightsaber-Charge-Toggle-Failure"));
												return;
											}
										}
										
										// Anything not tagged "extended" is extended, including a
										// stack with no "spacesaber" value at all.
										if(isExtended(main, held)) {
											//Set retracted
											ItemStack saber = new ItemStack(data.getOff());
											addEnchantments(saber, held);
											saber.setDurability(durability);
											// The hand is emptied before the new stack is placed,
											// and the stack is tagged before it goes into the
											// hand.
											e.getPlayer().getInventory().setItemInHand(new ItemStack(XMaterial.AIR.parseMaterial()));
											setNBT(main, saber, "retracted", "spacesaber");
											e.getPlayer().getInventory().setItemInMainHand(saber);
											e.getPlayer().playSound(e.getPlayer().getLocation(), data.getDeactivateSound(), SoundCategory.MASTER, 0.4f, 1.34f);
										}
										else {
											//Set extended
											ItemStack saber = new ItemStack(data.getOn());
											addEnchantments(saber, held);
											saber.setDurability(durability);
											e.getPlayer().getInventory().setItemInHand(new ItemStack(XMaterial.AIR.parseMaterial()));
											setNBT(main, saber, "extended", "spacesaber");
											e.getPlayer().getInventory().setItemInMainHand(saber);
											e.getPlayer().playSound(e.getPlayer().getLocation(), data.getActivateSound(), SoundCategory.MASTER, 0.4f, 1.3f);
										}
										// Only charged sabers reach this point with energy set.
										// Here it is the nonzero charge read before the swap.
										if(data.isCharged()) {
											EnergizedItem.setCharge(e.getPlayer().getInventory().getItemInMainHand(), energy);
											EnergizedItem.setCorrectDisplayCharge(main, e.getPlayer().getInventory().getItemInMainHand());
										}
									}
								}
							});
						}
					}
				}
			}
			// A left click in the air with an extended saber only plays the swing sound and spends
			// no charge. For a charged saber with no charge left, the saber retracts, the player
			// gets the message and the event is cancelled.
			if(e.getAction() == Action.LEFT_CLICK_AIR && e.getHand() == EquipmentSlot.HAND) {
				if(isSaber(main, e.getPlayer().getInventory().getItemInMainHand())) {
					if(isExtended(main, e.getPlayer().getInventory().getItemInMainHand())) {
						LightsaberData data = getData(e.getPlayer().getInventory().getItemInMainHand());
						if(data.isCharged()) {
							ItemStack held = e.getPlayer().getInventory().getItemInMainHand();
							if(EnergizedItem.getCharge(held) > 0) {
								e.getPlayer().playSound(e.getPlayer().getLocation(), "space:lightsaber_swing", SoundCategory.MASTER, 0.4f, 1.2f);
							}
							else {
								short durability = held.getDurability();
								if(isExtended(main, held)) {
									//Set retracted
									ItemStack saber = new ItemStack(data.getOff());
									addEnchantments(saber, held);
									saber.setDurability(durability);
									e.getPlayer().getInventory().setItemInHand(new ItemStack(XMaterial.AIR.parseMaterial()));
									setNBT(main, saber, "retracted", "spacesaber");
									e.getPlayer().getInventory().setItemInMainHand(saber);
									e.getPlayer().playSound(e.getPlayer().getLocation(), data.getDeactivateSound(), SoundCategory.MASTER, 0.4f, 1.34f);
								}
								e.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Lightsaber-Charge-Toggle-Failure"));
								e.setCancelled(true);
								return;
							}
						}
						else {
							e.getPlayer().playSound(e.getPlayer().getLocation(), "space:lightsaber_swing", SoundCategory.MASTER, 0.4f, 1.2f);
						}
					}
				}
			}
		}
		catch(Exception ex) {
			// Any exception in this handling is logged with its stack trace, and the event keeps
			// whatever state it had when the exception was thrown.
			Bukkit.getLogger().log(Level.SEVERE, "An error occured handling a lightsaber interaction", ex);
		}
	}
	
	/**
	 * Copies the vanilla enchantments unsafely, so levels above the normal maximum survive. It
	 * then checks the new stack for each of the nine custom enchantments, which it now has if the
	 * held stack did. Each one found is passed back to spaceEnchantmentManager.addEnchant with
	 * true.
	 */
	protected void addEnchantments(ItemStack saber, ItemStack held) {
		if(held.getItemMeta().hasEnchants()) {
			saber.addUnsafeEnchantments(held.getItemMeta().getEnchants());
		}
		
		ArrayList<Enchantment> toApply = new ArrayList<Enchantment>();
		
		if(spaceEnchantmentManager.hasEnchantment(saber, new Airtight(main))) {
			toApply.add(new Airtight(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Hazmat(main))) {
			toApply.add(new Hazmat(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Insulated(main))) {
			toApply.add(new Insulated(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Radioactive(main))) {
			toApply.add(new Radioactive(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Breathable(main))) {
			toApply.add(new Breathable(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Glow(main))) {
			toApply.add(new Glow(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Magnetic(main))) {
			toApply.add(new Magnetic(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new Undying(main))) {
			toApply.add(new Undying(main));
		}
		if(spaceEnchantmentManager.hasEnchantment(saber, new VoidTraversal(main))) {
			toApply.add(new VoidTraversal(main));
		}
		
		for(Enchantment enchantment : toApply) {
			spaceEnchantmentManager.addEnchant(saber, enchantment, true);
		}
	}
	
	//Listens for swing
	public void attemptAttack(Main main, EntityDamageByEntityEvent event) {
		if(event.getDamager() instanceof Player) {
			Player player = (Player) event.getDamager();
			if(player.getInventory().getItemInMainHand() != null) {
				if(isSaber(main, player.getInventory().getItemInMainHand())) {
					ItemStack held = player.getInventory().getItemInMainHand();
					LightsaberData data = getData(held);
					if(data != null) {
						if(data.isCharged()) {
							if(!isExtended(main, held)) {
								return;
							}
							if(EnergizedItem.getCharge(held) > 0) {
								player.playSound(player.getLocation(), "space:lightsaber_swing", SoundCategory.MASTER, 0.4f, 1.2f);
								// The display is refreshed after the charge changes, so the item's
								// visible charge matches the stored charge.
								EnergizedItem.setCharge(held, EnergizedItem.getCharge(held) - 1);
								EnergizedItem.setCorrectDisplayCharge(main, held);
								// Draws dust with RGB 0,200,200 and size 1 from the attacker's
								// location to a point one block above the target's location,
								// passing 0.5 to drawLine.
								Particle.DustOptions options = new Particle.DustOptions(Color.fromRGB(0, 200, 200), 1f);
								ParticleUtils.drawLine(player.getLocation(), event.getEntity().getLocation().clone().add(0, 1, 0), 0.5D, Particle.REDSTONE, options);
							}
							else {
								short durability = held.getDurability();
								
								if(isExtended(main, held)) {
									//Set retracted
									ItemStack saber = new ItemStack(data.getOff());
									addEnchantments(saber, held);
									saber.setDurability(durability);
									player.getInventory().setItemInHand(new ItemStack(XMaterial.AIR.parseMaterial()));
									setNBT(main, saber, "retracted", "spacesaber");
									player.getInventory().setItemInMainHand(saber);
									player.playSound(player.getLocation(), data.getDeactivateSound(), SoundCategory.MASTER, 0.4f, 1.34f);
								}
								player.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Lightsaber-Charge-Toggle-Failure"));
								event.setCancelled(true);
								return;
							}
						}
						else {
							Particle.DustOptions options = new Particle.DustOptions(Color.fromRGB(0, 200, 200), 1f);
							ParticleUtils.drawLine(player.getLocation(), event.getEntity().getLocation().clone().add(0, 1, 0), 0.5D, Particle.REDSTONE, options);
							player.playSound(player.getLocation(), "space:lightsaber_swing", SoundCategory.MASTER, 0.4f, 1.2f);
						}
					}
				}
			}
		}
	}
	
	/**
	 * True only when the "space" key holds exactly "lightsaber", as written by registerSaber.
	 */
	public boolean isSaber(Main main, ItemStack lightsaber) {
		return checkFor(main, lightsaber, "lightsaber", "space");
	}
	
	/**
	 * True only for the exact value "extended". A missing key or "retracted" gives false.
	 */
	private boolean isExtended(Main main, ItemStack lightsaber) {
		return checkFor(main, lightsaber, "extended", "spacesaber");
	}
	
	//Check for a persistent data key
	private static boolean checkFor(Main main, ItemStack lightsaber, String value, String keyName) {
		// Any exception while reading, for example from a stack without meta, becomes false, so
		// callers treat the stack as not matching.
		try {
			NamespacedKey key = new NamespacedKey(main, keyName);
			
			ItemMeta meta = lightsaber.getItemMeta();
			PersistentDataContainer container = meta.getPersistentDataContainer();
			if(container.has(key, PersistentDataType.STRING)){
				if(container.get(key, PersistentDataType.STRING).equals(value)) {
					return true;
				}
				return false;
			}
			return false;
		}
		catch(Exception e) {
			return false;
		}
	}
	
	// Adds the enchantments listed as "NAME:level" under Lightsabers.<o>.<state>.enchantments
	private void addEnchantments(Main main, Object o, String state, HashMap<Enchantment, Integer> enchants) {
		// Each entry is trimmed and split on ':'. For example, " DAMAGE_ALL:3 " gives the name
		// DAMAGE_ALL and level 3, looked up with Enchantment.getByName. A missing level, a
		// non-numeric level or an unknown name throws inside the try; the line is logged and
		// skipped. When a name is listed twice, the later level replaces the earlier one.
		for(String enchantmentLine : LightsaberConfig.getFile(main).getStringList("Lightsabers." + o + "." + state + ".enchantments")) {
			try {
				String enchantType = enchantmentLine.trim().split(":")[0];
				int enchantLevel = Integer.parseInt(enchantmentLine.trim().split(":")[1]);
				
				Enchantment enchantment = Enchantment.getByName(enchantType);
				if(enchantment == null) {
					throw new IllegalArgumentException(enchantType);
				}
				enchants.put(enchantment, enchantLevel);
			}
			catch(Exception e) {
				Bukkit.getLogger().severe("An error occured registering the enchantment " + enchantmentLine + " for " + o);
				Bukkit.getLogger().severe("This is a config error and should not be reported to the developers");
			}
		}
	}
	
	/**
	 * An AIR type returns a bare air stack, and every other argument is ignored.
	 */
	public ItemStack createSaber(Main main, Material type, String name, String lore1, String lore2, String lore3, String lore4, int modeldata, HashMap<Enchantment, Integer> enchants, int a_damage, int a_attackspeed, boolean hideattributes, boolean charged, int maxcharge) {
		if(type == XMaterial.AIR.parseMaterial()) {
			return new ItemStack(XMaterial.AIR.parseMaterial());
		}
		
		ItemStack item = new ItemStack(type, 1);
		
		ItemMeta meta = item.getItemMeta();
		
		//Sets the display name
		if(name != null) {
			// '&' colour codes in the name and lore are turned into section-sign codes by
			// translateAlternateColorCodes.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		}
		
		//Sets the lore
		ArrayList<String> lore = new ArrayList<String>();
		if(lore1 != null) {
			lore.add(ChatColor.translateAlternateColorCodes('&', lore1));
		}
		if(lore2 != null) {
			lore.add(ChatColor.translateAlternateColorCodes('&', lore2));
		}
		if(lore3 != null) {
			lore.add(ChatColor.translateAlternateColorCodes('&', lore3));
		}
		if(lore4 != null) {
			lore.add(ChatColor.translateAlternateColorCodes('&', lore4));
		}
		
		// Lore is left unset, not set to an empty list, when all four lines are missing.
		if(!lore.isEmpty()) {
			meta.setLore(lore);
		}
		
		//Sets the model data
		meta.setCustomModelData(modeldata);
		
		//Sets the enchantments
		for(Map.Entry<Enchantment, Integer> enchant : enchants.entrySet()) {
			item.addUnsafeEnchantment(enchant.getKey(), enchant.getValue());
		}
		
		//Sets the damage and speed attributes
		AttributeModifier damage = new AttributeModifier(UUID.randomUUID(), "generic.attackDamage", a_damage, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND);
		meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, damage);
		AttributeModifier speed = new AttributeModifier(UUID.randomUUID(), "generic.attackSpeed", a_attackspeed, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlot.HAND);
		meta.addAttributeModifier(Attribute.GENERIC_ATTACK_SPEED, speed);
		
		//Hides the attributes
		if(hideattributes) meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		
		//Applies these meta tags
		item.setItemMeta(meta);
		
		// Charged sabers are replaced by the stack EnergizedItem.create returns, with maxcharge
		// and two true flags, and their charge display is then refreshed.
		if(charged) {
			item = EnergizedItem.create(main, item, maxcharge, true, true);
			EnergizedItem.setCorrectDisplayCharge(main, item);
		}
		
		return item;
	}

}
