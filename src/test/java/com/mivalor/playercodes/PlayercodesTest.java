package com.mivalor.playercodes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the mod as the game does: the stand-in client is started as the README starts it, in a
 * fresh game directory, and fed the lines of a session; the test reads what it prints.
 */
class PlayercodesTest {
	@TempDir
	Path gameDir;

	private List<String> run(String... lines) throws Exception {
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", Path.of("target/classes").toAbsolutePath().toString(), "standin.StandInClient")
			.directory(gameDir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try (OutputStream in = client.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes(UTF_8));
		}
		List<String> out = new String(client.getInputStream().readAllBytes(), UTF_8).lines().toList();
		client.waitFor();
		return out;
	}

	@Test
	void startAnswersPcsWithHelp() throws Exception {
		List<String> out = run("/pcs");
		assertEquals("§6=== Player Codes Help ===", out.get(0));
		assertEquals(14, out.size());
	}

	@Test
	void hudLineIsDrawnAtTheStoredLocatorPositionAfterARestart() throws Exception {
		String[] world = {"world overworld", "me Steve 0 64 0", "player Alex 0 64 5"};
		String line = "§a(Alex) §f(X0) (Y64) (Z5) ↑";
		List<String> first = run(world[0], world[1], world[2], "/pcs locater pos 10 20", "frame");
		assertEquals("draw 10 20 " + line, first.get(1));

		List<String> second = run(world[0], world[1], world[2], "frame", "/pcs locater reset", "frame");
		assertEquals("draw 10 20 " + line, second.get(0));
		assertEquals("draw " + (320 - 6 * line.length()) / 2 + " 180 " + line, second.get(2));
	}

	@Test
	void glowOnMakesThePlayerGlowAfterATickAndOffStopsIt() throws Exception {
		List<String> out = run("world overworld", "me Steve 0 64 0", "player Alex 0 64 5",
			"/pcs Alex glow on", "tick", "frame", "/pcs Alex glow off", "tick", "frame");
		assertEquals("glowing Alex", out.get(2));
		assertEquals("§a§lPlayer§f§lCodes§f - Glow disabled for Alex", out.get(3));
		assertEquals(5, out.size());
	}
}
