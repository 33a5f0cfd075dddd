// Stand-in for the game's GUI drawing: no renderer, each draw call becomes one line of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
	public final List<String> lines = new ArrayList<>();

	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final int guiWidth;

	public GuiGraphicsExtractor(int guiWidth) {
		this.guiWidth = guiWidth;
	}

	public int guiWidth() {
		return guiWidth;
	}

	public Matrix3x2fStack pose() {
		return pose;
	}

	/** The texture's box on screen, marked missing when its file is not on the classpath. */
	public void blit(RenderPipelines pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		String asset = "assets/" + texture.namespace() + "/" + texture.path();
		boolean found = Thread.currentThread().getContextClassLoader().getResource(asset) != null;
		lines.add("blit " + texture + " " + x + " " + y + " " + width + " " + height + (found ? "" : " missing"));
	}

	/**
	 * Printed as given, ignoring the pose; the game applies the pose to fills.
	 */
	public void fill(int x1, int y1, int x2, int y2, int color) {
		lines.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
	}

	/** The text's position and scale after the pose. */
	public void text(Font font, String text, int x, int y, int color, boolean shadow) {
		Vector2f at = pose.transformPosition(x, y, new Vector2f());
		lines.add(String.format("text \"%s\" %d %d x%s #%08X", text, Math.round(at.x), Math.round(at.y), pose.m00(), color));
	}
}
