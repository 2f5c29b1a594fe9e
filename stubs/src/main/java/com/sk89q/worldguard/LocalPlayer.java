// Stand-in for WorldGuard (com.sk89q.worldguard.LocalPlayer), for building and running Space without WorldGuard.
package com.sk89q.worldguard;

import java.util.UUID;

public interface LocalPlayer {

	UUID getUniqueId();
}
