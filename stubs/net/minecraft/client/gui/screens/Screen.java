// Stand-in for the game's screen: laid out at the GUI size, holds its buttons, passes clicks to
// them and draws them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;

	private final List<Button> widgets = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	/**
	 * This always clears and reruns init(); the game runs init() once, then repositionElements.
	 */
	public void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		// Not rebuildWidgets: a screen may override it to lay out only what init has prepared.
		clearWidgets();
		init();
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		clearWidgets();
		init();
	}

	protected void clearWidgets() {
		widgets.clear();
	}

	protected Button addRenderableWidget(Button button) {
		widgets.add(button);
		return button;
	}

	/** A press may rebuild the widgets, so a copy of the list is walked. */
	public boolean mouseClicked(double mouseX, double mouseY) {
		for (Button button : List.copyOf(widgets)) {
			if (button.mouseClicked(mouseX, mouseY)) {
				return true;
			}
		}

		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		widgets.forEach(button -> button.extractRenderState(graphics));
	}

	public boolean isPauseScreen() {
		return true;
	}

	public void onClose() {
		minecraft.gui.setScreen(null);
	}
}
