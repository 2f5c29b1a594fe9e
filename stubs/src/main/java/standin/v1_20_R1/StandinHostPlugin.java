// Stand-in server: a host plug-in that Space requires or hooks (ProtocolLib, Interface4, Vault, ...), present by name and version only.
package standin.v1_20_R1;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public class StandinHostPlugin implements Plugin {
	private final StandinServer server;
	private final PluginDescriptionFile description;
	private boolean enabled;

	StandinHostPlugin(StandinServer server, String name, String version) {
		this.server = server;
		this.description = new PluginDescriptionFile(name, version, "standin." + name);
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public File getDataFolder() {
		return new File(server.getPluginsFolder(), getName());
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onDisable() {
	}

	@Override
	public void onEnable() {
	}

	/**
	 * Returns the server's own logger, while a plug-in on a server gets its own logger that
	 * prefixes each line with the plug-in's name.
	 */
	@Override
	public Logger getLogger() {
		return server.getLogger();
	}

	@Override
	public String getName() {
		return description.getName();
	}
}
