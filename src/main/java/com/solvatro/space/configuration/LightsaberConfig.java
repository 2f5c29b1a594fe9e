package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The lightsaber kinds of lightsabers.yml (Lightsabers.<id> with its active and inactive forms).
 */
public class LightsaberConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public LightsaberConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "lightsabers.yml");
		return file;
	}
}
