/*
 * Manages rockets, which exist as armor stands made from rocket items, from placement through
 * refuelling and launch to arrival. A rocket's fuel lives in the stand's persistent data container
 * and is copied into the helmet item's NBT, so a broken rocket keeps its fuel when placed again. A
 * launch checks and deducts fuel, fires a RocketLaunchEvent, and then runs a countdown made of
 * scheduled tasks. After that, launchRocket lifts the stand for 200 ticks and either teleports the
 * rider or sends them to another server through BungeeCord. The fuel GUI turns fuel buckets
 * dropped in slot 10 into fuel for the rocket, 200 per bucket.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.BorderStyle;
import com.solvatro.interface4.util.gui.ClickAction;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.events.api.RocketLaunchEvent;
import com.solvatro.space.gui.RocketGUI;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;

public class RocketManager{

	/**
	 * Filled from config on the first isBlacklisted call. Because an empty list triggers a refill,
	 * a config that names no loaded worlds is read again on every call.
	 */
	private ArrayList<World> blacklistedWorlds = new ArrayList<>();
	/**
	 * Remaining countdown seconds per player. The per-second task decrements the value, and the
	 * entry is dropped when the launch starts or the rider leaves.
	 */
	private HashMap<Player, Integer> countdowns = new HashMap<>();
	
	public RocketManager() {
		
	}

	/**
	 * Returns without touching the event unless rockets are enabled and the held item carries the
	 * rocket tag. Otherwise the block placement is always cancelled so that a stand appears
	 * instead of a block.
	 */
	public void attemptPlaceRocket(Main main, BlockPlaceEvent e) {
		if(e.getItemInHand()==null) {return;}
		if(!main.getConfig().getBoolean("Variables.Rockets.Enabled")) {return;}
		if(!SpaceStack.hasNBT(main, e.getItemInHand(), "rocket", "spaceRecipeManager")) {return;}
		e.setCancelled(true);
		
		// The placement is already cancelled here, so in a blacklisted world neither a block nor a
		// rocket appears.
		if(isBlacklisted(main, e.getBlock().getWorld())) {
			e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.World-Blacklisted")));
			return;
		}
		
		// The copy is taken before the stand is placed, so the fuel is read from the item as it
		// was in the hand.
		ItemStack item = e.getItemInHand().clone();
		ArmorStand stand = StandManager.placeAdultStand("Rocket", e.getBlock().getLocation(), e.getPlayer(), e.getItemInHand(), true);
		// An item with no rocketFuel value leaves the stand without a fuel key, and getFuel then
		// reads that as 0.
		if(SpaceStack.hasNBTInt(main, item, "rocketFuel")) {
			setFuel(stand, SpaceStack.getNBT(main, item, "rocketFuel"), main);
		}
	}

	/**
	 * Seats the player and opens the rocket GUI only when nobody is riding. The event is cancelled
	 * in every case, so the default interaction with the stand never happens.
	 */
	public void attemptClickRocket(Main main, PlayerInteractAtEntityEvent e) {
		if(e.getRightClicked().getPassengers().isEmpty()) {
			e.getRightClicked().addPassenger(e.getPlayer());
			RocketGUI.openGUI(main, e.getPlayer(), null, true);
		}
		e.setCancelled(true);
	}
	
	public void attemptBreakRocket(Main main, Player p, ArmorStand stand) {
		// Survival and adventure players get the helmet item back with the current fuel written
		// into it, and attemptPlaceRocket restores that fuel later. In other modes the stand is
		// simply removed.
		if(p.getGameMode().equals(GameMode.SURVIVAL)|p.getGameMode().equals(GameMode.ADVENTURE)) {
			ItemStack item = stand.getEquipment().getHelmet();
			SpaceStack.setNBT(main, item, getFuel(stand, main), "rocketFuel");
			stand.getWorld().dropItemNaturally(stand.getLocation(), item);
		}
		stand.remove();
	}
	
	/**
	 * Acts only on stands named "RocketLaunching", which initializeCountdown sets, so leaving a
	 * rocket mid-launch removes it, returns its item and clears the title. Any exception is
	 * swallowed, for example a stand with no custom name.
	 */
	public void attemptDismountRocket(Main main, EntityDismountEvent e) {
		try {
			if(e.getDismounted() instanceof ArmorStand) {
				ArmorStand stand = (ArmorStand) e.getDismounted();
				if(e.getEntity()!=null) {
					if(e.getEntity() instanceof Player) {
						Player p = (Player) e.getEntity();
						if(stand.getCustomName().equals("RocketLaunching")) {
							stand.remove();
							p.getInventory().addItem(stand.getEquipment().getHelmet());
							p.sendTitle("", "");
						}
					}
				}
			}
		}catch(Exception e2) {}
	}
	
	public void launch(Main main, Player p, Planet planet, ArmorStand stand) {
		if(!planet.requiresFuel()) {
			initializeCountdown(main, p, planet, stand);
		}else{
			// Fuel is deducted before the countdown starts: with 1000 fuel and a requirement of
			// 300, the stand keeps 700.
			if(getFuel(stand, main)>=planet.getFuelRequirement()) {
				setFuel(stand, getFuel(stand, main)-planet.getFuelRequirement(), main);
				initializeCountdown(main, p, planet, stand);
			}else {
				p.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Insufficient-Fuel").replace("%fuel%", planet.getFuelRequirement()+"")));
			}
		}
	}
	
	/**
	 * The event carries the planet under the player's current location as the origin. The launch
	 * then uses event.getTo() rather than the planet parameter, and a listener can cancel the
	 * launch altogether.
	 */
	private void initializeCountdown(Main main, Player p, Planet planet, ArmorStand stand) {
		RocketLaunchEvent event = new RocketLaunchEvent(p, main.getWorldManager().getPlanetByLocation(p.getLocation()), planet);
		Bukkit.getPluginManager().callEvent(event);
		
		if(!event.isCancelled()) {
			int countdownTime = main.getConfig().getInt("Variables.Rockets.Countdown-Time");
			// The new name marks the stand as launching, so attemptDismountRocket treats a
			// dismount as an abort.
			stand.setCustomName("RocketLaunching");
			// A zero countdown with the player seated on this stand launches at once. In any other
			// case the code falls through to the scheduled tasks.
			if(countdownTime==0) {
				if(p.getVehicle()!=null) {
					if(stand!=null) {
						if(p.getVehicle().equals(stand)) {
							launchRocket(main, stand, p, event.getTo());
							return;
						}
					}
				}
			}
			
			// Three tasks follow: a title update every 20 ticks, smoke every 4 ticks, and a
			// one-off task after countdownTime*20 ticks that stops both repeating tasks and
			// launches. A 5-second countdown therefore launches at tick 100.
			countdowns.put(p, countdownTime);
			p.sendTitle(ChatColor.RED.toString()+countdownTime, null);
			int titleTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

				@Override
				public void run() {
					if(p.getVehicle()!=null) {
						if(stand!=null) {
							if(p.getVehicle().equals(stand)) {
								countdowns.put(p, countdowns.get(p)-1);
								p.sendTitle(ChatColor.RED.toString()+countdowns.get(p), null);
							}
						}
					}else {
						stand.remove();
						countdowns.remove(p);
					}
				}
				
			}, 20, 20);
			
			int smokeTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

				@Override
				public void run() {
					if(p.getVehicle()!=null) {
						if(stand!=null) {
							if(p.getVehicle().equals(stand)) {
								// The exhaust is drawn one block below the stand while it sits on
								// the pad.
								p.getWorld().spawnParticle(Particle.CAMPFIRE_SIGNAL_SMOKE, stand.getLocation().add(0, -1, 0), 10);
								p.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, stand.getLocation().add(0, -1, 0), 10);
								p.getWorld().spawnParticle(Particle.SMOKE_NORMAL, stand.getLocation().add(0, -1, 0), 10);
								p.getWorld().spawnParticle(Particle.SMOKE_LARGE, stand.getLocation().add(0, -1, 0), 10);
								p.getWorld().playEffect(stand.getLocation().add(0, -1, 0), Effect.MOBSPAWNER_FLAMES, 200, 1000);
								p.getWorld().playEffect(stand.getLocation().add(0, -1, 0), Effect.EXTINGUISH, 10, 1000);
							}
						}
					}else {
						stand.remove();
						countdowns.remove(p);
					}
				}
				
			}, 4, 4);
			
			// Only this delayed task cancels the repeating tasks titleTaskId and smokeTaskId.
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				
				@Override
				public void run() {
					Bukkit.getScheduler().cancelTask(titleTaskId);
					Bukkit.getScheduler().cancelTask(smokeTaskId);
					if(p.getVehicle()!=null) {
						if(stand!=null) {
							if(p.getVehicle().equals(stand)) {
								countdowns.remove(p);
								launchRocket(main, stand, p, event.getTo());
							}
						}
					}else {
						if(stand!=null) {
							stand.remove();
							countdowns.remove(p);
						}
					}
				}
				
			}, countdownTime * 20);
		}else if(planet.requiresFuel()) {
			setFuel(stand, getFuel(stand, main)+planet.getFuelRequirement(), main);
		}
	}
	
	/**
	 * Pushes the stand upward and plays the departure title. The planet passed in is the launch
	 * event's destination.
	 */
	private void launchRocket(Main main, ArmorStand stand, Player p, Planet planet) {
		stand.setVelocity(new Vector(0,0.05,0));
		p.sendTitle(ChatColor.translateAlternateColorCodes('&', "&3&l" + Lang.getFile(main).getString("Rockets.Sending-To-Space")), ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Rockets.Prefix")));
		if(Main.ADVANCEMENTS){
			SpaceAdvancementManager.grant(p, SpaceAdvancementManager.liftoff);
		}
		
		// Runs every 2 ticks and multiplies the speed by 1.5 each time, capped at 3. From 0.05 the
		// speed is about 2.88 after 10 runs and reaches the cap on the 11th.
		int ID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			boolean failed = false;
			double velocity = 0.05;
			
			@Override
			public void run() {
				if(failed) {return;}
				// Without a passenger a run does nothing, but the task keeps running until the
				// 200-tick task cancels it.
				if(stand.getPassengers().isEmpty()){return;}
				velocity = velocity * 1.5;
				if(velocity<3) {
					stand.setVelocity(new Vector(0,velocity,0));
					
				}else {
					stand.setVelocity(new Vector(0,3,0));
				}

				// Looks at the three blocks above the stand. Any material whose name lacks "AIR"
				// blocks the way, so all air variants count as free.
				int blocked = 0;
				if(!stand.getLocation().clone().add(0, 1, 0).getBlock().getType().toString().contains("AIR")) {
					blocked = 1;
				}
				if(!stand.getLocation().clone().add(0, 2, 0).getBlock().getType().toString().contains("AIR")) {
					blocked = blocked | 1;
				}
				if(!stand.getLocation().clone().add(0, 3, 0).getBlock().getType().toString().contains("AIR")) {
					blocked = blocked | 1;
				}
				if(blocked==0) {
					
					// The exhaust is drawn 8 blocks below the stand so that it trails behind the
					// climbing rocket.
					p.getWorld().spawnParticle(Particle.CAMPFIRE_SIGNAL_SMOKE, stand.getLocation().add(0, -8, 0), 10);
					p.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, stand.getLocation().add(0, -8, 0), 10);
					p.getWorld().spawnParticle(Particle.SMOKE_NORMAL, stand.getLocation().add(0, -8, 0), 10);
					p.getWorld().spawnParticle(Particle.SMOKE_LARGE, stand.getLocation().add(0, -8, 0), 10);
					p.getWorld().playEffect(stand.getLocation().add(0, -8, 0), Effect.MOBSPAWNER_FLAMES, 200, 1000);
					p.getWorld().playEffect(stand.getLocation().add(0, -8, 0), Effect.EXTINGUISH, 10, 1000);
				}else {
					// The flag stops every later run. With Use-Explosions set, the stand is
					// removed, and a power-25 explosion happens at the player only where
					// ProtectionManager allows breaking.
					failed = true;
					p.sendTitle(ChatColor.translateAlternateColorCodes('&', "&c&l" + Lang.getFile(main).getString("Rockets.Error-Title")), ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Rockets.Prefix")));
					
					if(main.getConfig().getBoolean("Variables.Rockets.Use-Explosions")) {
						stand.remove();
						if(ProtectionManager.canBreak(main, p.getLocation(), p)) {
							p.getWorld().createExplosion(p.getLocation(), 25);
						}
					}else {
						stand.eject();
					}
				}
				
			}
			
		}, 0, 2);
		
		// After 200 ticks the ascent stops. Only a player still riding an armor stand is granted
		// advancements and moved on.
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

			@Override
			public void run() {
				Bukkit.getScheduler().cancelTask(ID);
				if(p.getVehicle()!=null) {
					if(p.getVehicle() instanceof ArmorStand) {
						if(Main.ADVANCEMENTS){
							// A target world that matches the space-station world name, ignoring
							// case, grants orbit; any other world grants multiplanetary.
							if(planet.getWorld().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {
								SpaceAdvancementManager.grant(p, SpaceAdvancementManager.orbit);
							}else {
								SpaceAdvancementManager.grant(p, SpaceAdvancementManager.multiplanetary);
							}
						}
						p.getVehicle().remove();
						if(planet.getRocketMode()==1){
							// Rocket mode 1 puts the player on the highest block at their x/z,
							// because the stand was just removed in mid-air. Four ticks later they
							// are sent to the server named by planet.getWorld().
							p.teleport(new Location(p.getWorld(), p.getLocation().getX(), p.getWorld().getHighestBlockYAt(p.getLocation())+1, p.getLocation().getZ()));
							Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
								
								@Override
								public void run() {
									send(main, p, planet.getWorld());
								}
							}, 4);
						}else{
							LocationManager.teleportToPlanet(main, planet, p);
						}
					}
				}
			}
			
		}, 200);
	}
	
	/**
	 * Note that the list is built only once, so worlds loaded after the first call never become
	 * blacklisted.
	 */
	public boolean isBlacklisted(Main main, World world) {
		if(blacklistedWorlds.isEmpty()) {
			populateBlacklist(main);
		}
		return blacklistedWorlds.contains(world);
	}
	
	private void populateBlacklist(Main main) {
		blacklistedWorlds.clear();
		for(String world : main.getConfig().getStringList("Variables.Rockets.Blacklist-Worlds")) {
			if(Bukkit.getWorld(world)!=null) {
				blacklistedWorlds.add(Bukkit.getWorld(world));
			}
		}
	}
	
	/**
	 * Writes the BungeeCord "Connect" subchannel followed by the server name, both with writeUTF.
	 * The message goes out through the player's connection on the BungeeCord channel.
	 */
	private void send(Main main, Player p, String server) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (DataOutputStream out = new DataOutputStream(b)) {
                out.writeUTF("Connect");
                out.writeUTF(server);      

                p.sendPluginMessage(main, "BungeeCord", b.toByteArray());
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Cancels the manipulation when the stand's helmet carries the rocket tag, so players can't
	 * take or swap a rocket's item.
	 */
	public void attemptManipulate(Main main, PlayerArmorStandManipulateEvent e) {
		if(e.getRightClicked().getEquipment()!=null) {
			if(e.getRightClicked().getEquipment().getHelmet()!=null) {
				if(SpaceStack.hasNBT(main, e.getRightClicked().getEquipment().getHelmet(), "rocket", "spaceRecipeManager")) {
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * In the 27-slot GUI these slots form a ring around slot 15: 5,6,7 above it, 14 and 16 beside
	 * it, and 23,24,25 below it.
	 */
	int[] slots = {
			5,6,7,
			14,16,
			23,24,25
	};
	
	/**
	 * Shared click handler that keeps the display items from being taken.
	 */
	ClickAction cancel = event -> event.setCancelled(true);
	
	/**
	 * Builds both display items with the name "fuel/ max". Only the middle item's last argument
	 * changes with the fill level, through middleRocketFrame. It is called after every fuel change
	 * so the display stays current.
	 */
	public void recalculateFrame(Main main, ArmorStand rocket, GUI gui) {
		ItemStack rocketFrameBackground = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + getFuel(rocket, main) + "&8/ &f" + getMaxFuel(main), "rocketFuelStatusBackground", 26).hideAllTags().toItemStack();
		ItemStack rocketFrameMiddle = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + getFuel(rocket, main) + "&8/ &f" + getMaxFuel(main), "rocketFuelStatusMiddle", middleRocketFrame(main, getFuel(rocket, main))).hideAllTags().toItemStack();
		for(int i : slots) {
			gui.setItem(i, rocketFrameBackground, cancel);
		}
		gui.setItem(15, rocketFrameMiddle, cancel);
	}
	
	/**
	 * Slot 10 is the bucket input, slots 11–13 show an arrow between fillers, and recalculateFrame
	 * draws the gauge. Drag locking is turned off so items can be dragged into slot 10.
	 */
	public void openFuelGUI(Main main, Player player, ArmorStand rocket) {
		ItemStack forwards = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "rocketFuelForwards", 265).toItemStack();
		GUI gui = new GUI(main, 27, Lang.getFile(main).getString("GUI.Rocket.Fuel-GUI-Title"), new Player[] {player});
		gui.setDragLocked(false);
		gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
		gui.setItem(11, main.getItems().gui_nothing, cancel);
		gui.setItem(12, forwards, cancel);
		gui.setItem(13, main.getItems().gui_nothing, cancel);
		recalculateFrame(main, rocket, gui);
		gui.addClickAction(event->{
			// Placing a fuel bucket from the cursor into slot 10 of the top inventory works like
			// this. changeFuel is evaluated last, so fuel is added only when every other check
			// passes. The cursor then takes the old content of slot 10, and slot 10 receives an
			// empty bucket.
			if(event.getSlot()==10&&event.getCursor()!=null&&event.getClickedInventory().equals(event.getView().getTopInventory())&&SpaceStack.hasNBT(main, event.getCursor(), "fuelBucket", "spaceRecipeManager")&&changeFuel(rocket, main)) {
				event.setCancelled(true);
				event.setCursor(event.getInventory().getItem(10));
				event.getInventory().setItem(10, XMaterial.BUCKET.parseItem());
				recalculateFrame(main, rocket, gui);
			}else if(event.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY)&&event.getClickedInventory().equals(event.getView().getBottomInventory())) {
				if(event.getView().getTopInventory().getItem(10)==null&&SpaceStack.hasNBT(main, event.getCurrentItem(), "fuelBucket", "spaceRecipeManager")) {
					if(changeFuel(rocket, main)) {
						event.setCancelled(true);
						event.setCurrentItem(null);
						event.getInventory().setItem(10, XMaterial.BUCKET.parseItem());
						recalculateFrame(main, rocket, gui);
					}
				}
			}
		});
		// The drag has not yet placed its items when this handler runs. The check is therefore
		// deferred to a later tick, when slot 10 is read again before fuel is added.
		gui.addDragAction(event->{
			if(event.getNewItems().isEmpty()) {return;}
			if(event.getInventorySlots().contains(10)) {
				if(SpaceStack.hasNBT(main, event.getOldCursor(), "fuelBucket", "spaceRecipeManager")) {
					main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {

						@Override
						public void run() {
							if(SpaceStack.hasNBT(main, event.getInventory().getItem(10), "fuelBucket", "spaceRecipeManager")) {
								if(changeFuel(rocket, main)) {
									event.getInventory().setItem(10, XMaterial.BUCKET.parseItem());
									recalculateFrame(main, rocket, gui);
								}
							}
						}
						
					});
				}
			}
		});
		// Whatever remains in slot 10, usually the empty bucket, goes back to the player, or is
		// dropped at their feet when their inventory has no free slot.
		gui.setCloseAction(event->{
			ItemStack item = event.getInventory().getItem(10);
			if(item!=null&&!item.getType().equals(XMaterial.AIR.parseMaterial())) {
				if(InventoryUtils.slotFree(player)) {
					player.getInventory().addItem(item);
				}else {
			        player.getWorld().dropItemNaturally(player.getLocation(), item);
				}
			}
		});
	}
	
	/**
	 * Adds 200 fuel, or tops up to the maximum when that would reach or pass it, and returns false
	 * only when the rocket is already full. With a maximum of 1000, fuel 700 becomes 900, fuel 900
	 * becomes 1000, and fuel 1000 returns false.
	 */
	private boolean changeFuel(ArmorStand stand, Main main) {
		if(getFuel(stand, main)+200<getMaxFuel(main)) {
			setFuel(stand, getFuel(stand, main)+200, main);
			return true;
		}else if(getFuel(stand, main)<getMaxFuel(main)){
			setFuel(stand, getMaxFuel(main), main);
			return true;
		}
		return false;
	}

	/**
	 * Maps the fill level onto the range 365 to 381. For example, 500 of 1000 gives 365 + 8 = 373.
	 */
	private int middleRocketFrame(Main main, int fuel) {
		double weight = (double) fuel / getMaxFuel(main);
		return 365 + (int) (weight * 16.0);
	}
	
	/**
	 * The persistent data value is the one getFuel reads. The helmet is set again so that the
	 * updated NBT is applied to the equipped item.
	 */
	public void setFuel(ArmorStand rocket, int fuel, Main main) {
		rocket.getPersistentDataContainer().set(new NamespacedKey(main, "fuel"), PersistentDataType.INTEGER, fuel);

		ItemStack item = rocket.getEquipment().getHelmet();
		SpaceStack.setNBT(main, item, fuel, "rocketFuel");
		rocket.getEquipment().setHelmet(item);
	}
	
	public int getMaxFuel(Main main) {
		return main.getConfig().getInt("Variables.Rockets.Max-Fuel");
	}
	
	/**
	 * A stand with no fuel key counts as empty and returns 0.
	 */
	public int getFuel(ArmorStand rocket, Main main) {
		PersistentDataContainer container = rocket.getPersistentDataContainer();
		int fuel = 0;
		if(container.has(new NamespacedKey(main, "fuel"), PersistentDataType.INTEGER)) {
			fuel = container.get(new NamespacedKey(main, "fuel"), PersistentDataType.INTEGER);
		}
		return fuel;
	}
}
