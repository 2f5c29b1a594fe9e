/*
 * Checks that GuideHistoryManager keeps one back history of inventory views per player and hands
 * them back newest first, with each player's history apart from the others.
 */
package com.solvatro.space.gui.guide;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;

class GuideHistoryManagerTest {

	private static Player player() {
		// A bare Proxy player. equals is identity and hashCode the identity hash, so two proxies
		// are always different keys. Every other call answers null, so the test passes only if the
		// manager tells players apart by the objects themselves.
		return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] { Player.class },
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null);
	}

	private static InventoryView view() {
		// Views with fixed answers; assertSame below checks identity only, so their contents do
		// not matter.
		return new InventoryView() {
			public Inventory getTopInventory() { return null; }
			public Inventory getBottomInventory() { return null; }
			public HumanEntity getPlayer() { return null; }
			public InventoryType getType() { return null; }
			public String getTitle() { return "page"; }
		};
	}

	@Test
	void backHistoryReturnsPagesLastFirstPerPlayer() {
		Player steve = player();
		Player alex = player();
		InventoryView first = view();
		InventoryView second = view();
		GuideHistoryManager.push(steve, first);
		GuideHistoryManager.push(steve, second);
		// Alex gets one page of his own, which Steve's pops must not touch.
		GuideHistoryManager.push(alex, view());

		// Pops come back newest first. After two pops Steve has no history, and a third pop gives
		// null rather than throwing. Alex's page is still there.
		assertSame(second, GuideHistoryManager.pop(steve));
		assertSame(first, GuideHistoryManager.pop(steve));
		assertFalse(GuideHistoryManager.hasHistory(steve));
		assertNull(GuideHistoryManager.pop(steve));
		assertTrue(GuideHistoryManager.hasHistory(alex));
	}
}
