// Stand-in for Fabric API's client tick event: handlers go to the running client, which calls
// each of them at the end of every tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
	public static final Event END_CLIENT_TICK = new Event();

	public interface EndTick {
		void onEndTick(Minecraft client);
	}

	public static final class Event {
		public void register(EndTick handler) {
			Minecraft.getInstance().endTickHandlers.add(handler);
		}
	}
}
