// Stand-in for Interface4's ParticleUtils (com.solvatro.interface4.util.ParticleUtils), for building and running Space without the library.
package com.solvatro.interface4.util;

import org.bukkit.Location;
import org.bukkit.Particle;

public class ParticleUtils {

	public static void drawLine(Location from, Location to, double step, Particle particle) {
		drawLine(from, to, step, particle, null);
	}

	// One particle every step blocks from one point to the other, both ends included.
	public static <T> void drawLine(Location from, Location to, double step, Particle particle, T data) {
		double dx = to.getX() - from.getX(), dy = to.getY() - from.getY(), dz = to.getZ() - from.getZ();
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		int points = (int) (length / step);
		for (int i = 0; i <= points; i++) {
			double part = length == 0 ? 0 : i * step / length;
			Location point = from.clone().add(dx * part, dy * part, dz * part);
			if (data == null) from.getWorld().spawnParticle(particle, point, 1);
			else from.getWorld().spawnParticle(particle, point, 1, data);
		}
	}
}
