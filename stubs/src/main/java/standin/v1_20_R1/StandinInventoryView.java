// Stand-in implementation of org.bukkit.inventory.InventoryView, for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandinInventoryView extends InventoryView {
	private final Inventory top;
	private final Inventory bottom;
	private final HumanEntity player;
	private final String title;

	public StandinInventoryView(HumanEntity player, Inventory top, Inventory bottom, String title) {
		this.player = player;
		this.top = top;
		this.bottom = bottom;
		this.title = title;
	}

	@Override
	public Inventory getTopInventory() {
		return top;
	}

	@Override
	public Inventory getBottomInventory() {
		return bottom;
	}

	@Override
	public HumanEntity getPlayer() {
		return player;
	}

	/**
	 * Gives the top inventory's type as it is, while a server reports CREATIVE instead of CRAFTING
	 * for a creative-mode player's own view.
	 */
	@Override
	public InventoryType getType() {
		return top.getType();
	}

	@Override
	public String getTitle() {
		return title;
	}
}
