/*
 * Maps each player to one block, so callers can test whether a player holds a block or whether any
 * player holds a given block.
 */
package com.solvatro.space.managers;

import java.util.HashMap;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class GUIOccupationManager {

	private HashMap<Player, Block> lastClicked = new HashMap<Player, Block>();

	public Block getBlock(Player player) {
		if (lastClicked.containsKey(player)) {
			return lastClicked.get(player);
		} else {
			return null;
		}
	}
	
	public void addPlayer(Player player, Block block) {
		lastClicked.put(player, block);
	}
	
	public void removePlayer(Player player) {
		lastClicked.remove(player);
	}
	
	/**
	 * Scans every map value, so the cost grows with the number of tracked players.
	 */
	public boolean isOccupied(Block block) {
		return lastClicked.containsValue(block) ? true : false;
	}
	
	public boolean isOccupying(Player player) {
		return lastClicked.containsKey(player) ? true : false;
	}

	
}
