// Stand-in for the Bukkit API (org.bukkit.Particle), for building and running Space without a server.
package org.bukkit;

public enum Particle {
	SMOKE_NORMAL, SMOKE_LARGE, CLOUD, REDSTONE, ENCHANTMENT_TABLE, FLAME, CAMPFIRE_COSY_SMOKE, CAMPFIRE_SIGNAL_SMOKE, VIBRATION;

	public static class DustOptions {
		private final Color color;
		private final float size;

		public DustOptions(Color color, float size) {
			this.color = color;
			this.size = size;
		}

		public Color getColor() {
			return color;
		}

		public float getSize() {
			return size;
		}
	}
}
