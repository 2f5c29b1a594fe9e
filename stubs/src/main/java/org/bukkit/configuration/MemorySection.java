// Stand-in for the Bukkit API (org.bukkit.configuration.MemorySection), for building and running Space without a server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Paths are keys joined with '.'; a value missing here is looked up in the root's defaults.
public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final Configuration root;
	private final String fullPath;

	protected MemorySection() {
		// A subclass that is not a Configuration fails here with ClassCastException, where Bukkit
		// throws IllegalStateException.
		root = (Configuration) this;
		fullPath = "";
	}

	protected MemorySection(MemorySection parent, String path) {
		root = parent.root;
		fullPath = parent.fullPath.isEmpty() ? path : parent.fullPath + "." + path;
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof ConfigurationSection) {
				for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + key);
				}
			}
		}
		return keys;
	}

	@Override
	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		for (String key : getKeys(deep)) {
			values.put(key, get(key));
		}
		return values;
	}

	@Override
	public boolean contains(String path) {
		return get(path) != null;
	}

	@Override
	public boolean isConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection;
	}

	private Object getDefault(String path) {
		Configuration defaults = root.getDefaults();
		return defaults == null ? null : defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path);
	}

	@Override
	public Object get(String path) {
		return get(path, getDefault(path));
	}

	@Override
	public Object get(String path, Object def) {
		if (path.isEmpty()) {
			return this;
		}
		int dot = path.indexOf('.');
		if (dot < 0) {
			Object value = map.get(path);
			return value != null ? value : def;
		}
		Object child = map.get(path.substring(0, dot));
		return child instanceof ConfigurationSection ? ((ConfigurationSection) child).get(path.substring(dot + 1), def) : def;
	}

	@Override
	public void set(String path, Object value) {
		// An empty path is stored under the key "" here, unlike Bukkit, which rejects it with
		// IllegalArgumentException.
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null) {
				map.remove(path);
			} else {
				map.put(path, value);
			}
			return;
		}
		Object child = map.get(path.substring(0, dot));
		if (!(child instanceof ConfigurationSection)) {
			if (value == null) {
				return;
			}
			child = createSection(path.substring(0, dot));
		}
		((ConfigurationSection) child).set(path.substring(dot + 1), value);
	}

	@Override
	public ConfigurationSection createSection(String path) {
		// An empty path creates a section under the key "" here, whereas Bukkit throws
		// IllegalArgumentException.
		int dot = path.indexOf('.');
		if (dot < 0) {
			MemorySection section = new MemorySection(this, path);
			map.put(path, section);
			return section;
		}
		Object child = map.get(path.substring(0, dot));
		ConfigurationSection parent = child instanceof ConfigurationSection ? (ConfigurationSection) child : createSection(path.substring(0, dot));
		return parent.createSection(path.substring(dot + 1));
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path, null);
		if (value != null) {
			return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
		}
		return getDefault(path) instanceof ConfigurationSection ? createSection(path) : null;
	}

	public boolean isSet(String path) {
		return get(path, null) != null;
	}

	@Override
	public String getString(String path) {
		Object def = getDefault(path);
		return getString(path, def != null ? def.toString() : null);
	}

	@Override
	public String getString(String path, String def) {
		Object value = get(path, def);
		return value != null ? value.toString() : def;
	}

	@Override
	public int getInt(String path) {
		Object def = getDefault(path);
		return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
	}

	@Override
	public int getInt(String path, int def) {
		Object value = get(path, def);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	@Override
	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	@Override
	public boolean getBoolean(String path) {
		return getBoolean(path, Boolean.TRUE.equals(getDefault(path)));
	}

	@Override
	public boolean getBoolean(String path, boolean def) {
		Object value = get(path, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@Override
	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<>();
		List<?> list = getList(path);
		if (list != null) {
			for (Object o : list) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}
}
