// Stand-in for the game's render pipelines: only the one that the mod names.
package net.minecraft.client.renderer;

public enum RenderPipelines {
	GUI_TEXTURED
}
