// Stand-in implementation of org.bukkit.entity.Creeper, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityExplodeEvent;

// A creeper; its blast is set off by explode() (a test and console hook), as a server does once it comes near a player.
public class StandinCreeper extends StandinLivingEntity implements Creeper {
	private static final int POWER = 3;

	public StandinCreeper(Location location) {
		super(EntityType.CREEPER, UUID.randomUUID(), location, 0.085f);
	}

	// The explode event with the blocks in reach, then, unless a listener cancelled it, the blast; the creeper is gone either way.
	public void explode() {
		Location at = getLocation();
		List<Block> blocks = new ArrayList<>();
		for (int x = -POWER; x <= POWER; x++) {
			for (int y = -POWER; y <= POWER; y++) {
				for (int z = -POWER; z <= POWER; z++) {
					Block block = at.clone().add(x, y, z).getBlock();
					if (x * x + y * y + z * z <= POWER * POWER && !block.getType().isAir()) {
						blocks.add(block);
					}
				}
			}
		}
		EntityExplodeEvent event = new EntityExplodeEvent(this, at, blocks, 1F / POWER);
		Bukkit.getPluginManager().callEvent(event);
		remove();
		if (!event.isCancelled()) {
			getWorld().createExplosion(at, POWER);
		}
	}
}
