/*
 * Every 5 ticks, builds an action-bar line for each online player not listed as
 * radiation-protected. The line joins an oxygen tank gauge and a G-boots status icon behind an
 * alignment prefix chosen by which parts are present. The manager keeps its own GravityManager
 * only to read G-boot state.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.ActionBar;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.NBConstant;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class HUDManager {

	private GravityManager gravityManager;
	
	public HUDManager(Main main) {
		
		gravityManager = new GravityManager(main);
		
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			public void run() {

				for (Player player : main.getServer().getOnlinePlayers()) {
					if (!RadiationManager.protectedPlayers.contains(player)) {
						renderHUD(main, player);						
					}
				}
				
			}
		}, 5, 5);
		
	}
	
	public void renderHUD(Main main, Player player) {
		
		String oxygen, gboots;
		NBConstant align;
		
		oxygen = oxygenHUD(main, player);
		gboots = gBootsHUD(main, player);
		
		// The default prefix is used when only the oxygen part is present; both parts pick
		// TWOHUD_ALIGN, and boots alone pick GBOOT_ALIGN.
		align = NBConstant.HUDPrecursor;
		
		if ((oxygen != "") & (gboots != "")) {
			align = NBConstant.TWOHUD_ALIGN;
		}
		
		if ((gboots != "") & (oxygen == "")) {
			align = NBConstant.GBOOT_ALIGN;
		}
		
		String hud = align.getUnicode() + oxygen + gboots;
		
		// A string that is just the prefix means both parts were empty, so nothing is sent.
		if (!hud.equals(align.getUnicode())) {
			ActionBar.send(player, hud);
		}
		
	}
	
	private String oxygenHUD(Main main, Player player) {
		
		if (!main.getConfig().getBoolean("Variables.Oxygen-Tanks.HUD")) {
			return "";
		}
		
		// Creative and spectator players get no gauge, the same as for the boot icon below.
		if (player.getGameMode().equals(GameMode.CREATIVE) | player.getGameMode().equals(GameMode.SPECTATOR)) {
			return "";
		}
		
		ItemStack tank = TankManager.getTank(main, player);		

		if (tank != null) {			
			return getFrame(calculateFrameFromPercent(EnergizedItem.getCharge(tank), EnergizedItem.getMaxCharge(tank))).getUnicode();
		}
		
		return "";
		
	}
	
	private String gBootsHUD(Main main, Player player) {
		
		if (!main.getConfig().getBoolean("Variables.Space-Suits.G-Boots.HUD")) {
			return "";
		}
		
		if (player.getGameMode().equals(GameMode.CREATIVE) | player.getGameMode().equals(GameMode.SPECTATOR)) {
			return "";
		}
		
		// Boots not recognised as G-boots produce no icon; recognised ones show enabled or
		// disabled according to their lore line.
		if (gravityManager.wearingGBoots(player, main)) {
			if (gravityManager.gBootsActive(player.getInventory().getBoots(), main)) {
				return NBConstant.HUD_GBOOTS_ENABLED.getUnicode();
			} else {
				return NBConstant.HUD_GBOOTS_DISABLED.getUnicode();
			}
		}
		
		return "";
		
	}
	
	private int calculateFrameFromPercent(int charge, int maxCharge) {

		if (charge == 0) {
			return 0;
		}
		
		// Scales the charge to frames 0 through 14, e.g. 50 of 100 gives round(7.0) = 7, and 3 of
		// 100 gives round(0.42) = 0, the empty frame.
		return (int) Math.round((double) charge / maxCharge * 14);
	
	}
	
	/**
	 * Maps indexes 1 through 14 to the matching oxygen frame; 0 and any other index fall through
	 * to HUD_OXYGEN_0.
	 */
	private NBConstant getFrame(int index) {
		
		if (index == 1) {
			return NBConstant.HUD_OXYGEN_1;
		} else if (index == 2) {
			return NBConstant.HUD_OXYGEN_2;
		} else if (index == 3) {
			return NBConstant.HUD_OXYGEN_3;
		} else if (index == 4) {
			return NBConstant.HUD_OXYGEN_4;
		} else if (index == 5) {
			return NBConstant.HUD_OXYGEN_5;
		} else if (index == 6) {
			return NBConstant.HUD_OXYGEN_6;
		} else if (index == 7) {
			return NBConstant.HUD_OXYGEN_7;
		} else if (index == 8) {
			return NBConstant.HUD_OXYGEN_8;
		} else if (index == 9) {
			return NBConstant.HUD_OXYGEN_9;
		} else if (index == 10) {
			return NBConstant.HUD_OXYGEN_10;
		} else if (index == 11) {
			return NBConstant.HUD_OXYGEN_11;
		} else if (index == 12) {
			return NBConstant.HUD_OXYGEN_12;
		} else if (index == 13) {
			return NBConstant.HUD_OXYGEN_13;
		} else if (index == 14) {
			return NBConstant.HUD_OXYGEN_14;
		}
		
		return NBConstant.HUD_OXYGEN_0;
		
	}
	
}
