/*
 * Drives the radiation mechanic. Two repeating tasks started by beginHeartbeat draw particles and
 * markers around irradiated points, and apply wither, poison and other effects to players who
 * carry radioactive items, stand on radioactive planets or are inside those points' range. An
 * irradiated point is created only when a placed warhead's countdown ends; it is kept in a static
 * list and removed after the configured region time. Protection comes from an iodine pill (a timed
 * entry in protectedPlayers with an action-bar countdown), WorldGuard, a powered nearby generator
 * or a full Hazmat armour set. Radioactive arrows are tagged by custom name when shot, and that
 * tag is read again on hit and pickup, while wrench clicks on the warhead stand disarm it before
 * it detonates.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.main.Interface4;
import com.solvatro.interface4.util.ActionBar;
import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.hologram.DebugMarker;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.enchantments.Hazmat;
import com.solvatro.space.enchantments.Radioactive;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.events.api.EntityIrradiateEvent;
import com.solvatro.space.events.api.NukeExplodeEvent;
import com.solvatro.space.events.api.RegionIrradiateEvent;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.worldprotection.SpaceWorldGuardManager;
import com.solvatro.space.managers.worlds.Planet;

import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RadiationManager {
	
	private Main main;
	private SpaceEnchantmentManager enchantmentManager;
	/**
	 * Centres of irradiated areas, shared by all instances. A centre is added when a warhead
	 * detonates and removed by a delayed task after the region event's duration, and every range
	 * query in this class scans this list.
	 */
	private static ArrayList<Location> irradiatedRegions = new ArrayList<>();
	/**
	 * Players under iodine protection. attemptUseIodine adds them and its timeout task removes
	 * them, and isProtected honours an entry only when the immunity permission check also passes.
	 */
	public static ArrayList<Player> protectedPlayers = new ArrayList<>();
	/**
	 * Action-bar task ID for each iodine-protected player, dropped by the same timeout that
	 * cancels the task.
	 */
	public static HashMap<Player, Integer> playerTaskIDs = new HashMap<>();
	
	/**
	 * Radius in blocks of an irradiated area, read from config. It also sets how far away areas
	 * are drawn and the size of the nearby-entity box.
	 */
	private int REGION_RANGE = 0;
	/**
	 * Ticks between damage scans; the visual pass runs five times as often.
	 */
	private int SCAN_TIME = 20;
	
	public RadiationManager(Main main) {
		this.main = main;
		this.REGION_RANGE = main.getConfig().getInt("Variables.Radiation.Regions.Distance");
		this.SCAN_TIME = main.getConfig().getInt("Variables.Radiation.Scan-Time");
		this.enchantmentManager = new SpaceEnchantmentManager(main);
	}

	//Initialise this class, this will allow the environment heart beat to continue
	public void beginHeartbeat() {
		if(main.getConfig().getBoolean("Variables.Radiation.Enabled")) {
			// Runs every SCAN_TIME / 5 ticks, so with a scan time of 20 the visuals refresh every
			// 4 ticks while damage is applied every 20.
			main.getServer().getScheduler().scheduleSyncRepeatingTask(this.main, new Runnable() {
				public void run() {
					visualiseRegions();
				}
			}, SCAN_TIME / 5, SCAN_TIME / 5);
			
			main.getServer().getScheduler().scheduleSyncRepeatingTask(this.main, new Runnable() {
				public void run() {
					toxicateRegions();
				}
			}, SCAN_TIME, SCAN_TIME);
		}
	}
	
	private Random r = new Random();
	
	//Visualise radiated regions using the values set in the config.yml file
	private void visualiseRegions() {
		for(Player player : main.getServer().getOnlinePlayers()) {
			// Passing REGION_RANGE as the offset draws regions up to twice the range away, so a
			// player sees an area before entering it.
			for(Location region : getToxicRegions(player, REGION_RANGE)) {
				// Walks the cube from -R to R-1 on each axis and keeps points closer than R to the
				// centre, which gives a sphere. With R = 5 that is 1000 candidate points per
				// region, per player, per pass.
				for(int x = -REGION_RANGE;x<REGION_RANGE;x++) {
					for(int y = -REGION_RANGE;y<REGION_RANGE;y++) {
						for(int z = -REGION_RANGE;z<REGION_RANGE;z++) {
							if(region.clone().add(x, y, z).distance(region) < REGION_RANGE) {
								// A 1 in 15000 chance per point keeps markers sparse. Each marker
								// is placed only in air, lists only this player as viewer and
								// lasts SCAN_TIME * 10, and any exception from creating it is
								// swallowed so the pass continues.
								if(main.getConfig().getBoolean("Variables.Radiation.Regions.Marker-Effects.Enabled") && r.nextInt(15000) == 1) {
									if(region.clone().add(x, y, z).getBlock().getType().equals(XMaterial.AIR.parseMaterial())) {
										try {
											ArrayList<Player> players = new ArrayList<>();
											players.add(player);
											new DebugMarker(region.clone().add(x, y, z), new Color(0, 80 + r.nextInt(130), 0, 100 + r.nextInt(130)), "", SCAN_TIME * 10, players);
										}catch(Exception e) {
											
										}
									}
								}
								// A separate 1 in 5000 chance spawns 50 dust particles coloured
								// from config, sent only to this player.
								if(main.getConfig().getBoolean("Variables.Radiation.Regions.Particle-Effects.Enabled") && r.nextInt(5000) == 1) {
									Particle.DustOptions dustOptions = new Particle.DustOptions(org.bukkit.Color.fromRGB(main.getConfig().getInt("Variables.Radiation.Regions.Particle-Effects.Red"), main.getConfig().getInt("Variables.Radiation.Regions.Particle-Effects.Green"), main.getConfig().getInt("Variables.Radiation.Regions.Particle-Effects.Blue")), 1);
									player.spawnParticle(Particle.REDSTONE, region.clone().add(x, y, z), 50, dustOptions);
								}
							}
						}
					}
				}
			}
		}
	}
	
	//Begin applying region effects and energy effects to the player
	private void toxicateRegions() {
		// This first pass covers causes that do not depend on irradiated regions: a radioactive
		// item anywhere in the inventory, or being on a radioactive planet.
		for(Player player : main.getServer().getOnlinePlayers()) {
			Planet p = main.getWorldManager().getPlanetByLocation(player.getLocation());
			// done stops a player who carries a radioactive item from getting the planet effects a
			// second time in the same scan.
			boolean done = false;
			if(getRadioactiveItem(player) != null) {
				if(!isProtected(player)) {
					// Effects last SCAN_TIME + 10 ticks so they overlap the next scan. With 20
					// they run for 30 ticks while the next scan comes at 20, leaving no gap.
					damageEntity(player, SCAN_TIME + 10);
					done = true;
				}
			}
			if(!done && p != null) {
				if(p.isRadioactive() && !isProtected(player)) {
					damageEntity(player, SCAN_TIME + 10);
				}
			}
		}
		
		for(Location region : RadiationManager.irradiatedRegions) {
			// Only regions whose world and chunk are loaded are scanned; blockX >> 4 and blockZ >>
			// 4 give the chunk coordinates for isChunkLoaded.
			if(region.isWorldLoaded())if(region.getWorld().isChunkLoaded(region.getBlockX() >> 4, region.getBlockZ() >> 4)) {
				// getNearbyEntities uses a box with half-size REGION_RANGE, so its corners reach
				// past the spherical range. Players are filtered again by distance below, but
				// other living entities are not.
				for(Entity entity : region.getWorld().getNearbyEntities(region, REGION_RANGE, REGION_RANGE, REGION_RANGE)) {
					if(!(entity instanceof LivingEntity)) continue;
					if(entity instanceof Monster & main.getConfig().getBoolean("Variables.Radiation.Regions.Entities.Monsters-Immune")) continue;
					// Players are handled only in this branch and never reach the non-player
					// branch, and creative and spectator players are never affected by regions.
					if(entity instanceof Player) {
						Player player = (Player) entity;
						if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
							if(this.isInToxicRegion(player)) {
								if(!this.isProtected(player)) {
									this.damageEntity(player, SCAN_TIME + 10);
								}
							}
						}
						continue;
					}
					// Non-player living entities get no protection check; only the Living-Immune
					// setting spares them.
					if(!main.getConfig().getBoolean("Variables.Radiation.Regions.Entities.Living-Immune")) {
						this.damageEntity((LivingEntity) entity, SCAN_TIME + 10);
					}
				}
			}
		}
	}
	
	//Loop through an entities inventory to determine whether the item held is radioactive
	public ItemStack getRadioactiveItem(Player player) {
		// With radiation disabled no item counts as radioactive, so the first pass of
		// toxicateRegions and any other caller get null.
		if(!main.getConfig().getBoolean("Variables.Radiation.Enabled")) return null;
		// Returns the first radioactive stack found, skipping null and air slots.
		for(ItemStack itemStack : player.getInventory().getContents()) {
			if(itemStack != null) {
				if(itemStack.getType() != XMaterial.AIR.parseMaterial()) {
					if(isRadioactive(itemStack)) {
						return itemStack;
					}
				}
			}
		}
		return null;
	}
	
	//Return whether or not an ItemStack has the <Radioactive> enchantment
	public boolean isRadioactive(ItemStack itemStack) {
		// Builds a new Radioactive instance for every check and hands it to the enchantment
		// manager for matching.
		if(this.enchantmentManager.hasEnchantment(itemStack, new Radioactive(this.main))) return true;
		return false;
	}

	//Apply radiation potion effects to an entity unless the irradiate event is cancelled
	public void damageEntity(LivingEntity entity, int time) {
		// Listeners may cancel the event or change its duration, and every effect below uses the
		// duration they leave.
		EntityIrradiateEvent entityIrradiateEvent = new EntityIrradiateEvent(entity, time);
		Bukkit.getPluginManager().callEvent(entityIrradiateEvent);
		if(entityIrradiateEvent.isCancelled())return;
		// Amplifiers are zero-based, so 2 is level III. Blindness runs for twice the duration, for
		// example 60 ticks for a 30-tick irradiation.
		entity.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, entityIrradiateEvent.getDuration(), 2, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.POISON, entityIrradiateEvent.getDuration(), 2, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, entityIrradiateEvent.getDuration(), 9, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, entityIrradiateEvent.getDuration(), 2, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, entityIrradiateEvent.getDuration(), 255, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, entityIrradiateEvent.getDuration(), 2, true, true, true));
		entity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, entityIrradiateEvent.getDuration() * 2, 255, true, true, true));
	}
	
	//Effects and returns <true> with a player or entity has Hazmat equipped; also detects WorldGuard
	private boolean isProtected(Player player) {
		// Iodine protection counts only when immunity permissions are enabled and the player has
		// the radiation immunity permission; otherwise an entry in protectedPlayers is ignored.
		if(main.getConfig().getBoolean("Variables.Immunity-Permissions-Enabled") & PermissionManager.hasPermission(player, Permissible.IMMUNITY_RADIATION)) {
			if(protectedPlayers.contains(player)) {
				return true;
			}
		}
		if(Interface4.WORLDGUARD) {
			if(!SpaceWorldGuardManager.isInRadiationProtectedRegion(player)) {
				return true;
			}
		}
		// A nearby generator with at least 10 energy protects the player and is charged 10 energy
		// on every call, so each scan and each radioactive arrow hit drains it. This check comes
		// before the armour check, so a player in full Hazmat near a charged generator still uses
		// up its energy.
		Machine machine = main.getNetworkManager().getNearbyElectronBeltGenerator(player);
		if(machine != null) {
			if(machine.getEnergy() >= 10) {
				machine.setEnergy(machine.getEnergy() - 10);
				return true;
			}
		}
		// All four armour slots must hold an item, and any empty slot means no protection before
		// any enchantment is checked.
		if(!slotOccupied(player.getInventory().getHelmet())) {
			return false;
		}
		if(!slotOccupied(player.getInventory().getChestplate())) {
			return false;
		}
		if(!slotOccupied(player.getInventory().getLeggings())) {
			return false;
		}
		if(!slotOccupied(player.getInventory().getBoots())) {
			return false;
		}
		// Every piece must also carry Hazmat; a single piece without it fails the whole set.
		if(isProtective(player.getInventory().getHelmet()) & isProtective(player.getInventory().getChestplate()) & isProtective(player.getInventory().getLeggings()) & isProtective(player.getInventory().getBoots())) {
			return true;
		}
		return false;
	}

	//Return whether an item is not air
	private boolean slotOccupied(ItemStack itemStack) {
		if(itemStack == null) return false;
		if(itemStack.getType().equals(XMaterial.AIR.parseMaterial())) return false;
		return true;
	}
	
	//Return whether an item has the <Hazmat> enchantment
	private boolean isProtective(ItemStack itemStack) {
		if(itemStack == null) return false;
		// Items without meta cannot carry the enchantment, so they are rejected before the lookup.
		if(itemStack.getItemMeta() == null) return false;
		return this.enchantmentManager.hasEnchantment(itemStack, new Hazmat(this.main));
	}
	
	//Check to see if the players arrows are <Radioactive> before discharging them
	public void attemptShoot(EntityShootBowEvent e) {
		// The arrow entity is tagged only when the consumed item matches the radioactive arrow
		// item. attemptHit and attemptCollect recognise the arrow by this exact name.
		if(e.getConsumable() != null && e.getConsumable().isSimilar(main.getItems().radioactiveArrow)) {
			e.getProjectile().setCustomName("RadioactiveArrow");
		}
	}
	
	//Check to see if the arrow hit a mob to determine weather it should poison it
	public void attemptHit(ProjectileHitEvent e) {
		// Only tagged arrows that hit a living entity irradiate it. A hit player who is protected
		// is spared, while other entities get no protection check.
		if(e.getEntity() instanceof Arrow && e.getEntity().getCustomName() != null) {
			if(e.getEntity().getCustomName().equals("RadioactiveArrow") && e.getHitEntity() instanceof LivingEntity) {
				if(e.getHitEntity() instanceof Player) {
					Player hitPlayer = (Player)e.getHitEntity();
					if(isProtected(hitPlayer)) {
						return;
					}
				}
				damageEntity((LivingEntity) e.getHitEntity(), SCAN_TIME + 10);
			}
		}
	}
	
	//Check to see if the player picked up arrow is designated as being radioactive
	public void attemptCollect(PlayerPickupArrowEvent e) {
		if(e.getArrow().getCustomName() != null) {
			if(e.getArrow().getCustomName().equals("RadioactiveArrow")) {
				// The picked-up item is swapped back to the radioactive arrow only when
				// InventoryUtils.slotFree reports room; otherwise the pickup keeps the ordinary
				// arrow.
				if(InventoryUtils.slotFree(e.getPlayer())) {
					e.getItem().setItemStack(main.getItems().radioactiveArrow);
				}
			}
		}
	}
	
	//Explode an area using TNT
	public void nukeLocation(Location loc, int yield) {
		// Listeners can cancel the blast or change its location and yield, and the values read
		// back from the event are the ones used.
		NukeExplodeEvent nukeExplodeEvent = new NukeExplodeEvent(loc, yield);
		Bukkit.getPluginManager().callEvent(nukeExplodeEvent);
		if(nukeExplodeEvent.isCancelled())return;
		if(this.main.getConfig().getBoolean("Variables.Radiation.Nuclear-Warhead.Multi-Strike")) {
			// Both loops run over -1 and 0, so multi-strike spawns four TNT at offsets (-1,-1),
			// (-1,0), (0,-1) and (0,0), each with the full yield.
			for(int x = -1;x<1;x++) {
				for(int z = -1;z<1;z++) {
					TNTPrimed tnt = nukeExplodeEvent.getLocation().getWorld().spawn(nukeExplodeEvent.getLocation().clone().add(x, 0, z), TNTPrimed.class);
					tnt.setYield(nukeExplodeEvent.getYield());
					// A fuse of zero makes each TNT detonate at once.
					tnt.setFuseTicks(0);
				}
			}
		}else {
			TNTPrimed tnt = nukeExplodeEvent.getLocation().getWorld().spawn(nukeExplodeEvent.getLocation(), TNTPrimed.class);
			tnt.setYield(nukeExplodeEvent.getYield());
			tnt.setFuseTicks(0);
		}
	}
	
	//Place an armed nuclear warhead that irradiates the area and explodes once the configured countdown ends
	public void deployNuclearWarhead(Player player, Location loc, BlockPlaceEvent e) {
		int yield = this.main.getConfig().getInt("Variables.Radiation.Nuclear-Warhead.Blast-Yield");
		// Read as an int but held as a double, so the initial label shows a decimal (5 becomes
		// 5.0) and the delay below is computed from it in ticks.
		double countdown = this.main.getConfig().getInt("Variables.Radiation.Nuclear-Warhead.Countdown");
		
		ArmorStand as = StandManager.placeStand(ChatColor.GRAY.toString() + countdown, loc, player, e.getItemInHand());
		
		as.setInvulnerable(true);
		as.setCustomNameVisible(true);
		// Gravity is on, so the stand can fall, and detonation later uses the stand's current
		// location rather than loc.
		as.setGravity(true);
		
		int ID = this.main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			// Counts in tenths of a second: the task runs every 2 ticks (0.1 s) and the label
			// shows countdown / 10. A 5-second countdown starts at 50 and shows 4.9, 4.8 and so
			// on, stopping at 0.
			double countdown = (main.getConfig().getInt("Variables.Radiation.Nuclear-Warhead.Countdown") * 10);
			public void run() {
				if(countdown > 0) {
					countdown--;
					if(as != null)as.setCustomName(ChatColor.GRAY.toString() + (countdown / 10));
				}
			}
		}, 2L, 2L);
		
		// Fires after countdown * 20 ticks, for example 100 ticks for 5 seconds, which is when the
		// label reaches 0.
		this.main.getServer().getScheduler().scheduleSyncDelayedTask(this.main, new Runnable() {
			public void run() {
				// The label task is cancelled first, so it stops whether or not the warhead still
				// exists.
				main.getServer().getScheduler().cancelTask(ID);
				if(as == null) return;
				// A stand removed in the meantime, such as by a wrench in attemptClickStand, is
				// dead, so nothing is irradiated or exploded.
				if(!as.isDead()) {
					// The region lasts Regions.Time seconds, passed as ticks (times 20). Listeners
					// may cancel it or change its source or duration, and the delayed removal uses
					// that same source and duration.
					RegionIrradiateEvent regionIrradiateEvent = new RegionIrradiateEvent(as.getLocation(), 20 * main.getConfig().getInt("Variables.Radiation.Regions.Time"));
					Bukkit.getPluginManager().callEvent(regionIrradiateEvent);
					if(!regionIrradiateEvent.isCancelled()) {
						irradiatedRegions.add(regionIrradiateEvent.getSource());
						Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
							public void run() {
								irradiatedRegions.remove(regionIrradiateEvent.getSource());
							}
						}, regionIrradiateEvent.getDuration());
					}
					as.remove();
					// The blast happens even if the region event was cancelled; only the
					// irradiated area depends on it.
					nukeLocation(as.getLocation(), yield);
				}
			}
		}, (long) (countdown * 20));
	}
	
	//Return whether a player is within a radioactive region
	public boolean isInToxicRegion(LivingEntity entity) {
		if(getToxicRegions(entity).size() > 0) {
			return true;
		}
		return false;
	}
	
	//Return all radioactive regions within the default radiation range of the entity
	public ArrayList<Location> getToxicRegions(LivingEntity entity) {
		ArrayList<Location> regions = new ArrayList<>();
		for(Location region : irradiatedRegions) {
			// The world check must come first, because Location.distance throws
			// IllegalArgumentException for locations in different worlds.
			if(!region.getWorld().equals(entity.getWorld()))continue;
			if(entity.getLocation().distance(region) <= REGION_RANGE) {
				regions.add(region);
			}
		}
		return regions;
	}
	
	//Return all radioactive regions within the default radiation range plus the given offset of the entity
	public ArrayList<Location> getToxicRegions(LivingEntity entity, int offset) {
		ArrayList<Location> regions = new ArrayList<>();
		for(Location region : irradiatedRegions) {
			if(!region.getWorld().equals(entity.getWorld()))continue;
			// With offset equal to REGION_RANGE, as the visual pass uses it, a region 9 blocks
			// away is included for R = 5, since 9 <= 10.
			if(entity.getLocation().distance(region) <= REGION_RANGE + offset) {
				regions.add(region);
			}
		}
		return regions;
	}
	
	//Return whether a player is within twice the radiation range of any radioactive region
	public boolean isInRenderRegion(Player player) {
		for(Location region : irradiatedRegions) {
			if(region.getWorld().equals(player.getWorld())) {
				// Uses the same reach as getToxicRegions(entity, REGION_RANGE) but stops at the
				// first match.
				if(player.getLocation().distance(region) <= REGION_RANGE * 2) {
					return true;
				}
			}
		}
		return false;
	}
	
	//Allow the radiation manager to determine whether the player should be protected from levels of radiation
	public void attemptUseIodine(Main main, PlayerInteractEvent e) {
		// A second dose while still protected only sends the already-consumed message and does not
		// use up the pill.
		if(!protectedPlayers.contains(e.getPlayer())) {
			// Takes one item from the main-hand stack, the pill being used.
			e.getPlayer().getInventory().getItemInMainHand().setAmount(e.getPlayer().getInventory().getItemInMainHand().getAmount() - 1);
			protectedPlayers.add(e.getPlayer());
				// Protection lasts half of Regions.Time in seconds. With 300 that is 150 s, shown
				// as 2m 30s.
				int minutes = (int) Duration.ofSeconds(main.getConfig().getInt("Variables.Radiation.Regions.Time") / 2).toMinutes();
			int seconds = (main.getConfig().getInt("Variables.Radiation.Regions.Time") / 2) % 60;
				e.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Iodine-Pill.Consume").replaceAll("%time%", "" + minutes + "m " + seconds + "s")));
				//Remove bad potion effects
				e.getPlayer().removePotionEffect(PotionEffectType.WITHER);
				e.getPlayer().removePotionEffect(PotionEffectType.POISON);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
				e.getPlayer().removePotionEffect(PotionEffectType.WEAKNESS);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW_DIGGING);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.HUNGER);
			// Every 20 ticks, starting after 1, this advances secondsPassed and redraws the bar
			// against the same half-time limit, but only while the player is still protected.
			int ID = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
				int secondsPassed = 0;
				public void run() {
					if(protectedPlayers.contains(e.getPlayer())) {
						secondsPassed++;
						ActionBar.send(e.getPlayer(), actionBar(secondsPassed, (main.getConfig().getInt("Variables.Radiation.Regions.Time"))/ 2));
					}
				}
			}, 1, 20);
			playerTaskIDs.put(e.getPlayer(), ID);
			// Runs after 10 * Regions.Time ticks, which is Regions.Time / 2 seconds (3000 ticks
			// for 300). It ends protection, forgets the task ID and cancels the action-bar task.
			main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable(){
				public void run() {
					if(protectedPlayers.contains(e.getPlayer())) {
						protectedPlayers.remove(e.getPlayer());
						e.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Iodine-Pill.Timeout")));
					}
					if(playerTaskIDs.containsKey(e.getPlayer())) {
						playerTaskIDs.remove(e.getPlayer());
					}
					main.getServer().getScheduler().cancelTask(ID);
				}
			}, 10 * main.getConfig().getInt("Variables.Radiation.Regions.Time"));
			// Cancelling the interact event stops the click from doing anything else with the held
			// item.
			e.setCancelled(true);
		}else e.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Iodine-Pill.Already-Consumed")));
	}
	
	//Create an action bar to represent the time it takes for the effects of the basic iodine pill to finish
	private String actionBar(double time, double limit) {
		String aBar = "";
		// elapsedBars is the elapsed share scaled to 20 bars, so 30 of 150 seconds gives 4 red bars
		// after 16 green ones.
		int elapsedBars = (int) ((time / limit) * 20);
		int remaining = 20 - elapsedBars;
		for(int i = 0;i<remaining;i++) {aBar += ChatColor.GREEN + "|";}
		for(int i = 0;i<elapsedBars;i++) {aBar += ChatColor.RED + "|";}
		return aBar;
	}
	
	//Disarm the nuclear warhead if the player right clicks upon the ArmorStand armed with a nuclear warhead
	public void attemptClickStand(PlayerInteractAtEntityEvent e) {
		// Callers must pass only clicks on armor stands, since the entity is cast without a check.
		ArmorStand as = (ArmorStand)e.getRightClicked();
		if(as.getEquipment() != null) {
			if(as.getEquipment().getHelmet() != null) {
				if(SpaceStack.isSpaceItem(main, as.getEquipment().getHelmet(), "spaceRecipeManager")) {
					// Any space item on the helmet cancels the interaction so the stand cannot be
					// edited; only the warhead helmet goes on to the wrench check.
					e.setCancelled(true);
					if(SpaceStack.hasNBT(main, as.getEquipment().getHelmet(), "nuclearWarhead", "spaceRecipeManager")) {
						if(e.getPlayer().getInventory().getItemInMainHand() != null) {
							if(SpaceStack.hasNBT(main, e.getPlayer().getInventory().getItemInMainHand(), "wrench", "spaceRecipeManager")) {
								e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								// Removing the stand disarms it, because the detonation task then
								// finds a dead stand and does nothing.
								as.remove();
								// The wrench loses 126 durability if at least 125 of 250 remain:
								// durability 100 leaves 150, so it becomes 226. Creative players
								// lose none, and with less left the wrench is destroyed by setting
								// its amount to 0.
								if(250 - e.getPlayer().getInventory().getItemInMainHand().getDurability() >= 125) {
									if(!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
										e.getPlayer().getInventory().getItemInMainHand().setDurability((short) (e.getPlayer().getInventory().getItemInMainHand().getDurability() + 126));
										e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, 1, 1);
									}
								}else {
									e.getPlayer().getInventory().getItemInMainHand().setAmount(0);
									e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
								}
							}
						}
					}
				}
			}
		}
	}
	
}
