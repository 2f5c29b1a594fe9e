/*
 * Starts a separate server with WorldGuard among the hosted plug-ins and checks that Space hooks
 * into it while loading, registers its three flags as state flags, and reports no flag as not
 * registered.
 */
package com.solvatro.space;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;

import standin.v1_20_R1.StandinServer;

class StartWithWorldGuardTest {

	@Test
	void registersWorldGuardFlagsWhileLoading() throws Exception {
		// The property chooses which plug-ins the server hosts, so it is set before start.
		System.setProperty("standin.hosts", "ProtocolLib,Interface4,Vault,WorldGuard");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandinServer server = StandinServer.start(Files.createTempDirectory("space-run").toFile(), new PrintStream(out, true));
		assertTrue(out.toString().contains("Hooked into WorldGuard"), out.toString());
		assertFalse(out.toString().contains("was not registered"), out.toString());
		for (String flag : new String[] { "space-oxygen", "space-radiation", "space-teleport" }) {
			assertTrue(WorldGuard.getInstance().getFlagRegistry().get(flag) instanceof StateFlag, flag);
		}
		server.stop();
	}
}
