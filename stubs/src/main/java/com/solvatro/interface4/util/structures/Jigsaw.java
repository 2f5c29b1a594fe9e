// Stand-in for Interface4's Jigsaw (com.solvatro.interface4.util.structures.Jigsaw), for building and running Space without the library.
package com.solvatro.interface4.util.structures;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/*
 * Structure files (also read by the WorldEdit stand-in for SchematicManager):
 * <plug-in data folder>/<folder>/<name>.schematic, plain UTF-8 text, one entry a line; blank lines
 * and everything from '#' on are ignored. Offsets are whole numbers from the piece's origin, y up.
 *   <x> <y> <z> <MATERIAL>   a block (a Material name); a CHEST is filled from the loot
 *   connect <x> <y> <z>      an opening: the origin of a further piece of the jigsaw may go there
 * Pieces are placed unrotated, and a piece that would overlap a placed block is not placed.
 */
public class Jigsaw {

	private final Plugin plugin;
	private final String folder;
	private final List<String> files;
	private final Map<String, Piece> pieces = new HashMap<>();
	private final Set<String> taken = new HashSet<>();
	private final Random random = new Random();
	private List<ItemStack> loot = new ArrayList<>();
	private double luck;

	public Jigsaw(Plugin plugin, String folder, ArrayList<String> files) {
		this.plugin = plugin;
		this.folder = folder;
		this.files = files;
	}

	public void setLoot(ArrayList<ItemStack> loot) {
		this.loot = loot;
	}

	// the chance, 0 to 1, that each loot item goes into a chest
	public void setLuck(double luck) {
		this.luck = luck;
	}

	// Places the root piece, then up to branchSize rings of pieces: at each opening, the first of
	// the other files (in random order) that fits.
	public void generate(String root, Location location, int branchSize) {
		Piece first = piece(root);
		if (first == null) return;
		List<Location> openings = place(first, location);
		List<String> others = new ArrayList<>(files);
		others.removeIf(root::equals);
		for (int ring = 0; ring < branchSize && !others.isEmpty(); ring++) {
			List<Location> next = new ArrayList<>();
			for (Location opening : openings) {
				Collections.shuffle(others, random);
				for (String name : others) {
					Piece piece = piece(name);
					if (piece != null && fits(piece, opening)) {
						next.addAll(place(piece, opening));
						break;
					}
				}
			}
			openings = next;
		}
	}

	private boolean fits(Piece piece, Location origin) {
		for (int[] at : piece.blocks) {
			if (taken.contains(key(origin, at))) return false;
		}
		return true;
	}

	private List<Location> place(Piece piece, Location origin) {
		for (int i = 0; i < piece.blocks.size(); i++) {
			int[] at = piece.blocks.get(i);
			taken.add(key(origin, at));
			Block block = origin.getWorld().getBlockAt(origin.getBlockX() + at[0], origin.getBlockY() + at[1], origin.getBlockZ() + at[2]);
			block.setType(piece.types.get(i));
			if (piece.types.get(i) == Material.CHEST) {
				BlockState state = block.getState();
				if (state instanceof InventoryHolder) fill(((InventoryHolder) state).getInventory());
			}
		}
		List<Location> openings = new ArrayList<>();
		for (int[] at : piece.openings) openings.add(origin.clone().add(at[0], at[1], at[2]));
		return openings;
	}

	private void fill(Inventory inventory) {
		for (ItemStack item : loot) {
			if (item.getType() == Material.AIR || item.getAmount() < 1 || random.nextDouble() >= luck) continue;
			int slot = random.nextInt(inventory.getSize());
			if (inventory.getItem(slot) != null) slot = inventory.firstEmpty();
			if (slot == -1) return;
			inventory.setItem(slot, item.clone());
		}
	}

	private static String key(Location origin, int[] at) {
		return (origin.getBlockX() + at[0]) + " " + (origin.getBlockY() + at[1]) + " " + (origin.getBlockZ() + at[2]);
	}

	private Piece piece(String name) {
		return pieces.computeIfAbsent(name, this::read);
	}

	private Piece read(String name) {
		File file = new File(plugin.getDataFolder(), folder + File.separator + name + ".schematic");
		try {
			Piece piece = new Piece();
			for (String line : Files.readAllLines(file.toPath())) {
				String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
				if (words.length != 4) continue;
				if (words[0].equals("connect")) {
					piece.openings.add(new int[] { Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]) });
				} else {
					piece.blocks.add(new int[] { Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2]) });
					piece.types.add(Material.valueOf(words[3]));
				}
			}
			return piece;
		} catch (IOException | IllegalArgumentException e) {
			plugin.getLogger().warning("Cannot read structure " + file + ": " + e);
			return null;
		}
	}

	private static class Piece {
		final List<int[]> blocks = new ArrayList<>(), openings = new ArrayList<>();
		final List<Material> types = new ArrayList<>();
	}
}
