package com.solvatro.space.utils.forcefield;

import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEvent;

public class ForcefieldUtils {

	private Main main;
	
	public ForcefieldUtils(Main main) {
		this.main = main;
	}
	
	/**
	 * A click on a barrier that a forcefield only shows to this player reverts it on the
	 * player's side: the click is refused and the barrier shown again.
	 */
	public void attemptInteract(PlayerInteractEvent event) {
		Block block = event.getClickedBlock();
		if (block == null) {
			return;
		}
		Player player = event.getPlayer();
		for (Forcefield forcefield : ForcefieldManager.getForcefields()) {
			if (forcefield.getPlayers().contains(player) && forcefield.isShell(block.getLocation())) {
				event.setCancelled(true);
				forcefield.show(player, block.getLocation());
			}
		}
	}
	
	/**
	 * @return The players a forcefield generator lets through (kept in its data string)
	 */
	public static List<UUID> getPlayers(Machine machine) {
		List<UUID> players = new ArrayList<UUID>();
		if (machine.getDataString() == null || machine.getDataString().isEmpty()) {
			return players;
		}
		for (String uuid : machine.getDataString().split(",")) {
			try {
				players.add(UUID.fromString(uuid));
			} catch (IllegalArgumentException e) {}
		}
		return players;
	}
	
	public static void addPlayer(Machine machine, OfflinePlayer player) {
		List<UUID> players = getPlayers(machine);
		if (!players.contains(player.getUniqueId())) {
			players.add(player.getUniqueId());
			setPlayers(machine, players);
		}
	}
	
	public static void removePlayer(Machine machine, OfflinePlayer player) {
		List<UUID> players = getPlayers(machine);
		if (players.remove(player.getUniqueId())) {
			setPlayers(machine, players);
		}
	}
	
	private static void setPlayers(Machine machine, List<UUID> players) {
		ArrayList<String> uuids = new ArrayList<String>();
		for (UUID uuid : players) {
			uuids.add(uuid.toString());
		}
		machine.setDataString(uuids.isEmpty() ? null : String.join(",", uuids));
	}
	
	/**
	 * @return The block locations of a ball around the block of center (only its outer layer if hollow)
	 */
	public static Set<Location> sphere(Location center, int radius, boolean hollow) {
		Set<Location> locations = new HashSet<Location>();
		int cx = center.getBlockX();
		int cy = center.getBlockY();
		int cz = center.getBlockZ();
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					int distance = x * x + y * y + z * z;
					if (distance >= radius * radius) {
						continue;
					}
					if (hollow && distance < (radius - 1) * (radius - 1)) {
						continue;
					}
					locations.add(new Location(center.getWorld(), cx + x, cy + y, cz + z));
				}
			}
		}
		return locations;
	}
}
