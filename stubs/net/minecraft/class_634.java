// Stand-in for Minecraft's client network handler, reduced to the tab list.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_634 {
	/** Host side: the tab list by player id. */
	public final Map<UUID, class_640> entries = new LinkedHashMap<>();

	public Collection<class_640> method_2880() {
		return entries.values();
	}

	public class_640 method_2871(UUID id) {
		return entries.get(id);
	}
}
