package com.solvatro.space.configuration;

import com.solvatro.space.main.Main;

/**
 * The recipes of recipes.yml (Recipes.<id>: 1..9, amount, shapeless, enabled), read on first use and kept in memory.
 */
public class Recipes {

	private static ConfigFile file;

	public static ConfigFile getFile(Main main) {
		file = ConfigFile.of(file, main, "recipes.yml");
		return file;
	}
}
