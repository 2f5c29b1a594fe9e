// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions), for building and running Space without a server.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class YamlConfigurationOptions {
	private final YamlConfiguration configuration;
	private String header;

	YamlConfigurationOptions(YamlConfiguration configuration) {
		this.configuration = configuration;
	}

	public String header() {
		return header;
	}

	public YamlConfigurationOptions header(String value) {
		header = value;
		return this;
	}

	// With true the defaults count as set values, and are saved with the configuration.
	public YamlConfigurationOptions copyDefaults(boolean value) {
		if (value && configuration.getDefaults() != null) {
			for (Map.Entry<String, Object> entry : configuration.getDefaults().getValues(true).entrySet()) {
				if (!(entry.getValue() instanceof ConfigurationSection) && !configuration.isSet(entry.getKey())) {
					configuration.set(entry.getKey(), entry.getValue());
				}
			}
		}
		return this;
	}
}
