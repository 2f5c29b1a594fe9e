// Stand-in for the Bukkit API (org.bukkit.util.noise.SimplexNoiseGenerator), for building and running Space without a server.
package org.bukkit.util.noise;

import java.util.Random;

public class SimplexNoiseGenerator extends NoiseGenerator {
	private static final int[][] GRAD3 = {{1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0}, {1, 0, 1}, {-1, 0, 1}, {1, 0, -1},
			{-1, 0, -1}, {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}};
	private static final double F3 = 1.0 / 3.0;
	private static final double G3 = 1.0 / 6.0;
	private final int[] perm = new int[512];
	private final double offsetX;
	private final double offsetY;
	private final double offsetZ;

	/**
	 * This stub starts the table as 0 to 255 and draws three offsets. Bukkit fills it from
	 * rand.nextInt(256) before the shuffle and then draws a fourth offset. So the same seed gives
	 * other noise here than in Bukkit.
	 */
	public SimplexNoiseGenerator(Random rand) {
		offsetX = rand.nextDouble() * 256;
		offsetY = rand.nextDouble() * 256;
		offsetZ = rand.nextDouble() * 256;
		for (int i = 0; i < 256; i++) {
			perm[i] = i;
		}
		for (int i = 0; i < 256; i++) {
			int r = rand.nextInt(256 - i) + i;
			int old = perm[i];
			perm[i] = perm[r];
			perm[r] = old;
			perm[i + 256] = perm[i];
		}
	}

	private static double corner(int gi, double x, double y, double z) {
		double t = 0.6 - x * x - y * y - z * z;
		if (t < 0) {
			return 0;
		}
		t *= t;
		return t * t * (GRAD3[gi][0] * x + GRAD3[gi][1] * y + GRAD3[gi][2] * z);
	}

	@Override
	public double noise(double xin, double yin, double zin) {
		xin += offsetX;
		yin += offsetY;
		zin += offsetZ;
		double s = (xin + yin + zin) * F3;
		int i = (int) Math.floor(xin + s);
		int j = (int) Math.floor(yin + s);
		int k = (int) Math.floor(zin + s);
		double t = (i + j + k) * G3;
		double x0 = xin - (i - t);
		double y0 = yin - (j - t);
		double z0 = zin - (k - t);
		int i1, j1, k1, i2, j2, k2;
		if (x0 >= y0) {
			if (y0 >= z0) {
				i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
			} else if (x0 >= z0) {
				i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
			} else {
				i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
			}
		} else {
			if (y0 < z0) {
				i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
			} else if (x0 < z0) {
				i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
			} else {
				i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
			}
		}
		int ii = i & 255;
		int jj = j & 255;
		int kk = k & 255;
		double n = corner(perm[ii + perm[jj + perm[kk]]] % 12, x0, y0, z0);
		n += corner(perm[ii + i1 + perm[jj + j1 + perm[kk + k1]]] % 12, x0 - i1 + G3, y0 - j1 + G3, z0 - k1 + G3);
		n += corner(perm[ii + i2 + perm[jj + j2 + perm[kk + k2]]] % 12, x0 - i2 + 2 * G3, y0 - j2 + 2 * G3, z0 - k2 + 2 * G3);
		n += corner(perm[ii + 1 + perm[jj + 1 + perm[kk + 1]]] % 12, x0 - 1 + 3 * G3, y0 - 1 + 3 * G3, z0 - 1 + 3 * G3);
		return 32.0 * n;
	}
}
