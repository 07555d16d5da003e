// Stand-in for Minecraft's draw context: a screen size, and a record of the texts drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	private final int width, height;
	/** Host side: each text drawn, as "x y text". */
	public final List<String> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	/**
	 * Color and shadow are ignored; Minecraft draws with both.
	 */
	public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
		drawn.add(x + " " + y + " " + text.getString());
	}
}
