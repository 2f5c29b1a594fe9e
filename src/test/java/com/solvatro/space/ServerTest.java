package com.solvatro.space;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.v1_20_R1.StandinServer;

// Starts the stand-in server with Space in a fresh run folder, as the README's start does, once per test class
public abstract class ServerTest {

	protected static StandinServer server;
	protected static File runFolder;
	private static ByteArrayOutputStream out;

	@BeforeAll
	static void startServer() throws Exception {
		runFolder = Files.createTempDirectory("space-run").toFile();
		server = start(runFolder);
	}

	protected static StandinServer start(File folder) {
		out = new ByteArrayOutputStream();
		return StandinServer.start(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterAll
	static void stopServer() {
		server.stop();
	}

	// Runs console lines and returns what the console printed meanwhile
	protected static String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(out.toByteArray(), from, out.size() - from, StandardCharsets.UTF_8);
	}

	protected static String printed() {
		return out.toString(StandardCharsets.UTF_8);
	}

	protected static Player player(String name) {
		return server.join(name);
	}

	protected static File dataFile(String name) {
		return new File(runFolder, "plugins/Space/" + name);
	}
}
