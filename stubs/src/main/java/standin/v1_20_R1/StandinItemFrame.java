// Stand-in implementation of org.bukkit.entity.ItemFrame, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

// An item frame hung at a block, showing one item (null when empty).
public class StandinItemFrame extends StandinEntity implements ItemFrame {
	private ItemStack item;

	public StandinItemFrame(Location location) {
		super(EntityType.ITEM_FRAME, UUID.randomUUID(), location);
	}

	@Override
	public ItemStack getItem() {
		return item == null ? null : item.clone();
	}

	@Override
	public void setItem(ItemStack item) {
		this.item = item == null ? null : item.clone();
	}
}
