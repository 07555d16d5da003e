// Stand-in for Minecraft's NBT file reader and writer: a compound's named ints in a plain binary file.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public class class_2507 {
	/**
	 * Not NBT: a count, then UTF key and int pairs.
	 */
	public static class_2487 method_10633(Path path) throws IOException {
		try (DataInputStream in = new DataInputStream(Files.newInputStream(path))) {
			class_2487 tag = new class_2487();
			for (int n = in.readInt(); n > 0; n--) {
				tag.method_10569(in.readUTF(), in.readInt());
			}
			return tag;
		}
	}

	public static void method_10630(class_2487 tag, Path path) throws IOException {
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(path))) {
			out.writeInt(tag.ints.size());
			for (Map.Entry<String, Integer> e : tag.ints.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeInt(e.getValue());
			}
		}
	}
}
