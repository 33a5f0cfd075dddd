package com.example.radar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each run starts the stand-in client, which loads the mod through fabric.mod.json, and types
 * commands into it. The GUI is 640 x 360: the default radar is centred at 548, 92, and settings
 * row r sits at y = 106 + 28 r.
 */
class PlayerRadarTest {
	private static final Path CONFIG = Path.of("config", "playerradar.json");
	/**
	 * The key mapping only counts the press; the tick is what lets end-of-tick handlers see it.
	 */
	private static final String OPEN = "key R\ntick";
	private static final String RADAR = "layer playerradar:player_radar";
	private static final String CHAT = "layer minecraft:chat";

	@BeforeEach
	void removeConfig() throws Exception {
		// Every test starts with no config file; runs inside one test still see each other's
		// saves.
		Files.deleteIfExists(CONFIG);
	}

	// Jobs

	@Test
	void radarIsDrawnBeforeChatWithMarkersWhereTheViewPutsThem() throws Exception {
		write("{\"corner\": \"TOP_LEFT\", \"radarSize\": 100, \"showCoords\": false}");

		// Facing north: Ahead is north, East on the right hand; 0.25 px a block at this size.
		List<String> frame = run("join 0 64 0 180", "player Ahead 0 64 -40", "player East 40 64 0",
			"player Ghost 0 64 -20 spectator", "player Hidden 20 64 0 invisible", "player Far 129 64 0", "frame");

		// Only Ahead and East get markers, each drawn as a black 8 px box, a red 6 px body and a
		// white top row. With the centre at 62, 62, forty blocks move Ahead to 62, 52 and East to
		// 72, 62. Ghost, Hidden and Far (129 blocks, past the 128 of the edge test) draw nothing.
		assertEquals(List.of(RADAR,
			"blit playerradar:textures/gui/radar.png 12 12 100 100",
			"blit playerradar:textures/gui/radar_arrow.png 50 50 24 24",
			"fill 58 48 66 56 #CC000000", "fill 59 49 65 55 #FFFF5555", "fill 59 49 65 50 #FFFFFFFF",
			"fill 68 58 76 66 #CC000000", "fill 69 59 75 65 #FFFF5555", "fill 69 59 75 60 #FFFFFFFF",
			CHAT), frame);
	}

	@Test
	void coordinatesAreFlooredAndPlacedByPositionScaleAndOffsets() throws Exception {
		write("{\"coordsPosition\": \"RIGHT\", \"coordsScale\": 2.0, \"coordsOffsetX\": 3, \"coordsOffsetY\": -4}");
		// Flooring turns 10.7 into 10 and -3.2 into -4, not -3; the scale shows as x2.0 and the
		// position already includes the offsets.
		assertTrue(run("join 10.7 64 -3.2 0", "frame").contains("text \"10, 64, -4\" 639 79 x2.0 #FFFFFFFF"));

		write("{\"showCoords\": false}");
		// With coordinates off, the frame has no text line at all.
		assertTrue(run("join 0 64 0 0", "frame").stream().noneMatch(line -> line.startsWith("text")));
	}

	@Test
	void hTurnsTheRadarOffAndSavesIt() throws Exception {
		// The radar layer is still listed but draws nothing after H and a tick.
		assertEquals(List.of(RADAR, CHAT), run("join 0 64 0 0", "key H", "tick", "frame"));
		assertFalse(saved().get("enabled").getAsBoolean());
	}

	@Test
	void rOpensTheSettingsAndDoneReturnsToThePreviousScreen() throws Exception {
		// Done sits at 400, 325; the final frame has no screen line, so nothing is open again.
		List<String> lines = run(OPEN, "frame", "click 400 325", "frame");

		assertTrue(lines.contains("screen Player Radar Settings"));
		assertEquals(List.of(RADAR, CHAT), lines.subList(lines.size() - 2, lines.size()));
	}

	@Test
	void aRowClickChangesSavesAndShowsItsSetting() throws Exception {
		// right(0) toggles Radar, right(1) steps Round to Square, and left(5) lowers the scale
		// from 1.0 to 0.9.
		List<String> frame = run(OPEN, right(0), right(1), left(5), "frame");

		// The toggle row is one 336 px button, while other rows show their value in the 144 px
		// inactive box that shown() builds.
		assertTrue(frame.contains("button \"Radar: OFF\" 146 106 336 20 active"));
		assertTrue(frame.contains(shown("Square", 1)));
		assertTrue(frame.contains(shown("0.9x", 5)));
		assertFalse(saved().get("enabled").getAsBoolean());
		assertEquals("SQUARE", saved().get("radarType").getAsString());
		assertEquals(0.9, saved().get("coordsScale").getAsDouble());
	}

	@Test
	void scrollingShowsTheRowsBelowAndStopsAtTheLast() throws Exception {
		// Eight steps are enough to reach the end, where Padding is the bottom row at 106 + 28 * 5
		// = 246.
		List<String> frame = run(OPEN, String.join("\n", Collections.nCopies(8, "scroll 300 200 -1")), "frame");

		assertTrue(frame.contains("button \"Coords Offset Y\" 146 106 128 20 inactive"));
		assertTrue(frame.contains("button \"Padding\" 146 246 128 20 inactive"));
	}

	@Test
	void restoreDefaultsPutsEverySettingBack() throws Exception {
		write("{\"enabled\": false, \"corner\": \"TOP_LEFT\", \"coordsScale\": 3.0, \"radarSize\": 200, \"padding\": 0}");
		// Restore Defaults is the button at 150, 325.
		List<String> frame = run(OPEN, "click 150 325", "frame");

		assertTrue(frame.contains("button \"Radar: ON\" 146 106 336 20 active"));
		assertTrue(frame.contains(shown("Top Right", 2)));
		assertTrue(frame.contains(shown("1.0x", 5)));
		// The saved file must equal the Gson tree of RadarConfig.defaults(), field for field.
		assertEquals(defaults(), saved());
	}

	@Test
	void aMissingConfigIsCreatedWithDefaultsAndASavedOneIsLoadedBack() throws Exception {
		// With no commands the run only starts the client and the mod, and that is enough to write
		// the missing file.
		run();
		assertEquals(defaults(), saved());

		// This run saves SQUARE, and the next run loads it, so it draws the square texture.
		run(OPEN, right(1));
		assertTrue(run("join 0 64 0 0", "frame").contains("blit playerradar:textures/gui/radar_square.png 468 12 160 160"));
	}

	// Rules the jobs rest on

	@Test
	void aMarkerAtTheRangeEdgeStaysInsideEveryFace() throws Exception {
		String[] commands = {"join 0 64 0 0", "player Edge 0 64 128", "frame"};
		// 128 blocks ahead puts the marker at 548, 30, which is 62 px above the centre at 92 for
		// both faces.
		String marker = "fill 545 27 551 33 #FFFF5555";

		assertTrue(run(commands).contains(marker));
		write("{\"radarType\": \"SQUARE\"}");
		assertTrue(run(commands).contains(marker));
	}

	@Test
	void aMarkerClosesPartOfTheGapEachFrameAndIsForgottenAfter40UnseenFrames() throws Exception {
		// Seen 64 blocks ahead (y 61), then out of range, then at the centre (y 92).
		assertEquals("fill 545 69 551 75 #FFFF5555", lastMarker(unseenFor(40)));
		// After 40 unseen frames the remembered marker at y 61 moves only part way, to 72; after
		// 41 it is forgotten and appears at the centre, 92.
		assertEquals("fill 545 89 551 95 #FFFF5555", lastMarker(unseenFor(41)));
	}

	@Test
	void enumRowsWrapBothWaysAndNumberRowsStopAtTheirLimits() throws Exception {
		write("{\"coordsScale\": 4.0}");
		// left(1) wraps Round back to Decagon, and right(5) at 4.0 stays at 4.0x.
		List<String> frame = run(OPEN, left(1), left(4), left(4), right(5), "frame");

		assertTrue(frame.contains(shown("Decagon", 1)));
		assertTrue(frame.contains(shown("Center", 4)));
		assertTrue(frame.contains(shown("4.0x", 5)));

		// The saves from the previous run load here, so right wraps Decagon to Round and Center to
		// Top.
		frame = run(OPEN, right(1), right(4), "frame");
		assertTrue(frame.contains(shown("Round", 1)));
		assertTrue(frame.contains(shown("Top", 4)));
	}

	@Test
	void emptyMalformedAndOutOfRangeConfigFiles() throws Exception {
		write("");
		// An empty file still gives the default round radar, 160 px at 468, 12.
		assertTrue(run("join 0 64 0 0", "frame").contains("blit playerradar:textures/gui/radar.png 468 12 160 160"));

		write("{\"radarSize\": }");
		// After a parse error the defaults are used and written back over the file.
		run();
		assertEquals(defaults(), saved());

		// An unknown type and a null position fall back field by field: a round face, with
		// coordinates below the radar at y 178.
		write("{\"radarType\": \"HEXAGON\", \"coordsPosition\": null}");
		assertTrue(run("join 0 64 0 0", "frame").containsAll(List.of("blit playerradar:textures/gui/radar.png 468 12 160 160",
			"text \"0, 64, 0\" 524 178 x1.0 #FFFFFFFF")));

		// 9999 is clamped to 320 px, still 12 px from the top right: 640 - 12 - 320 = 308.
		write("{\"radarSize\": 9999}");
		assertTrue(run("join 0 64 0 0", "frame").contains("blit playerradar:textures/gui/radar.png 308 12 320 320"));
	}

	private static List<String> run(String... commands) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Main.run returns once the commands run out, so the captured output is complete.
		Main.run(new BufferedReader(new StringReader(String.join("\n", commands))), new PrintStream(output, true, StandardCharsets.UTF_8));
		return output.toString(StandardCharsets.UTF_8).lines().toList();
	}

	private static List<String> unseenFor(int frames) throws Exception {
		// P is seen 64 blocks ahead, then moved out of range for the given frames, then placed at
		// the player's own spot.
		return run("join 0 64 0 0", "player P 0 64 64", "frame", "player P 0 64 1000",
			String.join("\n", Collections.nCopies(frames, "frame")), "player P 0 64 0", "frame");
	}

	private static String lastMarker(List<String> lines) {
		// The reduce keeps the last red body fill, which is the one from the final frame.
		return lines.stream().filter(line -> line.endsWith("#FFFF5555")).reduce((first, second) -> second).orElseThrow();
	}

	private static String left(int row) {
		// x 290 is left of the value box at 308, and 470 is right of its end at 452; the +4 lands
		// inside the 20 px row.
		return "click 290 " + (110 + 28 * row);
	}

	private static String right(int row) {
		return "click 470 " + (110 + 28 * row);
	}

	private static String shown(String value, int row) {
		return "button \"" + value + "\" 308 " + (106 + 28 * row) + " 144 20 inactive";
	}

	private static void write(String json) throws Exception {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, json);
	}

	private static JsonObject saved() throws Exception {
		return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
	}

	private static JsonElement defaults() {
		return new Gson().toJsonTree(RadarConfig.defaults());
	}
}
