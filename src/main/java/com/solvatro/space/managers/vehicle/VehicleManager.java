package com.solvatro.space.managers.vehicle;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Places, mounts, drives and breaks vehicles. Vehicles are stands named "SpaceVehicle" with the
 * vehicle's item on their head. Driving follows the steering keys the rider's client sends, read
 * through ProtocolLib; without ProtocolLib vehicles can still be ridden but do not move.
 */
public class VehicleManager {

	public static final String NAME = "SpaceVehicle";

	// Stored statically because most members are static and some receive no main instance
	private static Main main;
	private static ArrayList<Vehicle> vehicles = new ArrayList<>();
	private static ArrayList<World> blacklistedWorlds = new ArrayList<>();
	/**
	 * The last steering of each rider: sideways (left positive), forward, and 1 while jumping.
	 * Written from the network thread.
	 */
	private static Map<UUID, float[]> steering = new ConcurrentHashMap<>();

	public VehicleManager(Main m) {
		main = m;
		vehicles.clear();
		blacklistedWorlds.clear();
		steering.clear();

		if (m.getProtocolManager() != null) {
			m.getProtocolManager().addPacketListener(new PacketAdapter(m, ListenerPriority.NORMAL, PacketType.Play.Client.STEER_VEHICLE) {
				@Override
				public void onPacketReceiving(PacketEvent event) {
					Float sideways = event.getPacket().getFloat().readSafely(0);
					Float forward = event.getPacket().getFloat().readSafely(1);
					Boolean jumping = event.getPacket().getBooleans().readSafely(0);
					steering.put(event.getPlayer().getUniqueId(), new float[] {
							sideways == null ? 0 : sideways, forward == null ? 0 : forward, jumping != null && jumping ? 1 : 0 });
				}
			});
		}

		m.getServer().getScheduler().scheduleSyncRepeatingTask(m, new Runnable() {
			public void run() {
				drive();
			}
		}, 1, 1);
	}

	public static void blacklistWorld(World world) {
		if (!blacklistedWorlds.contains(world)) blacklistedWorlds.add(world);
	}

	public static void registerVehicle(Vehicle vehicle) {
		vehicles.add(vehicle);
	}

	public static boolean isVehicle(ItemStack stack) {
		return getVehicle(stack) != null;
	}

	private static Vehicle getVehicle(ItemStack stack) {
		for (Vehicle vehicle : vehicles) {
			if (vehicle.isItem(stack)) return vehicle;
		}
		return null;
	}

	private static Vehicle getVehicle(Entity entity) {
		if (!(entity instanceof ArmorStand)) return null;
		ArmorStand stand = (ArmorStand) entity;
		if (!NAME.equals(stand.getCustomName()) || stand.getEquipment() == null) return null;
		return getVehicle(stand.getEquipment().getHelmet());
	}

	/**
	 * @return
	 * 			The kind of vehicle the player rides, or null when the player rides no vehicle.
	 */
	public static Vehicle getVehicle(Player player) {
		return getVehicle(player.getVehicle());
	}

	// The placed block becomes a vehicle stand
	public static void attemptPlace(Main m, BlockPlaceEvent event) {
		if (getVehicle(event.getItemInHand()) == null) return;
		event.setCancelled(true);

		if (blacklistedWorlds.contains(event.getBlock().getWorld())) {
			event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("Messages.World-Blacklisted")));
			return;
		}

		StandManager.placeAdultStand(NAME, event.getBlock().getLocation(), event.getPlayer(), event.getItemInHand(), true);
	}

	// Survival and adventure players get the vehicle's item back
	public static void attemptBreak(Player player, Entity entity) {
		if (getVehicle(entity) == null) return;
		ArmorStand stand = (ArmorStand) entity;
		stand.eject();
		if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
			stand.getWorld().dropItemNaturally(stand.getLocation(), stand.getEquipment().getHelmet().clone());
		}
		stand.remove();
	}

	// Get in if the seat is free
	public static void attemptClick(PlayerInteractAtEntityEvent event) {
		if (getVehicle(event.getRightClicked()) == null) return;
		if (event.getRightClicked().getPassengers().isEmpty()) {
			event.getRightClicked().addPassenger(event.getPlayer());
		}
		event.setCancelled(true);
	}

	// Riders take no damage from landing or bumping into blocks, and none from water in a sealed vehicle
	public static void attemptProtectPlayer(Main m, EntityDamageEvent event) {
		if (!(event.getEntity() instanceof Player)) return;
		Vehicle vehicle = getVehicle((Player) event.getEntity());
		if (vehicle == null) return;

		DamageCause cause = event.getCause();
		if (cause == DamageCause.FALL | cause == DamageCause.SUFFOCATION | cause == DamageCause.FLY_INTO_WALL | cause == DamageCause.CONTACT) {
			event.setCancelled(true);
		} else if (cause == DamageCause.DROWNING && vehicle.isAirtight()) {
			event.setCancelled(true);
		}
	}

	// The vehicle's item cannot be taken off the stand
	public static void attemptManipulate(Main m, PlayerArmorStandManipulateEvent event) {
		if (getVehicle(event.getRightClicked()) != null) {
			event.setCancelled(true);
		}
	}

	// Every tick, turn each driven vehicle to its rider's view and move it by the rider's steering
	private static void drive() {
		for (Player player : main.getServer().getOnlinePlayers()) {
			Vehicle vehicle = getVehicle(player);
			if (vehicle == null) {
				continue;
			}
			float[] input = steering.get(player.getUniqueId());
			if (input == null) continue;

			Entity stand = player.getVehicle();
			float yaw = player.getLocation().getYaw();
			double angle = Math.toRadians(yaw);
			double sideways = input[0] * vehicle.getSpeed(), forward = input[1] * vehicle.getSpeed();

			stand.setRotation(yaw, 0);
			stand.setVelocity(new Vector(sideways * Math.cos(angle) - forward * Math.sin(angle),
					vehicle.getLift(input[2] > 0, stand.getVelocity().getY()),
					forward * Math.cos(angle) + sideways * Math.sin(angle)));
		}
	}
}
