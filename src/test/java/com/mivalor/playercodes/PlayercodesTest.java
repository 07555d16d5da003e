/*
 * Each test writes a script of session lines and checks the client's printed chat, draw and
 * glowing lines exactly, colour codes included. A run starts a new process, so only files in the
 * game directory outlive it; JUnit gives each test a fresh directory, and the restart test runs
 * twice in one. Coordinates print as the floored block, so 10.5 and -20.2 show as X10 and Z-21.
 */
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
	/** An overworld with the local player Steve at 0 64 0, facing +z. */
	private static final String WORLD = "world overworld\nme Steve 0 64 0";
	private static final String PCS = "§a§lPlayer§f§lCodes§f - ";

	@TempDir
	Path gameDir;

	private List<String> run(String... lines) throws Exception {
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", Path.of("target/classes").toAbsolutePath().toString(), "standin.StandInClient")
			.directory(gameDir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// The input is closed before any output is read; the client reads lines until end of
		// input, so an open stream would leave readAllBytes waiting.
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
		// Counts every printed help line, heading included, so adding a help entry changes it.
		assertEquals(14, out.size());
	}

	@Test
	void playerLookupTriesTheServerThenTheWorld() throws Exception {
		// The server branch prints the stored spelling, the world branch the typed one.
		assertEquals(List.of("(Steve) - (X0) (Y64) (Z0) (Nether)", "(alex) - (X10) (Y64) (Z-21) (Nether)",
				"Player not found: Nobody"),
			run("world nether", "me Steve 0 64 0", "player Alex 10.5 64 -20.2", "/pcs steve", "/pcs alex", "/pcs Nobody"));
	}

	@Test
	void nearListsPlayersWithinFiftyBlocksAndATabListOnlyPlayerIsElsewhere() throws Exception {
		// Alex at exactly 50 blocks is listed and Zed at 50.5 is not, so the limit includes 50;
		// Notch is only in the tab list.
		assertEquals(List.of(PCS + "Players near Steve:", "§6- Alex", PCS + "Notch is in another world (Unknown)."),
			run(WORLD, "player Alex 0 64 50", "player Zed 0 64 -50.5", "online Notch", "/pcs Steve near", "/pcs Notch near"));
	}

	@Test
	void nearmeListsPlayersNearTheLocalPlayer() throws Exception {
		assertEquals(List.of(PCS + "Players near you:", "§6- Alex"),
			run(WORLD, "player Alex 30 64 0", "player Zed 100 64 0", "/pcs nearme"));
	}

	@Test
	void offlineReportsTheLastCachedPosition() throws Exception {
		// Nothing is cached until '/pcs Alex' finds him; the cached position still answers after
		// the world is unloaded.
		assertEquals(List.of("No code found for player: Alex", "(Alex) - (X3) (Y70) (Z4) (Overworld)",
				"(Alex) - (X3) (Y70) (Z4) (Overworld)"),
			run(WORLD, "player Alex 3 70 4", "/pcs offline Alex", "/pcs Alex", "world none", "/pcs offline Alex"));
	}

	@Test
	void deathReportsWhereTheTickHandlerSawThePlayerDie() throws Exception {
		// The death is recorded on the tick after 'die', not by 'die' itself.
		assertEquals(List.of("No death location recorded for Alex", "(Alex) - (X3) (Y70) (Z4) (Overworld)"),
			run(WORLD, "player Alex 3 70 4", "/pcs death Alex", "die Alex", "tick", "/pcs death Alex"));
	}

	@Test
	void liveMakesTheHudFollowThatPlayer() throws Exception {
		List<String> out = run(WORLD, "player Alex 0 64 5", "player Bob 40 64 0", "/pcs live Bob", "frame",
			"player Bob 41 64 0", "frame");
		// After the live reply each frame follows Bob; x=82 centres 26 characters of 6 pixels:
		// (320 - 156) / 2.
		assertEquals(List.of("(Bob) - (X40) (Y64) (Z0)", "draw 82 180 §a(Bob) §f(X40) (Y64) (Z0)",
			"draw 82 180 §a(Bob) §f(X41) (Y64) (Z0)"), out);
	}

	@Test
	void offStopsCommandsDeathsAndTheHudUntilOn() throws Exception {
		assertEquals(List.of("&aPlayerCodes Locater - Disabled", "§cMod is disabled. Do /pcs on", "&aPlayerCodes - Enabled",
				"No death location recorded for Alex", "(Alex) - (X3) (Y70) (Z4) (Overworld)"),
			run(WORLD, "player Alex 3 70 4", "/pcs off", "/pcs Alex", "die Alex", "tick", "frame", "/pcs on",
				"/pcs death Alex", "/pcs Alex"));
	}

	@Test
	void locaterOffLeavesTheFrameEmpty() throws Exception {
		assertEquals(List.of("&aPlayerCodes Locater - Disabled"), run(WORLD, "player Alex 0 64 5", "/pcs locater off", "frame"));
	}

	@Test
	void hudLineIsDrawnAtTheStoredLocatorPositionAfterARestart() throws Exception {
		String line = "§a(Alex) §f(X0) (Y64) (Z5) ↑";
		List<String> first = run(WORLD, "player Alex 0 64 5", "/pcs locater pos 10 20", "frame");
		assertEquals("draw 10 20 " + line, first.get(1));

		// A new process, yet it draws at 10 20, so the position was stored in the game directory.
		List<String> second = run(WORLD, "player Alex 0 64 5", "frame", "/pcs locater reset", "frame");
		assertEquals("draw 10 20 " + line, second.get(0));
		// After reset the line is centred: 28 characters make 168 pixels, so x = (320 - 168) / 2 =
		// 76.
		assertEquals("draw " + (320 - 6 * line.length()) / 2 + " 180 " + line, second.get(2));
	}

	@Test
	void locaterPosRefusesBadValuesAndResetRestoresTheDefault() throws Exception {
		String unset = PCS + "Locator position: x=-1, y=-1";
		// 10001 is one past the bound, and get reports -1, -1 when no position is stored.
		assertEquals(List.of("Integer must be from -1 to 10000, found 10001", "Expected an integer, found 'x'", unset,
				PCS + "Locator position set to (5, 6)", PCS + "Locator position reset to default", unset),
			run("/pcs locater pos 10001 5", "/pcs locater pos x 5", "/pcs locater get", "/pcs locater pos 5 6",
				"/pcs locater reset", "/pcs locater get"));
	}

	@Test
	void hudShowsTheNearestPlayerWithADirectionArrow() throws Exception {
		// Facing +z, a player at +x stands to the left.
		List<String> out = run(WORLD, "player Bob 0 64 -30", "player Alex 10 64 0", "frame");
		// Alex at 10 blocks beats Bob at 30; x=73 centres 29 characters: (320 - 174) / 2.
		assertEquals(List.of("draw 73 180 §a(Alex) §f(X10) (Y64) (Z0) ←"), out);
	}

	@Test
	void glowOnMakesThePlayerGlowAfterATickAndOffStopsIt() throws Exception {
		List<String> out = run(WORLD, "player Alex 0 64 5", "/pcs Alex glow on", "tick", "frame", "/pcs Alex glow off",
			"tick", "frame");
		assertEquals("glowing Alex", out.get(2));
		assertEquals(PCS + "Glow disabled for Alex", out.get(3));
		assertEquals(5, out.size());
	}

	@Test
	void nameSuggestionsComeFromTheTabListAndTheCache() throws Exception {
		// Suggestions list the tab list in order, Steve, Alex and Notch, then the cached Alex
		// again; duplicates are kept.
		assertEquals(List.of("(Alex) - (X0) (Y64) (Z5) (Overworld)", "Steve Alex Notch Alex"),
			run(WORLD, "player Alex 0 64 5", "online Notch", "/pcs Alex", "tab /pcs offline "));
	}

	@Test
	void aLiteralWordIsTakenBeforeThePlayerArgument() throws Exception {
		// A player named 'on' doesn't take the word, because literals are matched before
		// arguments.
		assertEquals(List.of("&aPlayerCodes - Enabled"), run(WORLD, "player on 1 64 1", "/pcs on"));
	}

	@Test
	void playerCommandsNeedAWorld() throws Exception {
		// No world line is sent, so none is loaded.
		assertEquals(List.of("§cYou must be in a world to use this command."), run("/pcs Alex"));
	}
}
