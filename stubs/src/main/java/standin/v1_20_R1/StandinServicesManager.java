// Stand-in server (org.bukkit.plugin.ServicesManager): service providers by service, highest priority first.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class StandinServicesManager implements ServicesManager {
	private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

	/**
	 * Fires no ServiceRegisterEvent, unlike Bukkit's services manager.
	 */
	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
		Collections.sort(providers);
	}

	/**
	 * Fires no ServiceUnregisterEvent for the removed providers, unlike Bukkit's services manager.
	 */
	@Override
	public void unregisterAll(Plugin plugin) {
		providers.removeIf(provider -> provider.getPlugin() == plugin);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		for (RegisteredServiceProvider<?> provider : providers) {
			if (provider.getService() == service) {
				return (RegisteredServiceProvider<T>) provider;
			}
		}
		return null;
	}
}
