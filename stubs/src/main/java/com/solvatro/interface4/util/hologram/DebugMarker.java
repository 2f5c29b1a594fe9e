// Stand-in for Interface4's DebugMarker (com.solvatro.interface4.util.hologram.DebugMarker), for building and running Space without the library.
package com.solvatro.interface4.util.hologram;

import com.solvatro.interface4.util.PluginUtils;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

// Shows a coloured box on a block to the viewers for a time, through the game's debug marker
// message (block position, ARGB colour, label, time in ms), sent from the Interface4 plug-in.
public class DebugMarker {

	private static final String CHANNEL = "minecraft:debug/game_test_add_marker";

	public DebugMarker(Location location, Color color, String label, int durationMs, List<Player> viewers) throws InvocationTargetException {
		Plugin plugin = PluginUtils.getMain("Interface4");
		plugin.getServer().getMessenger().registerOutgoingPluginChannel(plugin, CHANNEL);
		byte[] message = encode(location, color, label, durationMs);
		for (Player viewer : viewers) viewer.sendPluginMessage(plugin, CHANNEL, message);
	}

	private static byte[] encode(Location location, Color color, String label, int durationMs) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			long x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
			out.writeLong((x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | (y & 0xFFFL));
			out.writeInt(color.getRGB());
			byte[] text = label.getBytes(StandardCharsets.UTF_8);
			for (int length = text.length; ; length >>>= 7) {
				if ((length & ~0x7F) == 0) {
					out.writeByte(length);
					break;
				}
				out.writeByte(length & 0x7F | 0x80);
			}
			out.write(text);
			out.writeInt(durationMs);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
