// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile), for building and running Space without a server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final Map<String, Object> map;

	public PluginDescriptionFile(InputStream stream) {
		this.map = new Yaml().load(stream);
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		this.map = new LinkedHashMap<>(Map.of("name", pluginName, "version", pluginVersion, "main", mainClass));
	}

	public String getName() {
		// A missing key yields the text "null"; Bukkit instead rejects a description lacking name,
		// version or main.
		return String.valueOf(map.get("name"));
	}

	public String getVersion() {
		return String.valueOf(map.get("version"));
	}

	public String getMain() {
		return String.valueOf(map.get("main"));
	}

	public String getFullName() {
		return getName() + " v" + getVersion();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		Object commands = map.get("commands");
		return commands == null ? Map.of() : (Map<String, Map<String, Object>>) commands;
	}
}
