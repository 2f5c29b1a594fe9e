// Stand-in for the Bukkit API (org.bukkit.command.Command), for building and running Space without a server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private List<String> aliases = new ArrayList<>();
	private String usage;

	protected Command(String name) {
		this.name = name;
		this.usage = "/" + name;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/**
	 * Always returns an empty list in this stub, unlike Bukkit, which offers matching online
	 * player names.
	 */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return new ArrayList<>();
	}

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setAliases(List<String> aliases) {
		this.aliases = new ArrayList<>(aliases);
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public Command setUsage(String usage) {
		this.usage = usage;
		return this;
	}
}
