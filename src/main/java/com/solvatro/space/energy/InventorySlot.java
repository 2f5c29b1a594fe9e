package com.solvatro.space.energy;

/**
 * The inventory slots that machines keep items in (slot numbers of the 45-slot machine GUI).
 */
public enum InventorySlot {
	
	PRIMARY(23),
	SECONDARY(25),
	
	// Enchanter and Disenchanter: item and book in, item and book out
	DISENCHANTER(11),
	ENCHANTER(20),
	ARROW(16),
	
	// Teleporter drives sit in the first column; their locations fill the rest of the row
	TELEPORTER_DRIVE_ONE(9),
	TELEPORTER_DRIVE_TWO(18),
	TELEPORTER_DRIVE_THREE(27),
	
	// Refinery: buckets filled with fuel, lava buckets turned into fuel
	REFINERY_FUEL(24),
	REFINERY_LAVA(20);
	
	private int slot;
	
	private InventorySlot(int slot) {
		this.slot = slot;
	}
	
	public int getSlot() {
		return slot;
	}
}
