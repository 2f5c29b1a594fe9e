/*
 * Checks, on a running test server, that the plugin reads its language, price and recipe data
 * files, and that a restart after config.yml is edited keeps the changed value while putting a
 * deleted key back.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Prices;
import com.solvatro.space.configuration.Recipes;
import com.solvatro.space.main.Main;

class ConfigurationTest extends ServerTest {

	@Test
	void textsPricesAndRecipesAreReadFromTheDataFiles() {
		assertEquals("You need the permission %permission%.", Lang.getFile(Main.apiInstance).getString("Messages.No-Permissions"));
		assertEquals(1000, Prices.getFile(Main.apiInstance).getInt("Space-Station-Cost"));
		assertTrue(Recipes.getFile(Main.apiInstance).getBoolean("Recipes.baguette.enabled"));
	}

	@Test
	void updatingKeepsTheOwnersValuesAndAddsMissingKeys() throws Exception {
		server.stop();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		config.set("Variables.Command-Signs.Enabled", false);
		// Setting a path to null removes the key, so the next start has to restore it.
		config.set("Variables.Cooldowns.Thrust", null);
		config.save(dataFile("config.yml"));

		// The server restarts from the same run folder, so it reads the edited file.
		server = start(runFolder);
		config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
		assertFalse(config.getBoolean("Variables.Command-Signs.Enabled"));
		// The restored key gets 3 back.
		assertEquals(3, config.getInt("Variables.Cooldowns.Thrust"));
		// The loaded config keeps the changed value too, not just the file on disk.
		assertFalse(Main.apiInstance.getConfig().getBoolean("Variables.Command-Signs.Enabled"));
	}
}
