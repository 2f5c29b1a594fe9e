// Stand-in for the Bukkit API (org.bukkit.permissions.ServerOperator), for building and running Space without a server.
package org.bukkit.permissions;

public interface ServerOperator {
	boolean isOp();

	void setOp(boolean value);
}
