// Stand-in for the Bukkit API (org.bukkit.Color), for building and running Space without a server.
package org.bukkit;

public final class Color {
	public static final Color RED = fromRGB(0xFF0000);
	private final int red;
	private final int green;
	private final int blue;

	private Color(int red, int green, int blue) {
		if ((red | green | blue) >> 8 != 0) {
			throw new IllegalArgumentException("Colour component out of range: " + red + "," + green + "," + blue);
		}
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public static Color fromRGB(int red, int green, int blue) {
		return new Color(red, green, blue);
	}

	public static Color fromRGB(int rgb) {
		if (rgb >> 24 != 0) {
			throw new IllegalArgumentException("Extraneous data in: " + rgb);
		}
		return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
	}

	public int asRGB() {
		return red << 16 | green << 8 | blue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).asRGB() == asRGB();
	}

	@Override
	public int hashCode() {
		return asRGB() ^ Color.class.hashCode();
	}

	@Override
	public String toString() {
		return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]";
	}
}
