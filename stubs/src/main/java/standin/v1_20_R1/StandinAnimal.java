// Stand-in implementation of org.bukkit.entity.Animals (a cow), for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;

// A passive mob, as the server spawns them on a world.
public class StandinAnimal extends StandinLivingEntity implements Animals {

	public StandinAnimal(Location location) {
		super(EntityType.COW, UUID.randomUUID(), location, 0.085f);
	}

	@Override
	public void setBaby() {
	}
}
