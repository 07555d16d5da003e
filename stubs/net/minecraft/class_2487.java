// Stand-in for Minecraft's NBT compound, reduced to named ints.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
	/**
	 * Only int entries are kept; Minecraft's compound holds any tag type.
	 */
	final Map<String, Integer> ints = new LinkedHashMap<>();

	public void method_10569(String key, int value) {
		ints.put(key, value);
	}

	/** 0 when the key is missing. */
	public int method_10550(String key) {
		return ints.getOrDefault(key, 0);
	}
}
