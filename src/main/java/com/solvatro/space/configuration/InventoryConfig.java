package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The stored block inventories (Inventories.<location>) and Undying items of players who left (Undying-Inventories.<uuid>).
 */
public class InventoryConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public InventoryConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "inventorystorage.yml");
		return file;
	}
}
