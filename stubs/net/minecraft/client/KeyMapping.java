// Stand-in for the game's key mapping: counts the presses of its key until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	private final int key;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.key = key;
	}

	/** A press of a key, by its GLFW key code; it counts only for the key this mapping is bound to. */
	public void press(int pressedKey) {
		if (pressedKey == key) {
			clicks++;
		}
	}

	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}

		clicks--;
		return true;
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}
