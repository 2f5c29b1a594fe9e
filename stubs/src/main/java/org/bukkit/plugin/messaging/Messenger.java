// Stand-in for the Bukkit API (org.bukkit.plugin.messaging.Messenger), for building and running Space without a server.
package org.bukkit.plugin.messaging;

import org.bukkit.plugin.Plugin;

public interface Messenger {
	boolean isOutgoingChannelRegistered(Plugin plugin, String channel);

	void registerOutgoingPluginChannel(Plugin plugin, String channel);

	void unregisterOutgoingPluginChannel(Plugin plugin);
}
