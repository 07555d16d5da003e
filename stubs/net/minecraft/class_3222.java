// Stand-in for Minecraft's server player entity.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
	public class_3222(class_1937 world, UUID id, String name) {
		super(world, id, name);
	}
}
