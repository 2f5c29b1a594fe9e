// Stand-in for the Bukkit API (org.bukkit.configuration.InvalidConfigurationException), for building and running Space without a server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
