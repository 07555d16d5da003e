// Stand-in for Minecraft's client (MinecraftClient), which no registry here serves.
package net.minecraft;

import java.io.File;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	/** The loaded world, or null. */
	public class_1937 field_1687;
	/** The local player, or null. */
	public class_1657 field_1724;
	public final class_327 field_1772 = new class_327();
	/** The game directory: the working directory. */
	public final File field_1697 = new File(".");
	/** Host side: the integrated server, there in single-player only. */
	public class_1132 server;
	private final class_634 networkHandler = new class_634();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_634 method_1562() {
		return networkHandler;
	}

	public class_1132 method_1576() {
		return server;
	}
}
