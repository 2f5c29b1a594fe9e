// Stand-in for the Bukkit API (org.bukkit.command.ConsoleCommandSender), for building and running Space without a server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
