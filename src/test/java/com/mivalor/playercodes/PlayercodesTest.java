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
}
