// Stand-in server (org.bukkit.plugin.messaging.Messenger): the outgoing plug-in channels each plug-in registered.
package standin.v1_20_R1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.Messenger;

public class StandinMessenger implements Messenger {
	private final Map<Plugin, Set<String>> outgoing = new HashMap<>();

	@Override
	public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
		return outgoing.getOrDefault(plugin, Set.of()).contains(channel);
	}

	@Override
	public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
		// Names go unchecked here; a server validates them, mapping BungeeCord to bungeecord:main.
		outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
	}

	@Override
	public void unregisterOutgoingPluginChannel(Plugin plugin) {
		outgoing.remove(plugin);
	}
}
