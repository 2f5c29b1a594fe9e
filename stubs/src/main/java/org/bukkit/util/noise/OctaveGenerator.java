// Stand-in for the Bukkit API (org.bukkit.util.noise.OctaveGenerator), for building and running Space without a server.
package org.bukkit.util.noise;

public abstract class OctaveGenerator {
	protected final NoiseGenerator[] octaves;
	protected double xScale = 1;
	protected double yScale = 1;
	protected double zScale = 1;

	protected OctaveGenerator(NoiseGenerator[] octaves) {
		this.octaves = octaves;
	}

	public void setScale(double scale) {
		xScale = scale;
		yScale = scale;
		zScale = scale;
	}

	public double noise(double x, double y, double frequency, double amplitude) {
		return noise(x, y, 0, frequency, amplitude, false);
	}

	public double noise(double x, double y, double z, double frequency, double amplitude, boolean normalized) {
		double result = 0;
		double amp = 1;
		double freq = 1;
		double max = 0;
		x *= xScale;
		y *= yScale;
		z *= zScale;
		for (NoiseGenerator octave : octaves) {
			result += octave.noise(x * freq, y * freq, z * freq) * amp;
			max += amp;
			freq *= frequency;
			amp *= amplitude;
		}
		return normalized ? result / max : result;
	}
}
