/*
 * Starts a separate server without Vault among its hosted plug-ins and checks that Space logs the
 * reason and disables itself.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.v1_20_R1.StandinServer;

class StartWithoutDependenciesTest {

	@Test
	void disablesItselfWithoutVault() throws Exception {
		// The hosts list leaves Vault out.
		System.setProperty("standin.hosts", "ProtocolLib,Interface4");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandinServer server = StandinServer.start(Files.createTempDirectory("space-run").toFile(), new PrintStream(out, true));
		assertTrue(out.toString().contains("Disabled as Vault is not installed!"), out.toString());
		assertFalse(Bukkit.getPluginManager().getPlugin("Space").isEnabled());
		server.stop();
	}
}
