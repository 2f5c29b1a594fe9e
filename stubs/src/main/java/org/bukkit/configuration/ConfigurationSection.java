// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection), for building and running Space without a server.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares only part of Bukkit's ConfigurationSection, which also has getDouble with a default,
 * getLong and more.
 */
public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	Map<String, Object> getValues(boolean deep);

	boolean contains(String path);

	boolean isConfigurationSection(String path);

	Object get(String path);

	Object get(String path, Object def);

	void set(String path, Object value);

	ConfigurationSection createSection(String path);

	ConfigurationSection getConfigurationSection(String path);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	int getInt(String path, int def);

	double getDouble(String path);

	boolean getBoolean(String path);

	boolean getBoolean(String path, boolean def);

	List<?> getList(String path);

	List<String> getStringList(String path);
}
