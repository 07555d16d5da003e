// Stand-in for Minecraft's world: its dimension key and its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
	/**
	 * These keys carry no dimension id, unlike Minecraft's, which name theirs.
	 */
	public static final class_5321<class_1937> field_25179 = new class_5321<>();
	public static final class_5321<class_1937> field_25180 = new class_5321<>();
	public static final class_5321<class_1937> field_25181 = new class_5321<>();

	private final class_5321<class_1937> key;
	private final List<class_1657> players = new ArrayList<>();

	public class_1937(class_5321<class_1937> key) {
		this.key = key;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public List<class_1657> method_18456() {
		return players;
	}
}
