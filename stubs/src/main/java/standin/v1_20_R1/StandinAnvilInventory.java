// Stand-in implementation of org.bukkit.inventory.AnvilInventory, for running Space without a server: left 0, right 1, result 2.
package standin.v1_20_R1;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.InventoryHolder;

public class StandinAnvilInventory extends StandinInventory implements AnvilInventory {
	private int repairCost;

	public StandinAnvilInventory(InventoryHolder holder) {
		super(holder, InventoryType.ANVIL, InventoryType.ANVIL.getDefaultSize(), null);
	}

	@Override
	public void setRepairCost(int levels) {
		repairCost = levels;
	}
}
