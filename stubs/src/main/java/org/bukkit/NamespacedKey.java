// Stand-in for the Bukkit API (org.bukkit.NamespacedKey), for building and running Space without a server.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
	public static final String MINECRAFT = "minecraft";
	private final String namespace;
	private final String key;

	/**
	 * Stores namespace and key without any check, unlike Bukkit, which throws
	 * IllegalArgumentException for characters outside its allowed set.
	 */
	public NamespacedKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	public NamespacedKey(Plugin plugin, String key) {
		this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getKey() {
		return key;
	}

	public static NamespacedKey minecraft(String key) {
		return new NamespacedKey(MINECRAFT, key);
	}

	public static NamespacedKey fromString(String string) {
		int colon = string.indexOf(':');
		return colon < 0 ? minecraft(string) : new NamespacedKey(string.substring(0, colon), string.substring(colon + 1));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof NamespacedKey && namespace.equals(((NamespacedKey) obj).namespace) && key.equals(((NamespacedKey) obj).key);
	}

	@Override
	public int hashCode() {
		return 47 * (47 * 5 + namespace.hashCode()) + key.hashCode();
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
