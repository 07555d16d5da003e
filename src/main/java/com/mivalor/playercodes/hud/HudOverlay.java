package com.mivalor.playercodes.hud;

import com.mivalor.playercodes.Playercodes;
import com.mivalor.playercodes.config.LocatorConfig;
import com.mivalor.playercodes.tracking.PlayerTracker;

import java.util.UUID;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * Draws one status line per frame at the stored locator position (by default centred, 60 above the
 * bottom): the explicit target if one is set, otherwise the nearest other player.
 */
public class HudOverlay {
	private static boolean enabled = false;
	private static UUID targetUuid = null;

	public static void init() {
		HudRenderCallback.EVENT.register(HudOverlay::render);
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setTargetUuid(UUID uuid) {
		targetUuid = uuid;
	}

	private static void render(class_332 drawContext, class_9779 tickCounter) {
		// The global switch is checked here, and this class's own enabled flag is checked inside
		// each branch, so both must be on.
		if (!Playercodes.isEnabled()) return;
		class_310 client = class_310.method_1551();
		// A world, a text renderer and a local player are all needed; if any is missing there is
		// nothing to draw.
		if (client.field_1687 == null || client.field_1772 == null || client.field_1724 == null) return;

		String line = null;

		// Priority 1: explicit target
		if (targetUuid != null && enabled) {
			class_1657 target = null;
			for (class_1657 p : client.field_1687.method_18456()) {
				if (p.method_5667().equals(targetUuid)) { target = p; break; }
			}
			if (target != null) {
				var code = PlayerTracker.getPlayerCode(target);
				if (code != null) {
					String playerName = target.method_5477().getString();
					line = "§a(" + playerName + ") §f" + code.getFormattedCoordinates();
				}
			} else {
				// fallback to server player lookup by UUID
				if (client.method_1576() != null) {
					class_3222 sp = client.method_1576().method_3760().method_14602(targetUuid);
					if (sp != null) {
						var code = PlayerTracker.getPlayerCode(sp);
						String playerName = sp.method_5477().getString();
						line = "§a(" + playerName + ") §f" + code.getFormattedCoordinates();
					}
				}
				// fallback to cached tab list entry
				var entry = client.method_1562() == null ? null : client.method_1562().method_2871(targetUuid);
				// The server lookup wins, and the tab entry is used only when no line was built.
				// getPlayerCodeById never regenerates, so this shows the last position stored for
				// that id, or nothing if none was stored.
				if (entry != null && line == null) {
					var c = PlayerTracker.getPlayerCodeById(entry.method_2966().getId());
					String playerName = entry.method_2966().getName();
					if (c != null) {
						line = "§a(" + playerName + ") §f" + c.getFormattedCoordinates();
					}
				}
			}
		}

		// Priority 2: auto follow nearest player when no target line was built
		if (line == null && enabled) {
			class_1657 me = client.field_1724;
			class_1657 nearest = null;
			double nearestSq = Double.MAX_VALUE;
			
			// Debug: Print when we're trying to auto-follow
			System.out.println("[PlayerCodes] Auto locator searching for nearest player");
			
			for (class_1657 p : client.field_1687.method_18456()) {
				// Skip ourselves by UUID, otherwise the nearest player would always be at distance
				// 0.
				if (p.method_5667().equals(me.method_5667())) continue;
				double dSq = me.method_5858(p);
				// Squared distances keep the ordering without a square root per player.
				if (dSq < nearestSq) { nearest = p; nearestSq = dSq; }
			}
			if (nearest != null) {
				// Ensure we have codes recorded even if the player hasn't moved recently
				var code = PlayerTracker.getPlayerCode(nearest);
				if (code != null) {
					String playerName = nearest.method_5477().getString();
					String arrow = directionArrow(me, nearest);
					line = "§a(" + playerName + ") §f" + code.getFormattedCoordinates() + " " + arrow;
					
					// Debug: Print when we found and are showing a nearest player
					System.out.println("[PlayerCodes] Auto locator found nearest player: " + playerName + " at distance: " + Math.sqrt(nearestSq));
				}
			} else {
				// Debug: Print when no players found
				System.out.println("[PlayerCodes] Auto locator found no players");
			}
		}

		if (line == null) return;

		int screenWidth = drawContext.method_51421();
		int screenHeight = drawContext.method_51443();
		// The stored position; -1 on an axis keeps its default. The default x centres the text: a
		// 320-wide screen and a 100-wide line give x = 110.
		int x = LocatorConfig.getX() != -1 ? LocatorConfig.getX() : (screenWidth - client.field_1772.method_1727(line)) / 2;
		// default y: anchor bottom center
		int y = LocatorConfig.getY() != -1 ? LocatorConfig.getY() : screenHeight - 60;
		drawContext.method_51439(client.field_1772, class_2561.method_43470(line), x, y, 0xFFFFFF, true);
	}

	private static String directionArrow(class_1657 me, class_1657 target) {
		double dx = target.method_23317() - me.method_23317();
		double dz = target.method_23321() - me.method_23321();
		// Bearing and heading use the same atan2(z, x) convention, so delta is the target's angle
		// relative to facing, in [0, 360). For example, yaw 0 gives dirX 0, dirZ 1 and heading 90;
		// a target at dx 0, dz 5 gives bearing 90, delta 0 and the up arrow.
		double bearing = Math.toDegrees(Math.atan2(dz, dx));
		if (bearing < 0) bearing += 360;

		double yaw = me.method_36454();
		double dirX = -Math.sin(Math.toRadians(yaw));
		double dirZ = Math.cos(Math.toRadians(yaw));
		double heading = Math.toDegrees(Math.atan2(dirZ, dirX));
		if (heading < 0) heading += 360;

		double delta = bearing - heading;
		if (delta < 0) delta += 360;

		// Eight 45-degree sectors centred on 0, so straight ahead wraps from 337.5 through 360 to
		// 22.5.
		if (delta < 22.5 || delta >= 337.5) return "↑";
		if (delta < 67.5) return "↗";
		if (delta < 112.5) return "→";
		if (delta < 157.5) return "↘";
		if (delta < 202.5) return "↓";
		if (delta < 247.5) return "↙";
		if (delta < 292.5) return "←";
		return "↖";
	}
}
