// Stand-in for the game's client main: creates the client, has the loader stand-in load the mods
// from their fabric.mod.json, then takes one typed command a line until the input ends.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public final class Main {
	/**
	 * Unlike the game's main, the arguments are ignored, and the client is driven by typed
	 * commands read from standard input.
	 */
	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	public static void run(BufferedReader input, PrintStream output) throws IOException, ReflectiveOperationException {
		Minecraft client = new Minecraft();

		for (ClientModInitializer mod : FabricLoader.getInstance().createClientEntrypoints()) {
			mod.onInitializeClient();
		}

		for (String line; (line = input.readLine()) != null; ) {
			String[] words = line.trim().split("\\s+");

			try {
				switch (words[0]) {
					case "size" -> {
						client.gui.width = Integer.parseInt(words[1]);
						client.gui.height = Integer.parseInt(words[2]);
						// An open screen is laid out again at the new size.
						client.gui.setScreen(client.gui.screen());
					}
					case "join" -> {
						if (client.level == null) {
							client.level = new ClientLevel();
							client.player = new Player("Player");
							client.level.players().add(client.player);
						}

						place(client.player, words, 1);
						client.player.yRot = Float.parseFloat(words[4]);
					}
					case "player" -> {
						Player other = client.level.players().stream()
							.filter(player -> player != client.player && player.name.equals(words[1]))
							.findFirst()
							.orElseGet(() -> {
								Player added = new Player(words[1]);
								client.level.players().add(added);
								return added;
							});

						place(other, words, 2);
						other.spectator = words.length > 5 && words[5].equals("spectator");
						other.invisible = words.length > 5 && words[5].equals("invisible");
					}
					case "key" -> client.pressKey(words[1].charAt(0));
					case "tick" -> client.tick();
					case "frame" -> client.frame().forEach(output::println);
					case "click" -> client.gui.screen().mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
					case "scroll" -> client.gui.screen().mouseScrolled(
						Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
					case "" -> {
					}
					default -> output.println("unknown command: " + line);
				}
			} catch (RuntimeException exception) {
				output.println("cannot run '" + line + "': " + exception);
			}
		}
	}

	private static void place(Player player, String[] words, int first) {
		player.x = Double.parseDouble(words[first]);
		player.y = Double.parseDouble(words[first + 1]);
		player.z = Double.parseDouble(words[first + 2]);
	}
}
