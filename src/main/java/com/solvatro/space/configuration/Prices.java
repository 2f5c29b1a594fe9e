package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The prices of prices.yml (space station, modules), read on first use and kept in memory.
 */
public class Prices {

	private static ConfigFile file;

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "prices.yml");
		return file;
	}
}
