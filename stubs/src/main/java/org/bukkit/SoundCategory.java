// Stand-in for the Bukkit API (org.bukkit.SoundCategory), for building and running Space without a server.
package org.bukkit;

public enum SoundCategory {
	MASTER, BLOCKS
}
