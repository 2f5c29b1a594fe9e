// Stand-in for the Bukkit API (org.bukkit.event.Cancellable), for building and running Space without a server.
package org.bukkit.event;

public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
