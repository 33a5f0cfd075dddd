// Stand-in for the game's frame timing, handed to each HUD layer; nothing here reads it.
package net.minecraft.client;

public final class DeltaTracker {
}
