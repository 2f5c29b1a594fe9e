// Stand-in implementation of org.bukkit.entity.ArmorStand, for running Space without a server.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.util.EulerAngle;

// An armour stand; its equipment always drops. Its pose only changes how it looks, so it is not kept; visibility is (a hit on an invisible stand comes cancelled).
public class StandinArmorStand extends StandinLivingEntity implements ArmorStand {
	private boolean small;
	boolean visible = true;

	public StandinArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, UUID.randomUUID(), location, 1.0f);
	}

	@Override
	public void setHeadPose(EulerAngle pose) {
	}

	@Override
	public boolean isSmall() {
		return small;
	}

	@Override
	public void setSmall(boolean small) {
		this.small = small;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
