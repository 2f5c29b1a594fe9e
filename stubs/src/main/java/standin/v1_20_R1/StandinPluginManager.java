// Stand-in server (org.bukkit.plugin.PluginManager): plug-ins by name, listeners registered and events called as on a server.
package standin.v1_20_R1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

public class StandinPluginManager implements PluginManager {
	private final StandinServer server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();

	StandinPluginManager(StandinServer server) {
		this.server = server;
	}

	void add(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name.replace(' ', '_'));
	}

	@Override
	public Plugin[] getPlugins() {
		return plugins.values().toArray(new Plugin[0]);
	}

	@Override
	public void callEvent(Event event) {
		// Unlike Bukkit's plugin manager, does not check that an asynchronous event is called off
		// the main thread, and does not lock while handlers run.
		for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
			if (!registration.getPlugin().isEnabled()) {
				continue;
			}
			try {
				registration.callEvent(event);
			} catch (Throwable e) {
				Throwable cause = e instanceof EventException && e.getCause() != null ? e.getCause() : e;
				server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + registration.getPlugin().getDescription().getFullName(), cause);
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) {
			// A server throws IllegalPluginAccessException here, not IllegalStateException.
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		Set<Method> methods = new LinkedHashSet<>();
		for (Method method : listener.getClass().getMethods()) {
			methods.add(method);
		}
		for (Method method : listener.getClass().getDeclaredMethods()) {
			methods.add(method);
		}
		for (Method method : methods) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.isBridge() || method.isSynthetic() || method.getParameterTypes().length != 1
					|| !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				// An annotated method with the wrong signature is skipped silently, where a server
				// logs an error naming it.
				continue;
			}
			Class<? extends Event> eventClass = method.getParameterTypes()[0].asSubclass(Event.class);
			method.setAccessible(true);
			handlerList(eventClass).register(new RegisteredListener(listener, (l, event) -> {
				if (!eventClass.isAssignableFrom(event.getClass())) {
					return;
				}
				try {
					method.invoke(l, event);
				} catch (InvocationTargetException e) {
					throw new EventException(e.getCause());
				} catch (Throwable e) {
					throw new EventException(e);
				}
			}, handler.priority(), plugin, handler.ignoreCancelled()));
		}
	}

	// The handler list of the nearest class that declares getHandlerList, as a server finds it.
	private static HandlerList handlerList(Class<? extends Event> type) {
		for (Class<?> c = type; c != null && c != Event.class; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod("getHandlerList");
				method.setAccessible(true);
				return (HandlerList) method.invoke(null);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		// A server throws IllegalPluginAccessException here, not IllegalStateException.
		throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
	}

	void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
		try {
			setEnabled(plugin, true);
		} catch (Throwable e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
		try {
			setEnabled(plugin, false);
		} catch (Throwable e) {
			server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
		}
		// Incoming plug-in channels and chunk tickets are not released here as on a server, and
		// these steps are not each guarded against failure.
		server.getScheduler().cancelTasks(plugin);
		server.getServicesManager().unregisterAll(plugin);
		server.getMessenger().unregisterOutgoingPluginChannel(plugin);
		HandlerList.unregisterAll(plugin);
	}

	// JavaPlugin.setEnabled is protected, as on a server, where the plug-in loader calls it.
	private static void setEnabled(Plugin plugin, boolean enabled) throws Throwable {
		if (plugin instanceof StandinHostPlugin) {
			((StandinHostPlugin) plugin).setEnabled(enabled);
			return;
		}
		Method method = JavaPlugin.class.getDeclaredMethod("setEnabled", boolean.class);
		method.setAccessible(true);
		try {
			method.invoke(plugin, enabled);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
