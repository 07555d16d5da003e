// Stand-in for Minecraft's server player manager.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
	/** Host side: the players on the server. */
	public final List<class_3222> players = new ArrayList<>();

	public class_3222 method_14566(String name) {
		for (class_3222 p : players) {
			if (p.method_5477().getString().equalsIgnoreCase(name)) return p;
		}
		return null;
	}

	public class_3222 method_14602(UUID id) {
		for (class_3222 p : players) {
			if (p.method_5667().equals(id)) return p;
		}
		return null;
	}
}
