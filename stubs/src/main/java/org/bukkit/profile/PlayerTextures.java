// Stand-in for the Bukkit API (org.bukkit.profile.PlayerTextures), for building and running Space without a server.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {

	URL getSkin();

	void setSkin(URL skinUrl);
}
