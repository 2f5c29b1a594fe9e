/*
 * Spawns invisible armor stands that wear an item on the head, centred on a block, and finds the
 * armor stand occupying a block. The overloads that take a player put a one-item copy on the stand
 * and remove one item from the player's stack in survival or adventure mode. Two of those also
 * face the stand along the player's yaw, snapped to a quarter turn. The passed Location is changed
 * in place by add and setYaw, so callers must not reuse it expecting the original.
 */
package com.solvatro.space.managers;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandManager {
	
	/**
	 * Faces the stand at 0, 90, 180 or 270 degrees from the player's yaw and moves it to the block
	 * centre, +0.5 on x and z.
	 */
	public static ArmorStand placeStand(String name, Location location, Player player, ItemStack item){
		location = StandManager.rotateIfNecessary(location, player.getLocation().getYaw());

		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.ARMOR_STAND);

		stand.setSmall(true);
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setCustomName(name);

		// The clone is trimmed to one item so the helmet is a single item, while the count is
		// taken from the player's own stack.
		ItemStack single = item.clone();
		single.setAmount(1);

		stand.getEquipment().setHelmet(single);

		// Creative and spectator players keep the item; a stack of 1 drops to 0.
		if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
			item.setAmount(item.getAmount() - 1);
		}

		return stand;
	}

	/**
	 * offset raises the stand in blocks, and flip turns it around, e.g. a snapped yaw of 90
	 * becomes 270.
	 */
	public static ArmorStand placeStand(String name, Location location, Player player, ItemStack item, double offset, boolean flip){
		location = StandManager.rotateIfNecessary(location, player.getLocation().getYaw());
		
		if(flip) {
			location.setYaw(location.getYaw() + 180);
		}

		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0 + offset, 0.5), EntityType.ARMOR_STAND);

		stand.setSmall(true);
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setCustomName(name);

		ItemStack single = item.clone();
		single.setAmount(1);

		stand.getEquipment().setHelmet(single);

		if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
			item.setAmount(item.getAmount() - 1);
		}

		return stand;
	}

	/**
	 * Does no rotation and removes no item, and the given stack is put on the head as passed, with
	 * its own amount.
	 */
	public static ArmorStand placeStand(String name, Location location, ItemStack item){
		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.ARMOR_STAND);

		stand.setSmall(true);
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setCustomName(name);

		stand.getEquipment().setHelmet(item);

		return stand;
	}
	
	// Snaps the yaw to the nearest quarter turn
	private static Location rotateIfNecessary(Location pos, float yaw) {
		// yaw * 4 / 360 counts quarter turns, + 0.5 with floor rounds to the nearest one, and & 3
		// wraps it into 0..3 even for negative yaw. For example, 50 gives 1.06, so 1 and 90
		// degrees; -100 gives -0.61, so -1, which & 3 makes 3 and 270 degrees.
		int dir = (int) Math.floor((yaw * 4.0F / 360.0F) + 0.5D) & 3;

		pos.setYaw(90 * dir);
		
		return pos;
	}
	
	/**
	 * Full-size stand with selectable gravity and no rotation.
	 */
	public static ArmorStand placeAdultStand(String name, Location location, Player player, ItemStack item, boolean gravity){
		
		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.ARMOR_STAND);

		stand.setVisible(false);
		stand.setGravity(gravity);
		stand.setCustomName(name);

		ItemStack single = item.clone();
		single.setAmount(1);

		stand.getEquipment().setHelmet(single);

		if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
			item.setAmount(item.getAmount() - 1);
		}

		return stand;
	}
	
	/**
	 * The same as placeAdultStand but small.
	 */
	public static ArmorStand placeBabyStand(String name, Location location, Player player, ItemStack item, boolean gravity){
		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.ARMOR_STAND);

		stand.setVisible(false);
		stand.setGravity(gravity);
		stand.setSmall(true);
		stand.setCustomName(name);

		ItemStack single = item.clone();
		single.setAmount(1);

		stand.getEquipment().setHelmet(single);

		if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)){
			item.setAmount(item.getAmount() - 1);
		}

		return stand;
		
	}
	
	/**
	 * The custom model data is set only on the helmet copy; the player's stack keeps its own meta.
	 * There is no rotation.
	 */
	public static ArmorStand placeStand(String name, Location location, Player player, ItemStack item, int customModelData){
		ArmorStand stand = (ArmorStand) location.getWorld().spawnEntity(location.add(0.5, 0, 0.5), EntityType.ARMOR_STAND);
		
		stand.setSmall(true);
		stand.setVisible(false);
		stand.setGravity(false);
		stand.setCustomName(name);
		
		ItemStack single = item.clone();
		single.setAmount(1);
		
		//Set the custom model data
		ItemMeta meta = single.getItemMeta();
		meta.setCustomModelData(customModelData);
		single.setItemMeta(meta);
		
		//Put on the armor stand
		stand.getEquipment().setHelmet(single);
		
		if(player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
			item.setAmount(item.getAmount() - 1);
		}
		
		return stand;
	}
	
	public static void breakStand(){
		
	}
	
	public static ArmorStand getStandAtLocation(Location loc){
		// Taking the block's location gives a new object, so the add below does not change the
		// caller's location.
		loc = loc.getBlock().getLocation();
		
		// Searches a box of half-size 0.4 around the block centre and returns the first armor
		// stand the world reports, or null if there is none.
		for(Entity entity : loc.getWorld().getNearbyEntities(loc.add(0.5, 0.5, 0.5), 0.4, 0.4, 0.4)){
			if(entity instanceof ArmorStand){
				return (ArmorStand) entity;
			}
		}
					
		return null;
	}

	public static void hasClickedStand(){
		
	}
	
}
