/*
 * Holds the radar settings and stores them as pretty-printed JSON in playerradar.json inside the
 * loader's config folder. load returns a clamped instance and writes defaults when the file is
 * missing or unreadable. save and resetToDefaults both pass through clamp, so what they store or
 * leave behind is within fixed bounds and has no null enum.
 */
package com.example.radar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class RadarConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("playerradar.json");

	public enum Corner {
		TOP_RIGHT,
		TOP_LEFT
	}

	public enum CoordsPosition {
		TOP,
		BOTTOM,
		LEFT,
		RIGHT,
		CENTER
	}

	public enum RadarType {
		ROUND,
		SQUARE,
		SQUARE_ALT,
		DECAGON
	}

	public boolean enabled = true;
	public boolean showCoords = true;
	public Corner corner = Corner.TOP_RIGHT;
	public CoordsPosition coordsPosition = CoordsPosition.BOTTOM;
	public RadarType radarType = RadarType.ROUND;

	public int radarSize = 160;
	public double radarRange = 128.0;
	public int headSize = 6;
	public int arrowSize = 24;
	public int padding = 12;

	public double coordsScale = 1.0;
	public int coordsOffsetX = 0;
	public int coordsOffsetY = 0;

	public static RadarConfig defaults() {
		return new RadarConfig();
	}

	/**
	 * Copies defaults into this same object instead of replacing it, because the client and the
	 * settings screen were given this instance.
	 */
	public void resetToDefaults() {
		RadarConfig defaults = defaults();

		this.enabled = defaults.enabled;
		this.showCoords = defaults.showCoords;
		this.corner = defaults.corner;
		this.coordsPosition = defaults.coordsPosition;
		this.radarType = defaults.radarType;

		this.radarSize = defaults.radarSize;
		this.radarRange = defaults.radarRange;
		this.headSize = defaults.headSize;
		this.arrowSize = defaults.arrowSize;
		this.padding = defaults.padding;

		this.coordsScale = defaults.coordsScale;
		this.coordsOffsetX = defaults.coordsOffsetX;
		this.coordsOffsetY = defaults.coordsOffsetY;

		clamp();
	}

	public static RadarConfig load() {
		if (!Files.exists(PATH)) {
			RadarConfig config = new RadarConfig();
			config.save();
			return config;
		}

		try (Reader reader = Files.newBufferedReader(PATH)) {
			// Keys missing from the file keep their initialiser values because Gson builds the
			// object through the no-argument constructor; an empty file yields null, handled
			// below.
			RadarConfig config = GSON.fromJson(reader, RadarConfig.class);

			if (config == null) {
				config = new RadarConfig();
			}

			config.clamp();
			return config;
		} catch (IOException | JsonParseException exception) {
			exception.printStackTrace();

			RadarConfig config = new RadarConfig();
			config.save();
			return config;
		}
	}

	public void save() {
		// Clamping first means every value save writes is within range.
		clamp();

		try {
			Files.createDirectories(PATH.getParent());

			try (Writer writer = Files.newBufferedWriter(PATH)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public void clamp() {
		// Each bound is max(low, min(high, value)); radarSize 400 becomes 320 and 10 becomes 50.
		radarSize = Math.max(50, Math.min(320, radarSize));
		radarRange = Math.max(16.0, Math.min(1024.0, radarRange));
		headSize = Math.max(2, Math.min(16, headSize));
		arrowSize = Math.max(4, Math.min(48, arrowSize));
		padding = Math.max(0, Math.min(60, padding));

		coordsScale = Math.max(0.2, Math.min(4.0, coordsScale));
		coordsOffsetX = Math.max(-500, Math.min(500, coordsOffsetX));
		coordsOffsetY = Math.max(-500, Math.min(500, coordsOffsetY));

		// Gson reads null or an unknown name as null; those fall back to the defaults.
		RadarConfig defaults = defaults();
		if (corner == null) {
			corner = defaults.corner;
		}
		if (coordsPosition == null) {
			coordsPosition = defaults.coordsPosition;
		}
		if (radarType == null) {
			radarType = defaults.radarType;
		}
	}
}
