// Stand-in for the Bukkit API (org.bukkit.util.noise.SimplexOctaveGenerator), for building and running Space without a server.
package org.bukkit.util.noise;

import java.util.Random;

public class SimplexOctaveGenerator extends OctaveGenerator {
	public SimplexOctaveGenerator(Random rand, int octaves) {
		super(createOctaves(rand, octaves));
	}

	private static NoiseGenerator[] createOctaves(Random rand, int octaves) {
		NoiseGenerator[] result = new NoiseGenerator[octaves];
		for (int i = 0; i < octaves; i++) {
			result[i] = new SimplexNoiseGenerator(rand);
		}
		return result;
	}
}
