/*
 * Keeps a hollow ball of block locations around a center and fakes those blocks on the client of
 * each listed player. addPlayer sends the shell, removePlayer and dispose send the real blocks
 * back, and setRadius hides, rebuilds and resends. The shell set is shared by every method, and
 * isShell lets click handling re-send a single faked block. ForcefieldManager holds each instance,
 * and dispose takes it out of there.
 */
package com.solvatro.space.utils.forcefield;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * A shell of barrier blocks around a forcefield generator, sent only to the players it keeps out.
 */
public class Forcefield {

	private static final Particle.DustOptions DUST = new Particle.DustOptions(Color.fromRGB(0x55FFFF), 1F);
	private static final int PARTICLES = 40;
	
	private Location center;
	private Material material;
	private Set<Location> shell;
	private ArrayList<Player> players = new ArrayList<Player>();
	private Random random = new Random();
	
	public Forcefield(Location center, Material material, int radius) {
		this.center = center;
		this.material = material;
		this.shell = ForcefieldUtils.sphere(center, radius, true);
	}
	
	public Collection<Player> getPlayers() {
		return players;
	}
	
	/**
	 * The whole shell is sent even when the player is already listed, so calling this again
	 * refreshes every faked block.
	 */
	public void addPlayer(Player player) {
		if (!players.contains(player)) {
			players.add(player);
		}
		for (Location location : shell) {
			show(player, location);
		}
	}
	
	public void removePlayer(Player player) {
		players.remove(player);
		hide(player);
	}
	
	public boolean isShell(Location location) {
		return shell.contains(location);
	}
	
	// Only blocks a player could pass through are shown as barrier
	@SuppressWarnings("deprecation")
	void show(Player player, Location location) {
		if (!location.getBlock().getType().isSolid() && player.getWorld().equals(center.getWorld())) {
			player.sendBlockChange(location, material, (byte) 0);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void hide(Player player) {
		if (!player.isOnline() || !player.getWorld().equals(center.getWorld())) {
			return;
		}
		for (Location location : shell) {
			player.sendBlockChange(location, location.getBlock().getBlockData());
		}
	}
	
	/**
	 * Shows particles at some random places of the shell.
	 */
	public void draw() {
		// A radius below 1 gives an empty shell, because sphere keeps only squared distances below
		// radius squared, and nextInt(0) would throw.
		if (shell.isEmpty()) {
			return;
		}
		ArrayList<Location> locations = new ArrayList<Location>(shell);
		for (int i = 0; i < PARTICLES; i++) {
			// Picks with repetition, so fewer than 40 distinct blocks may glow; the 0.5 offset
			// puts each particle in the middle of its block.
			Location location = locations.get(random.nextInt(locations.size()));
			center.getWorld().spawnParticle(Particle.REDSTONE, location.clone().add(0.5D, 0.5D, 0.5D), 1, DUST);
		}
	}
	
	public void setRadius(int radius) {
		for (Player player : players) {
			hide(player);
		}
		// Hiding comes first, while shell still holds the old locations; otherwise blocks outside
		// the new radius would stay faked.
		shell = ForcefieldUtils.sphere(center, radius, true);
		for (Player player : players) {
			for (Location location : shell) {
				show(player, location);
			}
		}
	}
	
	/**
	 * Takes the shell away from every player and forgets the forcefield.
	 */
	public void dispose() {
		for (Player player : players) {
			hide(player);
		}
		players.clear();
		ForcefieldManager.remove(this);
	}
}
