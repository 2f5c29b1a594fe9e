// Stand-in for the Bukkit API (org.bukkit.plugin.ServicesManager), for building and running Space without a server.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

	void unregisterAll(Plugin plugin);

	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
