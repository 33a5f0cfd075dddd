// Stand-in for the game's button: a labelled box that runs its action when clicked while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {
	public boolean active = true;

	private final Component message;
	private final OnPress onPress;
	private final int x;
	private final int y;
	private final int width;
	private final int height;

	private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
		this.message = message;
		this.onPress = onPress;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	public boolean mouseClicked(double mouseX, double mouseY) {
		// Only active is checked here; the game's widgets also require the button to be visible
		// and play a click sound.
		if (!active || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
			return false;
		}

		onPress.onPress(this);
		return true;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics) {
		graphics.lines.add(String.format("button \"%s\" %d %d %d %d %s", message.text(), x, y, width, height, active ? "active" : "inactive"));
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static final class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width;
		private int height;

		private Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(message, onPress, x, y, width, height);
		}
	}
}
