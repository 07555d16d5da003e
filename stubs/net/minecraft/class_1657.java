// Stand-in for Minecraft's player entity: a name, an id, a world, a position and a look.
package net.minecraft;

import java.util.UUID;

/**
 * Minecraft's player entity is abstract; this one can be built directly.
 */
public class class_1657 {
	private final class_1937 world;
	private final UUID id;
	private final String name;
	/** Host side: the exact position, the yaw in degrees and whether the player is alive. */
	public double x, y, z;
	public float yaw;
	public boolean alive = true;
	private boolean glowing;

	public class_1657(class_1937 world, UUID id, String name) {
		this.world = world;
		this.id = id;
		this.name = name;
	}

	public UUID method_5667() {
		return id;
	}

	public class_2561 method_5477() {
		return class_2561.method_43470(name);
	}

	public class_1937 method_37908() {
		return world;
	}

	public boolean method_5805() {
		return alive;
	}

	public double method_23317() {
		return x;
	}

	public double method_23318() {
		return y;
	}

	public double method_23321() {
		return z;
	}

	public float method_36454() {
		return yaw;
	}

	public void method_5834(boolean glowing) {
		this.glowing = glowing;
	}

	/** Whether the game draws the player with a glowing outline. */
	public boolean method_5851() {
		return glowing;
	}

	/** The block the player stands in: the floor of the exact position. */
	public class_2338 method_24515() {
		return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	/** Squared distance to another entity. */
	public double method_5858(class_1657 other) {
		double dx = other.x - x, dy = other.y - y, dz = other.z - z;
		return dx * dx + dy * dy + dz * dz;
	}
}
