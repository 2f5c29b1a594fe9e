package com.solvatro.space.managers;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.enchantments.Insulated;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worlds.Planet;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Makes cold planets freeze and hot planets burn players in survival and adventure. A full set of
 * Insulated armour protects, and so does a working air conditioner in range, which uses some of
 * its energy and coolant each time it protects someone.
 */
public class TemperatureManager {

	// Energy and coolant an air conditioner spends to protect one player for one scan
	private static final int AIR_CONDITIONER_COST = 5;

	private Main main;
	private SpaceEnchantmentManager enchantmentManager;
	// Ticks between scans
	private static final int SCAN_TIME = 40;

	public TemperatureManager(Main main) {
		this.main = main;
		this.enchantmentManager = new SpaceEnchantmentManager(main);
	}

	public void beginHeartbeat() {
		main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				for (Player player : main.getServer().getOnlinePlayers()) {
					if (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE)) {
						Planet planet = main.getWorldManager().getPlanetByLocation(player.getLocation());
						if (planet == null || planet.getTemperature() == 0) continue;
						if (isProtected(player)) continue;

						if (planet.getTemperature() < 0) {
							// Out of powder snow the freeze wears off by 2 a tick, so this lasts until the next scan
							player.setFreezeTicks(player.getMaxFreezeTicks() + 2 * SCAN_TIME);
						} else {
							player.setFireTicks(SCAN_TIME + 20);
						}
					}
				}
			}
		}, SCAN_TIME, SCAN_TIME);
	}

	private boolean isProtected(Player player) {
		if (isInsulated(player.getInventory().getHelmet()) & isInsulated(player.getInventory().getChestplate())
				& isInsulated(player.getInventory().getLeggings()) & isInsulated(player.getInventory().getBoots())) {
			return true;
		}
		// Machines exist only from the first server tick
		if (main.getConfig().getBoolean("Variables.Energy.Enabled") && main.getNetworkManager() != null) {
			Machine machine = main.getNetworkManager().getNearbyAirConditioner(player.getLocation());
			if (machine != null && machine.getEnergy() >= AIR_CONDITIONER_COST & machine.getCoolant() >= AIR_CONDITIONER_COST) {
				machine.setEnergy(machine.getEnergy() - AIR_CONDITIONER_COST);
				machine.setCoolant(machine.getCoolant() - AIR_CONDITIONER_COST);
				return true;
			}
		}
		return false;
	}

	private boolean isInsulated(ItemStack itemStack) {
		if (itemStack == null) return false;
		if (itemStack.getType().equals(XMaterial.AIR.parseMaterial())) return false;
		return enchantmentManager.hasEnchantment(itemStack, new Insulated(main));
	}
}
