/*
 * Checks the plug-in's start and stop on the shared server: the data files written at first start,
 * the network load message, the moon world and the version command, then a shutdown that saves
 * machines and writes one zip backup, followed by a restart on the same folder.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import com.solvatro.space.main.Main;

class LifecycleTest extends ServerTest {

	@Test
	void startThePlugin() {
		for (String file : new String[] { "config.yml", "lang.yml", "prices.yml", "recipes.yml", "worlds.yml" }) {
			assertTrue(dataFile(file).isFile(), file);
		}
		assertTrue(printed().contains("Loaded 0 energy networks successfully"), printed());
		assertNotNull(Bukkit.getWorld("moon"));
		assertTrue(run("space version").contains("1.0"));
	}

	@Test
	void shutDownAndSave() {
		// Enables the shutdown backup so the stop writes exactly one zip.
		Main.apiInstance.getConfig().set("Variables.Auto-Backup.On-Shutdown", true);
		server.stop();
		assertTrue(dataFile("machines.yml").isFile());
		File[] backups = dataFile("backups").listFiles();
		assertEquals(1, backups.length);
		assertTrue(backups[0].getName().endsWith(".zip"));

		// A second start reads the saved files back
		server = start(runFolder);
		assertTrue(Bukkit.getPluginManager().getPlugin("Space").isEnabled());
		assertTrue(printed().contains("Loaded 0 energy networks successfully"));
	}
}
