/*
 * Every 5 ticks, recharges the items of survival and adventure players who stand near a charge pad
 * found by the network manager. getChargedItems lists each rechargeable item below its max charge.
 * The pad pays one energy per listed item, and each item gains one charge. beginHeartbeat has to
 * be called once to start the repeating task.
 */
package com.solvatro.space.managers;

import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ChargePadManager {
	
	public ChargePadManager(Main main) {
		
	}
	
	public void beginHeartbeat(Main main) {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
		    public void run() {
		    	tickPlayers(main);
		    }
		}, 5L, 5L);
	}
	
	public void tickPlayers(Main main) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (!player.getGameMode().equals(GameMode.SURVIVAL) && !player.getGameMode().equals(GameMode.ADVENTURE)) {
				continue;
			}
			Machine chargepad = main.getNetworkManager().getNearbyChargePad(player.getLocation());
			if (chargepad == null) {
				continue;
			}
			ArrayList<ItemStack> items = this.getChargedItems(main, player);
			// The pad charges all items or none: with 3 items and 2 energy nothing happens, while
			// with 3 energy the pad drops to 0 and all three gain a point.
			if (chargepad.getEnergy() >= items.size()) {
				chargepad.setEnergy(chargepad.getEnergy() - items.size());
				for (ItemStack item : items) {
					int charge = EnergizedItem.getCharge(item);
					if (charge < EnergizedItem.getMaxCharge(item)) {
						EnergizedItem.setCharge(item, charge + 1);
						if (EnergizedItem.shouldShowDisplay(main, item)) {
							EnergizedItem.setCorrectDisplayCharge(main, item);
						}
					}
				}
			}
		}
	}
	
	public ArrayList<ItemStack> getChargedItems(Main main, Player player) {
		ArrayList<ItemStack> items = new ArrayList<>();
		for (ItemStack item : player.getInventory().getContents()) {
			if (item == null) {
				continue;
			}
			if (!EnergizedItem.isChargedItem(main, item)) {
				continue;
			}
			if (!EnergizedItem.canBeRecharged(main, item)) {
				continue;
			}
			// Full items are left out so the pad is not billed for them.
			if (EnergizedItem.getCharge(item) < EnergizedItem.getMaxCharge(item)) {
				items.add(item);
			}
		}
		return items;
	}
}
