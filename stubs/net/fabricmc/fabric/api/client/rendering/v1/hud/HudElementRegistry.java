// Stand-in for Fabric API's HUD registry: inserts an element into the running client's list of
// HUD layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
		List<Map.Entry<Identifier, HudElement>> layers = Minecraft.getInstance().gui.layers;

		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).getKey().equals(before)) {
				layers.add(i, Map.entry(id, element));
				return;
			}
		}

		throw new IllegalArgumentException("No HUD element " + before);
	}
}
