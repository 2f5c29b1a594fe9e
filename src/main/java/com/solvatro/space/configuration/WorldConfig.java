package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The planets of worlds.yml (Worlds.<world>.<setting>), which the World Manager GUI changes and saves.
 */
public class WorldConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public WorldConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "worlds.yml");
		return file;
	}
}
