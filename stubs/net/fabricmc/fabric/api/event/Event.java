// Stand-in for Fabric API's event: the mod registers handlers, the host calls each of them.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Fabric's event is abstract and is called through invoker(), not a list of handlers.
 */
public final class Event<T> {
	private final List<T> handlers = new ArrayList<>();

	public void register(T handler) {
		handlers.add(handler);
	}

	/** Host side: every handler registered, in order. */
	public List<T> handlers() {
		return handlers;
	}
}
