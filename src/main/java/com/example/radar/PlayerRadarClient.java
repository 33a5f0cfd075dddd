/*
 * Draws a player radar on the HUD and handles its two key bindings. onInitializeClient loads the
 * shared RadarConfig, registers the keys and a tick handler that opens the settings screen or
 * flips and saves the enabled flag, then attaches extractRadar as a HUD layer. Each frame
 * extractRadar draws the background and the centre arrow. It then rotates each other visible
 * player's horizontal offset into the viewer's heading, scales and clamps it into the radar, eases
 * it through smoothedPositions and draws a marker. Floored coordinates are drawn last when
 * enabled.
 */
package com.example.radar;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import org.lwjgl.glfw.GLFW;

public final class PlayerRadarClient implements ClientModInitializer {
	public static final String MOD_ID = "playerradar";

	private static final Identifier ROUND_RADAR_TEXTURE =
		id("textures/gui/radar.png");

	private static final Identifier SQUARE_RADAR_TEXTURE =
		id("textures/gui/radar_square.png");

	private static final Identifier SQUARE_ALT_RADAR_TEXTURE =
		id("textures/gui/radar_square_alt.png");

	private static final Identifier DECAGON_RADAR_TEXTURE =
		id("textures/gui/radar_decagon.png");

	private static final Identifier ARROW_TEXTURE =
		id("textures/gui/radar_arrow.png");

	private static final Identifier HUD_LAYER =
		id("player_radar");

	/**
	 * Fraction of the remaining gap a marker closes per frame; moving from 0 toward 100 it goes to
	 * 35, then 57.75.
	 */
	private static final double SMOOTHING = 0.35;

	/**
	 * Eased marker pixel positions keyed by player UUID; entries age every rendered frame and are
	 * dropped once unseen for more than 40 frames.
	 */
	private final Map<UUID, SmoothedPos> smoothedPositions = new HashMap<>();

	private RadarConfig config;
	private KeyMapping openMenuKey;
	private KeyMapping toggleRadarKey;

	@Override
	public void onInitializeClient() {
		config = RadarConfig.load();

		KeyMapping.Category category = KeyMapping.Category.register(id("keys"));

		openMenuKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.playerradar.open_menu",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_R,
			category
		));

		toggleRadarKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.playerradar.toggle_radar",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_H,
			category
		));

		// The while loops drain every queued press, so two quick taps of the toggle key flip
		// enabled twice and save both times.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (openMenuKey.consumeClick()) {
				// The screen gets the same config instance the radar reads each frame, along with
				// the screen currently shown.
				client.gui.setScreen(new RadarConfigScreen(client.gui.screen(), config));
			}

			while (toggleRadarKey.consumeClick()) {
				config.enabled = !config.enabled;
				config.save();
			}
		});

		HudElementRegistry.attachElementBefore(
			VanillaHudElements.CHAT,
			HUD_LAYER,
			this::extractRadar
		);
	}

	private void extractRadar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft client = Minecraft.getInstance();

		// Returning here also skips the ageing below, so stored markers do not expire while the
		// radar is off or no world is loaded.
		if (!config.enabled || client.player == null || client.level == null) {
			return;
		}

		// Every entry ages by one here; entries whose player is drawn this frame are reset to 0 in
		// the loop.
		smoothedPositions.values().forEach(position -> position.age++);

		int radarSize = config.radarSize;
		int headSize = config.headSize;
		int arrowSize = config.arrowSize;
		int padding = config.padding;
		double range = config.radarRange;

		// Only the horizontal position depends on the corner; both corners sit padding pixels from
		// the top.
		int radarX = config.corner == RadarConfig.Corner.TOP_RIGHT
			? graphics.guiWidth() - radarSize - padding
			: padding;

		int radarY = padding;
		int centerX = radarX + radarSize / 2;
		int centerY = radarY + radarSize / 2;

		// Usable radius, inset 8 px from the edge; the default size 160 gives 72.
		int radarRadius = radarSize / 2 - 8;

		Identifier radarTexture =
			switch (config.radarType) {
				case ROUND -> ROUND_RADAR_TEXTURE;
				case SQUARE -> SQUARE_RADAR_TEXTURE;
				case SQUARE_ALT -> SQUARE_ALT_RADAR_TEXTURE;
				case DECAGON -> DECAGON_RADAR_TEXTURE;
			};

		graphics.blit(
			RenderPipelines.GUI_TEXTURED,
			radarTexture,
			radarX,
			radarY,
			0.0F,
			0.0F,
			radarSize,
			radarSize,
			radarSize,
			radarSize
		);

		drawSelfArrow(graphics, centerX, centerY, arrowSize);

		double playerYaw = Math.toRadians(client.player.getYRot());

		// Pixels per block, leaving 10 px inside the radius: size 160 and range 128 give (72 - 10)
		// / 128 ≈ 0.48, so a player 64 blocks straight ahead lands about 31 px above centre.
		double markerScale = (radarRadius - 10.0) / range;

		for (Player other : client.level.players()) {
			if (other == client.player || other.isSpectator() || other.isInvisible()) {
				continue;
			}

			double dx = other.getX() - client.player.getX();
			double dz = other.getZ() - client.player.getZ();
			double distanceSquared = dx * dx + dz * dz;

			// Squared lengths avoid a square root; only X and Z count, so height differences never
			// exclude a player.
			if (distanceSquared > range * range) {
				continue;
			}

			// Rotate the world offset into the player's view so that facing direction points up.
			double relativeX = -dx * Math.cos(playerYaw) - dz * Math.sin(playerYaw);
			double relativeZ = -dx * Math.sin(playerYaw) + dz * Math.cos(playerYaw);

			double markerX = centerX + (relativeX * markerScale);
			// Screen Y grows downward, so forward distance is subtracted to move the marker up; at
			// yaw 0 a player with dx 10 gives relativeX -10 and is drawn left of centre.
			double markerY = centerY - (relativeZ * markerScale);

			// Round radars pull an outlying marker back along its direction onto a circle of
			// radius radarRadius - 10; other shapes clamp each axis to 8 px inside the square's
			// edges.
			if (config.radarType == RadarConfig.RadarType.ROUND) {
				double fromCenterX = markerX - centerX;
				double fromCenterY = markerY - centerY;
				double maxDistance = radarRadius - 10.0;
				double fromCenterDistanceSquared =
					fromCenterX * fromCenterX + fromCenterY * fromCenterY;

				if (fromCenterDistanceSquared > maxDistance * maxDistance) {
					double radarDistance = Math.sqrt(fromCenterDistanceSquared);

					markerX = centerX + (fromCenterX / radarDistance) * maxDistance;
					markerY = centerY + (fromCenterY / radarDistance) * maxDistance;
				}
			} else {
				markerX = Mth.clamp(markerX, radarX + 8.0, radarX + radarSize - 8.0);
				markerY = Mth.clamp(markerY, radarY + 8.0, radarY + radarSize - 8.0);
			}

			// Copies are needed because markerX and markerY are reassigned above, and the lambda
			// may only capture effectively final locals.
			double finalMarkerX = markerX;
			double finalMarkerY = markerY;

			// A player seen for the first time starts at its target, so its marker appears in
			// place instead of sliding in.
			SmoothedPos smoothed = smoothedPositions.computeIfAbsent(
				other.getUUID(),
				ignored -> new SmoothedPos(finalMarkerX, finalMarkerY)
			);

			smoothed.x = lerp(smoothed.x, markerX, SMOOTHING);
			smoothed.y = lerp(smoothed.y, markerY, SMOOTHING);
			smoothed.age = 0;

			// Only the drawn position is rounded; the stored values keep their fractions so the
			// easing continues smoothly.
			drawPlayerMarker(
				graphics,
				(int) Math.round(smoothed.x),
				(int) Math.round(smoothed.y),
				headSize
			);
		}

		// Forget players that have not been seen for a while.
		smoothedPositions.entrySet().removeIf(entry -> entry.getValue().age > 40);

		if (config.showCoords) {
			drawCoordinates(graphics, client, radarX, radarY, radarSize);
		}
	}

	private static void drawSelfArrow(GuiGraphicsExtractor graphics, int centerX, int centerY, int arrowSize) {
		graphics.blit(
			RenderPipelines.GUI_TEXTURED,
			ARROW_TEXTURE,
			centerX - arrowSize / 2,
			centerY - arrowSize / 2,
			0.0F,
			0.0F,
			arrowSize,
			arrowSize,
			arrowSize,
			arrowSize
		);
	}

	private static void drawPlayerMarker(GuiGraphicsExtractor graphics, int centerX, int centerY, int headSize) {
		// Markers are at least 3 px wide; the 1 px translucent black border is filled first, then
		// the red body and a white top row are painted over it.
		int size = Math.max(3, headSize);
		int half = size / 2;

		int left = centerX - half;
		int top = centerY - half;
		int right = left + size;
		int bottom = top + size;

		graphics.fill(left - 1, top - 1, right + 1, bottom + 1, 0xCC000000);
		graphics.fill(left, top, right, bottom, 0xFFFF5555);
		graphics.fill(left, top, right, top + 1, 0xFFFFFFFF);
	}

	private void drawCoordinates(
		GuiGraphicsExtractor graphics,
		Minecraft client,
		int radarX,
		int radarY,
		int radarSize
	) {
		// Coordinates are floored, so -0.5 shows as -1 rather than 0.
		int playerX = Mth.floor(client.player.getX());
		int playerY = Mth.floor(client.player.getY());
		int playerZ = Mth.floor(client.player.getZ());

		String text = playerX + ", " + playerY + ", " + playerZ;

		double scale = config.coordsScale;

		int textWidth = client.font.width(text);
		// The scaled footprint is rounded up and used for centring and gaps, since the text is
		// drawn scaled below.
		int scaledWidth = (int) Math.ceil(textWidth * scale);
		int scaledHeight = (int) Math.ceil(client.font.lineHeight * scale);

		int drawX;
		int drawY;

		// TOP and BOTTOM centre the text horizontally with a 6 px gap, LEFT and RIGHT centre it
		// vertically with an 8 px gap, CENTER puts it mid-radar; user offsets are added
		// afterwards.
		switch (config.coordsPosition) {
			case TOP -> {
				drawX = radarX + (radarSize - scaledWidth) / 2;
				drawY = radarY - scaledHeight - 6;
			}
			case BOTTOM -> {
				drawX = radarX + (radarSize - scaledWidth) / 2;
				drawY = radarY + radarSize + 6;
			}
			case LEFT -> {
				drawX = radarX - scaledWidth - 8;
				drawY = radarY + (radarSize - scaledHeight) / 2;
			}
			case RIGHT -> {
				drawX = radarX + radarSize + 8;
				drawY = radarY + (radarSize - scaledHeight) / 2;
			}
			case CENTER -> {
				drawX = radarX + (radarSize - scaledWidth) / 2;
				drawY = radarY + (radarSize - scaledHeight) / 2;
			}
			default -> throw new IllegalStateException("Unexpected coordinates position: " + config.coordsPosition);
		}

		drawX += config.coordsOffsetX;
		drawY += config.coordsOffsetY;

		// Translating before scaling puts the text's top-left corner at drawX, drawY while the
		// glyphs are scaled; popMatrix restores the pose for later drawing.
		graphics.pose().pushMatrix();
		graphics.pose().translate(drawX, drawY);
		graphics.pose().scale((float) scale, (float) scale);
		graphics.text(client.font, text, 0, 0, 0xFFFFFFFF, true);
		graphics.pose().popMatrix();
	}

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * Linear interpolation: amount 0 returns from, amount 1 returns to.
	 */
	private static double lerp(double from, double to, double amount) {
		return from + (to - from) * amount;
	}

	/**
	 * Per-player state: the eased pixel position and the number of rendered frames since the
	 * player was last drawn.
	 */
	private static final class SmoothedPos {
		private double x;
		private double y;
		private int age;

		private SmoothedPos(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}
}
