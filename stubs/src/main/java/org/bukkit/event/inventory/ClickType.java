// Stand-in for the Bukkit API (org.bukkit.event.inventory.ClickType), for building and running Space without a server.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT,
	SHIFT_LEFT,
	RIGHT,
	SHIFT_RIGHT
}
