// Stand-in for Fabric Loader: the config directory, and the client entrypoints named by every
// fabric.mod.json on the classpath.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** The game directory is the working directory. */
	public Path getConfigDir() {
		return Path.of("config").toAbsolutePath();
	}

	/** Creates each class listed under entrypoints.client, for the client to initialize. */
	public List<ClientModInitializer> createClientEntrypoints() throws IOException, ReflectiveOperationException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		List<ClientModInitializer> entrypoints = new ArrayList<>();

		for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");

				if (points == null || !points.has("client")) {
					continue;
				}

				for (JsonElement name : points.getAsJsonArray("client")) {
					// Plain class names only: an object entry fails here, though Fabric Loader
					// accepts one.
					Class<?> type = Class.forName(name.getAsString(), true, loader);
					entrypoints.add((ClientModInitializer) type.getDeclaredConstructor().newInstance());
				}
			}
		}

		return entrypoints;
	}
}
