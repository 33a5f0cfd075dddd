// Stand-in for the game's math helpers that the mod calls.
package net.minecraft.util;

public final class Mth {
	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static int floor(double value) {
		return (int) Math.floor(value);
	}
}
