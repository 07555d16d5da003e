/*
 * Keeps the HUD locator's x and y in static fields and persists them as a small NBT file in the
 * game directory. A value of -1 on an axis tells the HUD to use its default for that axis. load
 * reads the file once per run, and every setter writes the whole file again at once. Read or write
 * errors are ignored, leaving the values in memory as they are.
 */
package com.mivalor.playercodes.config;

import java.io.File;
import java.io.IOException;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_310;

/**
 * Stores the locator position using Minecraft's built-in NBT format.
 * Saved in the game directory.
 */
public final class LocatorConfig {
	/**
	 * -1 is the "use default" marker for each axis, so a saved position can never be exactly -1.
	 */
	private static int x = -1;
	private static int y = -1;
	private static boolean loaded = false;

	private static File getFile() {
		File gameDir = class_310.method_1551().field_1697; // game directory
		return new File(gameDir, "playercodes-locator.nbt");
	}

	public static void load() {
		// Repeat calls do nothing, even if the earlier read failed.
		if (loaded) return;
		File f = getFile();
		if (f.exists()) {
			try {
				// If reading fails, x and y keep their current values, and loaded is still set
				// below, so the read is not retried.
				class_2487 tag = class_2507.method_10633(f.toPath());
				if (tag != null) {
					x = tag.method_10550("x");
					y = tag.method_10550("y");
				}
			} catch (IOException ignored) {}
		}
		loaded = true;
	}

	public static void save() {
		File f = getFile();
		class_2487 tag = new class_2487();
		tag.method_10569("x", x);
		tag.method_10569("y", y);
		try {
			// A failed write is dropped silently, while the new values stay in memory for this
			// run.
			class_2507.method_10630(tag, f.toPath());
		} catch (IOException ignored) {}
	}

	public static int getX() { return x; }
	public static int getY() { return y; }

	public static void setX(int newX) {
		x = newX;
		save();
	}

	public static void setY(int newY) {
		y = newY;
		save();
	}

	public static void reset() {
		x = -1;
		y = -1;
		save();
	}

	/**
	 * Sets both axes with a single file write, where setX plus setY would write twice.
	 */
	public static void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
		save();
	}
}
