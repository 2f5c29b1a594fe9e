// Stand-in for the Bukkit API (org.bukkit.util.noise.NoiseGenerator), for building and running Space without a server.
package org.bukkit.util.noise;

public abstract class NoiseGenerator {
	public abstract double noise(double x, double y, double z);
}
