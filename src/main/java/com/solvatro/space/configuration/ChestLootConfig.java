package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The loot of generated structures, from loottable.yml (Loot.<structure>.items and luck).
 */
public class ChestLootConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public ChestLootConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "loottable.yml");
		return file;
	}
}
