// Stand-in implementation of org.bukkit.entity.TNTPrimed, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;

// Lit TNT: when its fuse has burnt down (see StandinEntity.tickAll) it is removed and explodes with its yield.
public class StandinTNTPrimed extends StandinEntity implements TNTPrimed {
	private long explodeAt;
	private float yield = 4;

	public StandinTNTPrimed(Location location) {
		super(EntityType.PRIMED_TNT, UUID.randomUUID(), location);
		setFuseTicks(80);
	}

	@Override
	public void setFuseTicks(int fuseTicks) {
		explodeAt = server().getCurrentTick() + fuseTicks;
	}

	@Override
	public void setYield(float yield) {
		this.yield = yield;
	}

	@Override
	void tick() {
		if (server().getCurrentTick() >= explodeAt) {
			remove();
			getWorld().createExplosion(getLocation(), yield);
		}
	}
}
