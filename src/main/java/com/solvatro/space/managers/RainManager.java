package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.worlds.Planet;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class RainManager {

	private Main main;
	private Random random;
	private ModuleManager moduleManager;

	public RainManager(Main main) {
		this.main = main;
		this.moduleManager = new ModuleManager(main);
		this.random = new Random();
	}

	public void beginHeartbeat() {

		// Heartbeat checks for acid rain
		main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				for (Player player : main.getServer().getOnlinePlayers()) {
					// Only survival and adventure players are affected
					if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
						Planet current = main.getWorldManager().getPlanetByLocation(player.getLocation());
						if (current != null && current.acidRain()) {
							if (isExposed(player)) {
								if (!isProtected(player)) {
									damagePlayer(player);
								} else {
									ItemStack chest = player.getInventory().getChestplate();
									if (SpaceStack.hasNBT(main, chest, "raincoat", "spaceRecipeManager")) {
										if (80-chest.getDurability() >= 1) {
											// Raincoats are slow to degrade
											if (random.nextBoolean()) {
												chest.setDurability((short) (chest.getDurability() + 1));
											}
										} else {
											chest.setAmount(0);
											player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
										}
									}
								}
							}
						}
					}
				}
			}
		}, main.getConfig().getInt("Variables.Acid-Rain.Scan-Time"),
				main.getConfig().getInt("Variables.Acid-Rain.Scan-Time"));
	}

	private boolean isExposed(Player player) {
		// Check if player is open to the sky

		// No rain
		if (player.getWorld().isClearWeather()) {
			return false;
		}
		// Storm is over
		if (player.getWorld().getWeatherDuration() == 0) {
			return false;
		}
		// Storm is over
		if (player.getWorld().getClearWeatherDuration() > 0) {
			return false;
		}
		// Inside
		if (player.getLocation().getBlock().getLightFromSky() < 15) {
			return false;
		}
		// If all the above is false, decide whether the player under a block
		return !hasBlockAbove(player);
	}

	private boolean hasBlockAbove(Player player) {
		// Scan for blocks between the player and the sky

		// For quick scan (in this case, comparing max height of the block only)
		if (player.getWorld().getHighestBlockYAt(player.getLocation()) < player.getLocation().getY()) {
			return false;
		}

		// If no heavy scan, return true
		if (!main.getConfig().getBoolean("Variables.Acid-Rain.Heavy-Scan")) {
			return true;
		}

		// Calculate blocks between player and sky through scan
		for (int i = player.getLocation().getBlockY(); i < 320; i++) {
			Location test = new Location(player.getWorld(), player.getLocation().getX(), i, player.getLocation().getZ());
			if (!test.getBlock().getType().equals(XMaterial.AIR.parseMaterial())) {
				return true;
			}
		}

		return false;
	}

	private boolean slotOccupied(ItemStack stack) {
		// Returns whether an item is in the slot
		if (stack == null) {
			return false;
		} else if (stack.getType().equals(XMaterial.AIR.parseMaterial())) {
			return false;
		}
		return true;
	}

	private boolean isProtected(Player player) {
		// Return if the player wears a space suit with the acid proof module or a raincoat
		if (this.main.getConfig().getBoolean("Variables.Immunity-Permissions-Enabled")
				& PermissionManager.hasPermission(player, Permissible.IMMUNITY_ACID_RAIN)
				&& !slotOccupied(player.getInventory().getChestplate())) {
			return true;
		}
		if (moduleManager.isSpaceSuit(main, player.getInventory().getChestplate())) {
			if (moduleManager.moduleEnabled(player.getInventory().getChestplate(), Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"))) {
				return true;
			}
		}
		if (SpaceStack.hasNBT(main, player.getInventory().getChestplate(), "raincoat", "spaceRecipeManager")) {
			return true;
		}
		return false;
	}

	private void damagePlayer(Player player) {
		player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, main.getConfig().getInt("Variables.Acid-Rain.Scan-Time"), 2));
		player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, main.getConfig().getInt("Variables.Acid-Rain.Scan-Time"), 2));
	}

}
