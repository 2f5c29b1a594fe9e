/*
 * Keeps one player's stack of opened inventory views, newest last, so a guide can step back
 * through them.
 */
package com.solvatro.space.gui.guide;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class GuideHistory {

	private ArrayList<InventoryView> list = new ArrayList<>();
	private Player player;

	public GuideHistory(Player player) {
		this.player = player;
	}

	public int getSize() {
		return list.size();
	}

	/**
	 * Removes and returns the newest view; like current, it throws IndexOutOfBoundsException on an
	 * empty list, so call hasPrevious first.
	 */
	public InventoryView pop() {
		InventoryView view = list.get(list.size() - 1);
		list.remove(list.size() - 1);
		return view;
	}

	public InventoryView current() {
		return list.get(list.size() - 1);
	}

	public boolean hasPrevious() {
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void empty() {
		list.clear();
	}

	public void push(InventoryView view) {
		list.add(view);
	}

	public Player getPlayer() {
		return this.player;
	}

}
