// Stand-in for the Bukkit API (org.bukkit.GameRule), for building and running Space without a server.
package org.bukkit;

public final class GameRule<T> {
	public static final GameRule<Boolean> KEEP_INVENTORY = new GameRule<>("keepInventory", Boolean.class);
	private final String name;
	private final Class<T> type;

	private GameRule(String name, Class<T> type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Class<T> getType() {
		return type;
	}
}
