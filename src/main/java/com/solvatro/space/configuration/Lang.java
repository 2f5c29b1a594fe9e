package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The texts of lang.yml, read on first use and kept in memory. /space reload re-reads them with reloadFile().
 */
public class Lang {

	private static ConfigFile file;

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "lang.yml");
		return file;
	}
}
