package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the plugin's data folder, held in memory. A missing file is first copied from the
 * bundled resource of the same name, if there is one. Changes made with set stay in memory until
 * save() writes them, and reloadFile() reads the file from disk again.
 */
public class ConfigFile extends YamlConfiguration {

	private final Main main;
	private final File file;

	private ConfigFile(Main main, String name) {
		this.main = main;
		this.file = new File(main.getDataFolder(), name);
		if (!file.exists() && main.getResource(name) != null) {
			main.saveResource(name, false);
		}
		reloadFile();
	}

	/**
	 * @return
	 * 			The cached file if it belongs to this plugin instance, or else the file read anew, so a
	 * 			plugin enabled again does not keep the last instance's data.
	 */
	static ConfigFile of(ConfigFile cached, Main main, String name) {
		return cached != null && cached.main == main ? cached : new ConfigFile(main, name);
	}

	public void save() {
		try {
			save(file);
		} catch (IOException e) {
			main.log("&cCould not save " + file.getName() + ": " + e.getMessage());
		}
	}

	public void reloadFile() {
		try {
			load(file);
		} catch (FileNotFoundException e) {
			// No file yet: the configuration stays empty until the first save
		} catch (IOException | InvalidConfigurationException e) {
			main.log("&cCould not read " + file.getName() + ": " + e.getMessage());
		}
	}
}
