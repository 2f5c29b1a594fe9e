package com.solvatro.space.managers;

import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WirelessChargingManager {
	
	public WirelessChargingManager(Main main) {
		
	}
	
	// Starts before the network manager exists (it is made on the first tick), hence the delay and the check
	public void beginHeartbeat(Main main) {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {
				if (main.getNetworkManager() != null) {
					tickPlayers(main);
				}
			}
		}, 10L, 10L);
	}
	
	/**
	 * Each rechargeable item that is not full gets one charge, paid with one energy of a station in range.
	 */
	public void tickPlayers(Main main) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (!player.getGameMode().equals(GameMode.SURVIVAL) && !player.getGameMode().equals(GameMode.ADVENTURE)) {
				continue;
			}
			ArrayList<Machine> stations = main.getNetworkManager().getNearbyWirelessChargingStations(player.getLocation());
			if (stations.isEmpty()) {
				continue;
			}
			for (ItemStack item : player.getInventory().getContents()) {
				if (item == null || !EnergizedItem.isChargedItem(main, item) || !EnergizedItem.canBeRecharged(main, item)) {
					continue;
				}
				int charge = EnergizedItem.getCharge(item);
				if (charge >= EnergizedItem.getMaxCharge(item)) {
					continue;
				}
				Machine station = getStationWithEnergy(stations);
				if (station == null) {
					break;
				}
				station.setEnergy(station.getEnergy() - 1);
				EnergizedItem.setCharge(item, charge + 1);
				if (EnergizedItem.shouldShowDisplay(main, item)) {
					EnergizedItem.setCorrectDisplayCharge(main, item);
				}
			}
		}
	}
	
	private Machine getStationWithEnergy(ArrayList<Machine> stations) {
		for (Machine station : stations) {
			if (station.getEnergy() > 0) {
				return station;
			}
		}
		return null;
	}
}
