// Stand-in for the game's GUI: its size, the HUD layers drawn in order, and the open screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

public class Gui {
	// Chat has no messages in the stand-in, so its layer draws nothing.
	public final List<Map.Entry<Identifier, HudElement>> layers =
		new ArrayList<>(List.of(Map.entry(VanillaHudElements.CHAT, (graphics, deltaTracker) -> {
		})));

	public int width = 640;
	public int height = 360;

	private Screen screen;

	public Screen screen() {
		return screen;
	}

	/** Opens the screen and lays it out at the GUI size; null closes it. */
	public void setScreen(Screen screen) {
		this.screen = screen;

		if (screen != null) {
			screen.init(Minecraft.getInstance(), width, height);
		}
	}
}
