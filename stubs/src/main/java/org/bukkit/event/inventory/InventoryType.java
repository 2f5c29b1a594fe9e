// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType), for building and running Space without a server.
package org.bukkit.event.inventory;

/**
 * Lists a subset of Bukkit's inventory types, each with its default size and title.
 */
public enum InventoryType {
	CHEST(27, "Chest"),
	WORKBENCH(10, "Crafting"),
	CRAFTING(5, "Crafting"),
	PLAYER(41, "Player"),
	ENDER_CHEST(27, "Ender Chest"),
	HOPPER(5, "Item Hopper"),
	ENCHANTING(2, "Enchanting"),
	ANVIL(3, "Repairing"),
	GRINDSTONE(3, "Repair & Disenchant");

	private final int size;
	private final String title;

	InventoryType(int defaultSize, String defaultTitle) {
		this.size = defaultSize;
		this.title = defaultTitle;
	}

	public int getDefaultSize() {
		return size;
	}

	public String getDefaultTitle() {
		return title;
	}

	public enum SlotType {
		RESULT,
		CONTAINER,
		QUICKBAR,
		OUTSIDE
	}
}
