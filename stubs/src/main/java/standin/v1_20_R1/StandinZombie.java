// Stand-in implementation of org.bukkit.entity.Zombie, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;

// A zombie; a baby one is half the size.
public class StandinZombie extends StandinLivingEntity implements Zombie {
	private boolean baby;

	public StandinZombie(Location location) {
		super(EntityType.ZOMBIE, UUID.randomUUID(), location, 0.085f);
	}

	@Override
	public void setBaby() {
		baby = true;
	}

	boolean isBaby() {
		return baby;
	}
}
