/*
 * Holds a static list of per-player histories, found by scanning with Player.equals, and pushes or
 * pops views by player.
 */
package com.solvatro.space.gui.guide;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class GuideHistoryManager {

	private static ArrayList<GuideHistory> histories = new ArrayList<>();

	public static void push(Player player, InventoryView view) {
		// An existing history is moved to the end of the list, which keeps one entry per player; a
		// new player gets a fresh history.
		if (getHistory(player) != null) {
			GuideHistory history = getHistory(player);
			histories.remove(history);
			history.push(view);
			histories.add(history);

		} else {
			GuideHistory history = new GuideHistory(player);
			history.push(view);
			histories.add(history);
		}
	}

	public static boolean hasHistory(Player player) {
		for (GuideHistory history : histories) {
			if (history.getPlayer().equals(player)) {
				if (history.getSize() > 0) {
					return true;
				}
			}
		}

		return false;
	}

	public static GuideHistory getHistory(Player player) {
		for (GuideHistory history : histories) {
			if (history.getPlayer().equals(player)) {
				return history;
			}
		}

		return null;
	}

	/**
	 * Does nothing when the player has no history, since the list holds no null entries.
	 */
	public static void remove(Player player) {
		histories.remove(getHistory(player));
	}

	/**
	 * Returns null, not an exception, when the player has no history or an empty one.
	 */
	public static InventoryView pop(Player player) {
		if (hasHistory(player)) {
			return getHistory(player).pop();
		} else {
			return null;
		}
	}
}
