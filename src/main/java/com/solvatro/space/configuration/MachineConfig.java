package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The saved energy networks of machines.yml (Size and Networks.<n>), written by NetworkManager.saveNetworks.
 */
public class MachineConfig {

	private static ConfigFile file;

	// Built once when the plugin is enabled, which reads the file (copying the bundled one if it is missing)
	public MachineConfig(Main main) {
		getFile(main);
	}

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "machines.yml");
		return file;
	}
}
