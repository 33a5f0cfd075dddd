// Stand-in for the game client: holds the player, level, GUI, key mappings and tick handlers, and
// runs ticks, key presses and frames. It renders nothing: a frame is a list of text lines.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
	private static Minecraft instance;

	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	public final List<ClientTickEvents.EndTick> endTickHandlers = new ArrayList<>();
	public Player player;
	public ClientLevel level;

	private final DeltaTracker deltaTracker = new DeltaTracker();

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	/** A letter key reaches the key mappings only while no screen is open. */
	public void pressKey(char letter) {
		if (gui.screen() == null) {
			keyMappings.forEach(mapping -> mapping.press(Character.toUpperCase(letter)));
		}
	}

	public void tick() {
		endTickHandlers.forEach(handler -> handler.onEndTick(this));
	}

	/** Draws each HUD layer in order, its id first, then the open screen. */
	public List<String> frame() {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(gui.width);

		for (Map.Entry<Identifier, HudElement> layer : gui.layers) {
			graphics.lines.add("layer " + layer.getKey());
			layer.getValue().extractRenderState(graphics, deltaTracker);
		}

		if (gui.screen() != null) {
			graphics.lines.add("screen " + gui.screen().getTitle().text());
			gui.screen().extractRenderState(graphics, 0, 0, 0.0F);
		}

		return graphics.lines;
	}
}
