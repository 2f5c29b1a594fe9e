// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration), for building and running Space without a server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

// Sections are written as YAML maps and serializable objects as maps with their "==" alias, as Bukkit does.
public class YamlConfiguration extends FileConfiguration {

	private final YamlConfigurationOptions options = new YamlConfigurationOptions(this);

	public YamlConfigurationOptions options() {
		return options;
	}

	@Override
	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		options.setWidth(Integer.MAX_VALUE);
		// Unlike Bukkit, which writes options().header() as comment lines ahead of the values,
		// this stub never writes the header.
		String dump = new Yaml(options).dump(plain(this));
		return dump.equals("{}\n") ? "" : dump;
	}

	private static Object plain(Object value) {
		if (value instanceof Object[]) {
			value = Arrays.asList((Object[]) value);
		}
		if (value instanceof Collection) {
			List<Object> list = new ArrayList<>();
			for (Object o : (Collection<?>) value) {
				list.add(plain(o));
			}
			return list;
		}
		Map<?, ?> source;
		Map<String, Object> result = new LinkedHashMap<>();
		if (value instanceof ConfigurationSection) {
			source = ((ConfigurationSection) value).getValues(false);
		} else if (value instanceof ConfigurationSerializable) {
			result.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(((ConfigurationSerializable) value).getClass()));
			source = ((ConfigurationSerializable) value).serialize();
		} else if (value instanceof Map) {
			source = (Map<?, ?>) value;
		} else {
			return value;
		}
		for (Map.Entry<?, ?> entry : source.entrySet()) {
			result.put(String.valueOf(entry.getKey()), plain(entry.getValue()));
		}
		return result;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		LoaderOptions options = new LoaderOptions();
		options.setCodePointLimit(Integer.MAX_VALUE);
		map.clear();
		try {
			// Comment lines at the top are not read into options().header() here, as Bukkit does
			// when loading.
			Object input = new Yaml(new SafeConstructor(options)).load(contents);
			if (input instanceof Map) {
				fill(this, (Map<?, ?>) input);
			} else if (input != null) {
				throw new InvalidConfigurationException("Top level is not a Map.");
			}
		} catch (YAMLException | IllegalArgumentException e) {
			throw new InvalidConfigurationException(e);
		}
	}

	private static void fill(ConfigurationSection section, Map<?, ?> input) {
		for (Map.Entry<?, ?> entry : input.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map && !((Map<?, ?>) entry.getValue()).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
				fill(section.createSection(key), (Map<?, ?>) entry.getValue());
			} else {
				section.set(key, restore(entry.getValue()));
			}
		}
	}

	private static Object restore(Object value) {
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object o : (List<?>) value) {
				list.add(restore(o));
			}
			return list;
		}
		if (value instanceof Map) {
			Map<String, Object> args = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				args.put(String.valueOf(entry.getKey()), restore(entry.getValue()));
			}
			return args.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(args) : args;
		}
		return value;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// a missing file gives an empty configuration
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, e);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException | InvalidConfigurationException e) {
			Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", e);
		}
		return config;
	}
}
