/*
 * Client entry point. At start-up it loads the saved locator position, sets up tracking and the
 * HUD, switches the HUD on and registers the client commands. After that, at the end of every
 * client tick it walks each player in the loaded world. It passes each one to PlayerTracker and
 * applies the glow flag stored under that player's UUID. The static enabled flag is the shared
 * master switch that HudOverlay and PlayerTracker read.
 */
package com.mivalor.playercodes;

import com.mivalor.playercodes.command.PlayerCodeCommands;
import com.mivalor.playercodes.config.LocatorConfig;
import com.mivalor.playercodes.hud.HudOverlay;
import com.mivalor.playercodes.tracking.PlayerTracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1657;

public class Playercodes implements ClientModInitializer {
	/**
	 * Master switch. When false, the HUD draws nothing, PlayerTracker.getPlayerCode returns null
	 * and death tracking stops.
	 */
	private static boolean enabled = true;
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static void setEnabled(boolean value) {
		enabled = value;
	}

	@Override
	public void onInitializeClient() {
		// Loaded before the HUD is registered, so the first frame already sees the stored position
		// rather than the -1 defaults.
		LocatorConfig.load();
		PlayerTracker.init();
		HudOverlay.init();
		HudOverlay.setEnabled(true); // Enable HUD overlay by default
		
		// Register client command
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			PlayerCodeCommands.register(dispatcher);
		});
		
		// Track player death/alive transitions, and apply each player's glow setting
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// There is no world to walk (for example before joining one), so the whole tick is
			// skipped.
			if (client.field_1687 == null) return;
			for (class_1657 p : client.field_1687.method_18456()) {
				PlayerTracker.trackAliveStatus(p);
				// A player with no stored flag gets false, so glow is cleared each tick unless
				// setPlayerGlowStatus set it to true.
				p.method_5834(PlayerTracker.getPlayerGlowStatus(p.method_5667()));
			}
		});
	}
}
