// Stand-in for the Bukkit API (org.bukkit.configuration.Configuration), for building and running Space without a server.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
	void setDefaults(Configuration defaults);

	Configuration getDefaults();
}
