// Stand-in for the Bukkit API (org.bukkit.entity.ArmorStand), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {

	void setHeadPose(EulerAngle pose);

	boolean isSmall();

	void setSmall(boolean small);

	void setVisible(boolean visible);
}
