// Stand-in client: does the game's and Fabric Loader's part for this mod and no more, driven by
// lines on standard input (see the README). Chat and what the HUD draws go to standard output;
// what the mod prints itself goes to standard error, the game's log.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1132;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_640;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInClient {
	private static final Map<String, net.minecraft.class_5321<class_1937>> DIMENSIONS = Map.of(
		"overworld", class_1937.field_25179, "nether", class_1937.field_25180, "end", class_1937.field_25181);
	private static final class_310 client = class_310.method_1551();

	public static void main(String[] args) throws Exception {
		PrintStream screen = new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8);
		System.setOut(System.err);

		String modJson = new String(StandInClient.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), UTF_8);
		// Only the first client entrypoint is found and run, where Fabric Loader runs every one
		// listed.
		Matcher entrypoint = Pattern.compile("\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(modJson);
		if (!entrypoint.find()) throw new IllegalStateException("fabric.mod.json names no client entrypoint");
		((ClientModInitializer) Class.forName(entrypoint.group(1)).getDeclaredConstructor().newInstance()).onInitializeClient();
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		for (ClientCommandRegistrationCallback handler : ClientCommandRegistrationCallback.EVENT.handlers()) {
			// Registry access is passed as null here; Fabric hands the callback a real one.
			handler.register(dispatcher, null);
		}
		FabricClientCommandSource source = message -> screen.println(message.getString());

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] w = line.trim().split(" +");
			try {
				if (line.startsWith("/")) {
					dispatcher.execute(line.substring(1), source);
				} else if (w[0].equals("world")) {
					client.field_1687 = w[1].equals("none") ? null : new class_1937(DIMENSIONS.get(w[1]));
				} else if (w[0].equals("me")) {
					class_3222 me = (class_3222) place(w, true);
					client.field_1724 = me;
					if (client.server == null) client.server = new class_1132();
					if (client.server.method_3760().method_14602(me.method_5667()) == null) client.server.method_3760().players.add(me);
				} else if (w[0].equals("player")) {
					place(w, false);
				} else if (w[0].equals("online")) {
					list(w[1]);
				} else if (w[0].equals("die")) {
					find(w[1]).alive = false;
				} else if (w[0].equals("tick")) {
					for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers()) handler.onEndTick(client);
				} else if (w[0].equals("frame")) {
					// The screen is a fixed 320 by 240, where the game's scaled size follows the
					// window.
					class_332 context = new class_332(320, 240);
					// The tick counter given to the HUD handlers is null, unlike the game's.
					for (HudRenderCallback handler : HudRenderCallback.EVENT.handlers()) handler.onHudRender(context, null);
					for (String text : context.drawn) screen.println("draw " + text);
					for (class_1657 p : client.field_1687 == null ? List.<class_1657>of() : client.field_1687.method_18456()) {
						if (p.method_5851()) screen.println("glowing " + p.method_5477().getString());
					}
				} else if (w[0].equals("tab")) {
					screen.println(String.join(" ", dispatcher.getCompletionSuggestions(line.substring(4).replaceFirst("^/", ""), source)));
				} else if (!line.isBlank()) {
					screen.println("unknown line: " + line);
				}
			} catch (CommandSyntaxException e) {
				screen.println(e.getMessage());
			} catch (RuntimeException e) {
				screen.println("error: " + e);
			}
		}
	}

	/** Puts the named player in the loaded world and the tab list, or moves it if it is there. */
	private static class_1657 place(String[] w, boolean local) {
		if (client.field_1687 == null) throw new IllegalStateException("no world loaded");
		UUID id = list(w[1]);
		class_1657 p = null;
		for (class_1657 other : client.field_1687.method_18456()) {
			if (other.method_5667().equals(id)) p = other;
		}
		if (p == null) {
			p = local ? new class_3222(client.field_1687, id, w[1]) : new class_1657(client.field_1687, id, w[1]);
			client.field_1687.method_18456().add(p);
		}
		p.x = Double.parseDouble(w[2]);
		p.y = Double.parseDouble(w[3]);
		p.z = Double.parseDouble(w[4]);
		p.yaw = w.length > 5 ? Float.parseFloat(w[5]) : 0;
		return p;
	}

	private static class_1657 find(String name) {
		for (class_1657 p : client.field_1687.method_18456()) {
			if (p.method_5477().getString().equals(name)) return p;
		}
		throw new IllegalArgumentException("no player " + name + " in the world");
	}

	/** Puts the name in the tab list under the id an offline-mode game gives it, and returns that id. */
	private static UUID list(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
		client.method_1562().entries.put(id, new class_640(new GameProfile(id, name)));
		return id;
	}
}
