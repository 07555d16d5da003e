// Stand-in for Minecraft's integrated server, reduced to its player manager.
package net.minecraft;

public class class_1132 {
	private final class_3324 playerManager = new class_3324();

	public class_3324 method_3760() {
		return playerManager;
	}
}
