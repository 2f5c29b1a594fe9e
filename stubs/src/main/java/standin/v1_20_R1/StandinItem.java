// Stand-in implementation of org.bukkit.entity.Item, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

// A dropped item.
public class StandinItem extends StandinEntity implements Item {
	private ItemStack stack = new ItemStack(Material.STONE);

	public StandinItem(Location location) {
		super(EntityType.DROPPED_ITEM, UUID.randomUUID(), location);
	}

	@Override
	public ItemStack getItemStack() {
		return stack.clone();
	}

	@Override
	public void setItemStack(ItemStack stack) {
		this.stack = stack.clone();
	}

	// A dropped item moves by its velocity each tick, slowed by drag (gravity is left out).
	@Override
	void tick() {
		Vector velocity = getVelocity();
		if (velocity.lengthSquared() > 0) {
			setLocation(getLocation().add(velocity));
			setVelocity(velocity.multiply(0.98));
		}
	}

	@Override
	public String getName() {
		return getCustomName() != null ? getCustomName() : stack.getType().name();
	}
}
