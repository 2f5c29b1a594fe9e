// Stand-in implementation of org.bukkit.entity.FishHook, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.projectiles.ProjectileSource;

// The hook a player cast (StandinActions.fish) until it is reeled in; it lands at once, in a block or in the air.
public class StandinFishHook extends StandinEntity implements FishHook {
	private final Player shooter;
	final boolean inGround;

	StandinFishHook(Location location, Player shooter, boolean inGround) {
		super(EntityType.FISHING_HOOK, UUID.randomUUID(), location);
		this.shooter = shooter;
		this.inGround = inGround;
		ENTITIES.put(getUniqueId(), this);
	}

	// The hook the player has out, if any
	static StandinFishHook of(Player player) {
		for (StandinEntity entity : ENTITIES.values()) {
			if (entity instanceof StandinFishHook && ((StandinFishHook) entity).shooter == player && !entity.isDead()) {
				return (StandinFishHook) entity;
			}
		}
		return null;
	}

	@Override
	public ProjectileSource getShooter() {
		return shooter;
	}
}
