// Stand-in for the Bukkit API (org.bukkit.inventory.meta.SkullMeta), for building and running Space without a server.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;
import org.bukkit.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {

	@Deprecated
	boolean setOwner(String owner);

	boolean setOwningPlayer(OfflinePlayer owner);

	PlayerProfile getOwnerProfile();

	void setOwnerProfile(PlayerProfile profile);

	@Override
	SkullMeta clone();
}
