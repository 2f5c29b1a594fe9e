// Stand-in implementation of org.bukkit.persistence.PersistentDataContainer (values kept in memory), for running Space without a server.
package standin.v1_20_R1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandinPersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext {
	private final Map<NamespacedKey, Object> values = new HashMap<>();

	@Override
	public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
		values.put(key, type.toPrimitive(value, this));
	}

	@Override
	public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) {
		return type.getPrimitiveType().isInstance(values.get(key));
	}

	@Override
	public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
		Object value = values.get(key);
		if (value == null) {
			return null;
		}
		if (!type.getPrimitiveType().isInstance(value)) {
			throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
		}
		return type.fromPrimitive(type.getPrimitiveType().cast(value), this);
	}

	@Override
	public <T, Z> Z getOrDefault(NamespacedKey key, PersistentDataType<T, Z> type, Z defaultValue) {
		Z z = get(key, type);
		return z != null ? z : defaultValue;
	}

	@Override
	public Set<NamespacedKey> getKeys() {
		return new HashSet<>(values.keySet());
	}

	@Override
	public void remove(NamespacedKey key) {
		values.remove(key);
	}

	@Override
	public boolean isEmpty() {
		return values.isEmpty();
	}

	public StandinPersistentDataContainer copy() {
		StandinPersistentDataContainer copy = new StandinPersistentDataContainer();
		for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) {
			copy.values.put(e.getKey(), e.getValue() instanceof StandinPersistentDataContainer ? ((StandinPersistentDataContainer) e.getValue()).copy() : e.getValue());
		}
		return copy;
	}

	// Typed numbers are written as tagged strings ("1b", "2.5d", "3L") so that a reload gives back the same types.
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Map.Entry<NamespacedKey, Object> e : values.entrySet()) {
			Object v = e.getValue();
			// Only bytes, doubles and longs get a tag here; shorts, floats, ints and strings are
			// written bare, so a reload gives them back as the YAML reader types them, and a
			// string such as "5b" comes back as a byte, unlike a server's saved tags, which keep
			// every type.
			map.put(e.getKey().toString(), v instanceof Byte ? v + "b" : v instanceof Double ? v + "d" : v instanceof Long ? v + "L"
					: v instanceof StandinPersistentDataContainer ? ((StandinPersistentDataContainer) v).serialize() : v);
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public void load(Map<String, Object> map) {
		for (Map.Entry<String, Object> e : map.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String) {
				String s = (String) v;
				if (s.matches("-?\\d+b")) {
					v = Byte.valueOf(s.substring(0, s.length() - 1));
				} else if (s.matches("-?\\d+L")) {
					v = Long.valueOf(s.substring(0, s.length() - 1));
				} else if (s.matches("-?[0-9.E-]+d")) {
					v = Double.valueOf(s.substring(0, s.length() - 1));
				}
			} else if (v instanceof Map) {
				StandinPersistentDataContainer inner = new StandinPersistentDataContainer();
				inner.load((Map<String, Object>) v);
				v = inner;
			}
			values.put(NamespacedKey.fromString(e.getKey()), v);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandinPersistentDataContainer && values.equals(((StandinPersistentDataContainer) o).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}
}
