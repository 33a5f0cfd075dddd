// Stand-in for the game's player: a name, a position, a facing and two visibility flags.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {
	public final String name;
	public double x;
	public double y;
	public double z;
	public float yRot;
	public boolean spectator;
	public boolean invisible;

	public Player(String name) {
		this.name = name;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYRot() {
		return yRot;
	}

	/**
	 * Name-derived here; the game uses the profile's.
	 */
	public UUID getUUID() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public boolean isSpectator() {
		return spectator;
	}

	public boolean isInvisible() {
		return invisible;
	}
}
