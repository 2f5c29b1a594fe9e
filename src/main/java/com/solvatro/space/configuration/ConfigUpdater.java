package com.solvatro.space.configuration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Brings a data file up to date with the plugin's bundled copy of it. Every key the bundled copy
 * has and the file lacks is added with its default value, every value the owner set is kept, keys
 * the bundled copy does not know stay too, and an ignored section is left as the owner has it. The
 * result is laid out in the bundled copy's order. A file that lacks nothing is not written.
 */
public class ConfigUpdater {

	public static void update(JavaPlugin plugin, String resourceName, File toUpdate, List<String> ignoredSections) throws IOException {
		InputStream resource = plugin.getResource(resourceName);
		if (resource == null) {
			throw new FileNotFoundException("The plugin has no bundled " + resourceName);
		}
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
		YamlConfiguration current = YamlConfiguration.loadConfiguration(toUpdate);
		YamlConfiguration updated = new YamlConfiguration();
		if (merge(updated, "", defaults, current, ignoredSections) || !toUpdate.exists()) {
			updated.save(toUpdate);
		}
	}

	// Fills updated under prefix; true if a default key was missing from current
	private static boolean merge(YamlConfiguration updated, String prefix, ConfigurationSection defaults, ConfigurationSection current, List<String> ignoredSections) {
		boolean added = false;
		for (String key : defaults.getKeys(false)) {
			String path = prefix + key;
			Object value = defaults.get(key);
			Object own = current == null ? null : current.get(key);
			if (value instanceof ConfigurationSection && !ignoredSections.contains(path) && (own == null || own instanceof ConfigurationSection)) {
				added |= merge(updated, path + ".", (ConfigurationSection) value, (ConfigurationSection) own, ignoredSections);
			} else {
				updated.set(path, own != null ? own : value);
				added |= own == null;
			}
		}
		if (current != null) {
			for (String key : current.getKeys(false)) {
				if (!defaults.contains(key)) {
					updated.set(prefix + key, current.get(key));
				}
			}
		}
		return added;
	}
}
