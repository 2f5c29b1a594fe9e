// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.NameKey), for building and running Space without it.
package eu.endercentral.crazy_advancements;

import java.util.Objects;

public class NameKey {

	private final String namespace, key;

	public NameKey(String namespace, String key) {
		this.namespace = namespace;
		this.key = key;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NameKey && namespace.equals(((NameKey) other).namespace) && key.equals(((NameKey) other).key);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, key);
	}

	@Override
	public String toString() {
		return namespace + ":" + key;
	}
}
