/*
 * Applies each planet's gravity rules to players, dropped items, animals and projectiles. Two
 * repeating tasks tick players and world entities, while event handlers adjust launches, drops,
 * sneaking (which toggles G-boots), and void or fall damage. Gravity is switched off for floating
 * and weakened with slow falling for partial gravity. Active G-boots and a powered gravity
 * generator nearby restore normal gravity, and each generator check drains 5 energy. G-boot state
 * is stored as a lore line that is compared with language-file text.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class GravityManager {

	private Main main;
	
	/**
	 * Holds projectiles launched without gravity, keyed by UUID string; entries are added on
	 * launch and dropped by the delayed removal task.
	 */
	private HashMap<String, Projectile> floatingProjectiles = new HashMap<String, Projectile>();

	public GravityManager(Main main) {
		this.main = main;
	}

	/**
	 * Each call schedules two more repeating tasks, so it must run only once. Players tick every
	 * 10 ticks and entities every 20.
	 */
	public void beginHeartbeat(Main main) {

		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {

				tickPlayers(main);

			}
		}, 10, 10);

		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {

				tickItems(main);

			}
		}, 20, 20);
		
	}

	public void attemptLaunch(ProjectileLaunchEvent e) {

		Planet planet = main.getWorldManager().getPlanetByLocation(e.getEntity().getLocation());

		if (planet != null) {
			if (!planet.hasGravity()) {
				// In gravity-free worlds the shot slows to 65% speed, flies straight and is put
				// out, and a shooting player gets a small push opposite their view as recoil.
				e.getEntity().setVelocity(e.getEntity().getVelocity().multiply(0.65));
				e.getEntity().setGravity(false);
				e.getEntity().setFireTicks(0);

				if (e.getEntity().getShooter() instanceof Player) {
					Player shooter = (Player) e.getEntity().getShooter();
					shooter.setVelocity(shooter.getLocation().getDirection().multiply(-0.2));
				}

				floatingProjectiles.put(e.getEntity().getUniqueId().toString(), e.getEntity());
				
				// After 1200 ticks (60 seconds at 20 ticks per second), the projectile is
				// untracked and removed from the world.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					public void run() {
						floatingProjectiles.remove(e.getEntity().getUniqueId().toString());
						e.getEntity().remove();
					}
				}, 1200);
			}
		}

	}

	public void attemptDrop(PlayerDropItemEvent event) {

		Planet planet = main.getWorldManager().getPlanetByLocation(event.getPlayer().getLocation());
		
		if (planet != null) {
			if(planet.hasItemMicrogravity()) {
				// A powered generator nearby leaves the drop unchanged; otherwise it floats, with
				// its speed halved unless the player is sneaking.
				if (!isNearGravityGenerator(event.getPlayer().getLocation(), main)) {
					if(!event.getPlayer().isSneaking()) {
						event.getItemDrop().setVelocity(event.getItemDrop().getVelocity().multiply(0.5));
					}
					event.getItemDrop().setGravity(false);
				}
			}
		}
		
	}

	private void tickItems(Main main) {

		for (Planet planet : main.getWorldManager().getPlanets()) {
			if (planet.hasItemMicrogravity() | planet.hasMobGravity()) {
				// Planets whose world is not loaded are skipped, since the entity scan needs a
				// loaded world.
				if (main.getServer().getWorld(planet.getWorld()) == null) {
					continue;
				}
				for (Entity entity : Bukkit.getWorld(planet.getWorld()).getEntities()) {

					// Monsters are only fitted with masks and never have their gravity changed;
					// continue skips the item and animal handling for them.
					if (entity instanceof Monster & planet.hasMobGravity()) {
						Monster mob = (Monster) entity;
						if (main.getConfig().getBoolean("Variables.Pressure-Checking.Mob-Masks")) {
							if (mob.getEquipment().getHelmet() != null) {
								if (mob.getEquipment().getHelmet().getType().equals(XMaterial.AIR.parseMaterial())) {
									mob.getEquipment().setHelmet(main.getItems().oxygenMask);
								}
							}
						}
						continue;
					}

					if (entity instanceof Item | entity instanceof Animals) {
						if (entity instanceof Item & planet.hasItemMicrogravity()) {
							// The Affects-Items option decides whether generators can restore
							// gravity, and the same option also governs animals below. When it is
							// off, items always float.
							if (main.getConfig().getBoolean("Variables.Energy.Machines.Artificial-Gravity-Generator.Affects-Items")) {
								if (isNearGravityGenerator(entity.getLocation(), main)) {
									entity.setGravity(true);
								} else {
									entity.setVelocity(entity.getVelocity().multiply(0.5));
									entity.setGravity(false);
								}
							} else {
								entity.setVelocity(entity.getVelocity().multiply(0.5));
								entity.setGravity(false);
							}
						} else if (entity instanceof Animals & planet.hasMobGravity()) {
							// Animals float fully on zero-gravity planets; otherwise they keep
							// gravity but get slow falling.
							if (planet.isZeroGravity()) {
								if (main.getConfig().getBoolean("Variables.Energy.Machines.Artificial-Gravity-Generator.Affects-Items")) {
									if (isNearGravityGenerator(entity.getLocation(), main)) {
										entity.setGravity(true);
									} else {
										entity.setVelocity(entity.getVelocity().multiply(0.5));
										entity.setGravity(false);	
									}
								} else {
									entity.setVelocity(entity.getVelocity().multiply(0.5));
									entity.setGravity(false);
								}
							} else {
								Animals a = (Animals) entity;
								int gForce = planet.getMicrogravityLevel();
								// Levels of 0, and of 50 or more, both become 1, giving amplifier
								// 254; e.g. level 10 gives amplifier 245.
								if (gForce == 0) {
									gForce = 1;
								}
								if (gForce >= 50) {
									gForce = 1;
								}
								if (main.getConfig().getBoolean("Variables.Energy.Machines.Artificial-Gravity-Generator.Affects-Items")) {
									if (isNearGravityGenerator(entity.getLocation(), main)) {
										// Near a powered generator the slow falling is removed, so
										// the animal falls normally.
										a.removePotionEffect(PotionEffectType.SLOW_FALLING);
									} else {
										// The 30-tick effect outlasts the 20-tick period, so it
										// stays on without gaps between runs.
										a.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 30, 255 - gForce, false, false));
										a.setGravity(true);
									}
								} else {
									a.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 30, 255 - gForce, false, false));
									a.setGravity(true);
								}
							}
						}
					}
				}
			}
		}

	}
	
	private void tickPlayers(Main main) {

		for (Player player : Bukkit.getOnlinePlayers()) {
			// Players outside survival and adventure always keep gravity. Next come active G-boots
			// and then a powered generator nearby, each overriding the planet rules in that order.
			// A generator is charged only when the earlier checks fail.
			if (!player.getGameMode().equals(GameMode.SURVIVAL) & !player.getGameMode().equals(GameMode.ADVENTURE)) {
				player.setGravity(true);
			} else if (wearingActiveGBoots(player, main)) {
				player.setGravity(true);
			} else if (isNearGravityGenerator(player.getLocation(), main)) {
				player.setGravity(true);
			} else {
				Planet planet = main.getWorldManager().getPlanetByLocation(player.getLocation());
				if (planet != null) {
					if (!planet.hasGravity()) {
						if (planet.isZeroGravity()) {
							// Fall distance is cleared on each run, so no fall damage builds up
							// while floating.
							player.setFallDistance(0);
							// Players on a slab or above nearby blocks keep gravity so they can
							// stand and walk; only those in open air float.
							if (canBeInfluenced(player)) {
								player.setGravity(false);
							} else {
								player.setGravity(true);
							}
						} else {
							player.setFallDistance(0);
							// Slow falling is cleared and re-added at the planet's level on each
							// run; the 30-tick effect bridges the 10-tick period.
							player.removePotionEffect(PotionEffectType.SLOW_FALLING);
							int gForce = planet.getMicrogravityLevel();
							if (gForce == 0) {
								gForce = 1;
							}
							if (gForce >= 50) {
								gForce = 1;
							}
							player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 30, 255 - gForce, false, false));
							player.setGravity(true);
						}
					} else if (planet.isZeroGravity()) {
						player.setFallDistance(0);
						if (canBeInfluenced(player)) {
							player.setGravity(false);
						} else {
							player.setGravity(true);
						}
					} else {
						player.setGravity(true);
					}
					// Jump boost and flight denial are reached only by survival or adventure
					// players on a planet who have no active G-boots and no powered generator
					// nearby.
					if (planet.hasJumpBoost()) {
						player.removePotionEffect(PotionEffectType.JUMP);
						player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 30, planet.getJumpBoostLevel(), false, false));
					}
					if (planet.hasDenyFlight()) {
						player.setAllowFlight(false);
					}
				} else {
					player.setGravity(true);
				}
			}
		}

	}
	
	/**
	 * Returns true only when a generator is found with at least 5 energy, and each true result
	 * spends 5, so every nearby entity or player check drains it. E.g. 12 energy covers two
	 * checks, leaving 2, and the third check returns false.
	 */
	private boolean isNearGravityGenerator(Location location, Main main) {
		
		Machine machine = main.getNetworkManager().getNearbyGravityGenerator(location);
		
		if (machine == null) {
			return false;
		}
		
		if (machine.getEnergy() >= 5) {
			machine.setEnergy(machine.getEnergy() - 5);
			return true;
		} else {
			return false;
		}
		
	}
	
	public boolean wearingActiveGBoots(Player player, Main main) {
		if (wearingGBoots(player, main)) {
			if (gBootsActive(player.getInventory().getBoots(), main)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each sneak toggle, pressing or releasing, flips the boot state as long as G-boots are worn.
	 */
	public void attemptGBootToggle(Main main, PlayerToggleSneakEvent event) {
		if (wearingGBoots(event.getPlayer(), main)) {
			toggleGBoots(event.getPlayer(), main);
		}
	}
	
	private void toggleGBoots(Player player, Main main) {
		ItemStack gBoots = player.getInventory().getBoots();
		setActive(gBoots, main, !gBootsActive(gBoots, main));
	}
	
	/**
	 * Replaces the first lore line holding the opposite state's text with the requested state's
	 * text, appended at the end of the lore; if no such line exists, the lore is written back
	 * unchanged. The loop stops right after changing the list, before iterating further.
	 */
	private void setActive(ItemStack item, Main main, boolean active) {
		
		ItemMeta m = item.getItemMeta();
		List<String> l = m.getLore();
		
		for (String loreLine : l) {
			if (active) {
				if (loreLine.equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Inactive.Name")))) {
					l.remove(loreLine);
					l.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Active.Name")));
					break;
				}				
			} else {
				if (loreLine.equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Active.Name")))) {
					l.remove(loreLine);
					l.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Inactive.Name")));
					break;
				}	
			}
		}
		
		// Item meta is a copy, so the lore and meta must be set back on the item for the change to
		// stick.
		m.setLore(l);
		item.setItemMeta(m);
		
	}
	
	public boolean gBootsActive(ItemStack item, Main main) {
		
		ItemMeta m = item.getItemMeta();
		List<String> l = m.getLore();
		
		for (String loreLine : l) {
			if (loreLine.equals(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Active.Name")))) {
				return true;
			}
		}
		
		return false;
		
	}

	public boolean wearingGBoots(Player player, Main main) {

		if (player.getInventory().getBoots() == null) {
			return false;
		} else {

			ItemStack boots = player.getInventory().getBoots();
			
			if (boots.getItemMeta() == null) {
				return false;
			}
			if (boots.getItemMeta().getDisplayName() == null) {
				return false;
			}
			if (!boots.getItemMeta().hasLore()) {
				return false;
			}

			// The boots count as G-boots when the display name matches the G-boots template and
			// the lore holds either the active or the inactive text; both operands are always
			// evaluated.
			return boots.getItemMeta().getDisplayName().equals(main.getItems().getSuits().gBoots.getItemMeta().getDisplayName()) & (boots.getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Inactive.Name"))) | boots.getItemMeta().getLore().contains(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Space-Suits.G-Boots.Active.Name")))) ? true : false;

		}
	}

	private boolean canBeInfluenced(Player player) {
		if (isOnSlab(player)) {
			return false;
		} else if (blockBelow(player)) {
			return false;
		} else {
			return true;
		}
	}

	public void attemptEvadeVoidDamage(Main main, EntityDamageEvent event) {

		if (event.getEntity() instanceof Player) {
			
			Player player = (Player) event.getEntity();
			Planet p = main.getWorldManager().getPlanetByLocation(player.getLocation());

			if (p != null) {
				if (p.hasSafeVoid()) {
					if (event.getCause() == DamageCause.VOID) {
						event.setCancelled(true);
					}
				}
			}

		}
	}

	private boolean blockBelow(Player player) {

		// Checks the block at the feet, one block below and one and a half blocks below; any
		// non-air block counts as support.
		if (!player.getWorld().getBlockAt(player.getLocation()).getType().equals(XMaterial.AIR.parseMaterial())) {
			return true;
		} else if (!player.getWorld().getBlockAt(player.getLocation().subtract(0, 1, 0)).getType().equals(XMaterial.AIR.parseMaterial())) {
			return true;
		} else if (!player.getWorld().getBlockAt(player.getLocation().subtract(0, 1.5, 0)).getType().equals(XMaterial.AIR.parseMaterial())) {
			return true;
		} else {
			return false;
		}

	}

	private boolean isOnSlab(Player player) {
		try {
			// Matches by material name, so every slab type counts; any exception counts as not on
			// a slab.
			return player.getLocation().getBlock().getType().toString().contains("SLAB");
		} catch (Exception e) {
			return false;
		}
	}

	public void attemptEvadeGBootDamage(Main main, EntityDamageEvent event) {
		
		if (event.getEntity() instanceof Player) {
			
			Player player = (Player) event.getEntity();
			
			// Any worn G-boots, active or not, cancel all fall damage.
			if (event.getCause() == DamageCause.FALL) {
				if (wearingGBoots(player, main)) {
					event.setCancelled(true);
				}
			}
			
		}
	}

}
