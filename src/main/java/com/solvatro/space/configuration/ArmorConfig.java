package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The Suit Fabricator's requirements of armor.yml (Requirements.<piece>: "item!amount" entries).
 */
public class ArmorConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public ArmorConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "armor.yml");
		return file;
	}
}
