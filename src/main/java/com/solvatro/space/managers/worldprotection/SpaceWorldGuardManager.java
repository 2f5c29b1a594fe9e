package com.solvatro.space.managers.worldprotection;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * WorldGuard region flags for Space. Each flag defaults to allow, so a check is true wherever no
 * region denies it:
 * - space-oxygen: vacuum takes players' breath (deny: players can breathe)
 * - space-radiation: radiation hurts players (deny: players are protected)
 * - space-teleport: handheld teleporters work (deny: they do not)
 * Callers test that WorldGuard is present first. WorldGuard types are only named in the nested class,
 * so this class loads without WorldGuard.
 */
public class SpaceWorldGuardManager {

	public static void registerFlags() {
		try {
			Flags.register();
		} catch (Exception | NoClassDefFoundError e) {
			Bukkit.getLogger().warning("[Space] WorldGuard flags could not be registered: " + e.getMessage());
		}
	}

	// False where a region denies space-oxygen
	public static boolean isInOxygenProtectedRegion(Player player) {
		return test(player, Flags.OXYGEN);
	}

	// False where a region denies space-radiation
	public static boolean isInRadiationProtectedRegion(Player player) {
		return test(player, Flags.RADIATION);
	}

	// False where a region denies space-teleport
	public static boolean canTeleport(Player player) {
		return test(player, Flags.TELEPORT);
	}

	private static boolean test(Player player, String flag) {
		try {
			return Flags.test(player, flag);
		} catch (Exception | NoClassDefFoundError e) {
			return true;
		}
	}

	private static class Flags {
		static final String OXYGEN = "space-oxygen", RADIATION = "space-radiation", TELEPORT = "space-teleport";

		static void register() {
			FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();
			for (String name : new String[] { OXYGEN, RADIATION, TELEPORT }) {
				try {
					registry.register(new StateFlag(name, true));
				} catch (Exception e) {
					// Registered already, by an earlier start of this plugin, or the registry is locked
					Bukkit.getLogger().warning("[Space] WorldGuard flag " + name + " was not registered: " + e.getMessage());
				}
			}
		}

		// A flag that is not registered (or not a state flag) allows
		static boolean test(Player player, String name) {
			Flag<?> flag = WorldGuard.getInstance().getFlagRegistry().get(name);
			if (!(flag instanceof StateFlag)) return true;
			return WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
					.testState(BukkitAdapter.adapt(player.getLocation()), WorldGuardPlugin.inst().wrapPlayer(player), (StateFlag) flag);
		}
	}
}
