// Stand-in for the Bukkit API (org.bukkit.event.Listener), for building and running Space without a server.
package org.bukkit.event;

public interface Listener {
}
