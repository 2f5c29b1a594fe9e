// Stand-in for the Bukkit API (org.bukkit.permissions.Permissible), for building and running Space without a server.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
	boolean hasPermission(String name);
}
