// Stand-in for the Bukkit API (org.bukkit.profile.PlayerProfile), for building and running Space without a server.
package org.bukkit.profile;

import java.util.UUID;

public interface PlayerProfile {

	UUID getUniqueId();

	String getName();

	PlayerTextures getTextures();
}
