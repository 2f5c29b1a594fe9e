// Stand-in implementation of org.bukkit.entity.Arrow, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.projectiles.ProjectileSource;

// An arrow shot by StandinActions.shoot; its flight is worked out there at once.
public class StandinArrow extends StandinEntity implements Arrow {
	private final ProjectileSource shooter;

	StandinArrow(Location location, ProjectileSource shooter) {
		super(EntityType.ARROW, UUID.randomUUID(), location);
		this.shooter = shooter;
		ENTITIES.put(getUniqueId(), this);
	}

	@Override
	public ProjectileSource getShooter() {
		return shooter;
	}
}
