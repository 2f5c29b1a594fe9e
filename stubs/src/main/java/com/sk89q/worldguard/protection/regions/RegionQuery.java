// Stand-in for WorldGuard (com.sk89q.worldguard.protection.regions.RegionQuery), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {

	private final RegionContainer container;

	RegionQuery(RegionContainer container) {
		this.container = container;
	}

	// True when every flag is allowed at the location: a region there that denies it wins over
	// one that allows it, and where no region there sets a flag, the flag's default counts.
	// Region priorities and members are not kept by the stand-in.
	public boolean testState(Location location, LocalPlayer player, StateFlag... flags) {
		BlockVector3 position = location.toBlockPoint();
		for (StateFlag flag : flags) {
			StateFlag.State state = null;
			for (ProtectedRegion region : container.get(location.getExtent()).getRegions().values()) {
				if (!region.contains(position) || region.getFlag(flag) == null) continue;
				if (state != StateFlag.State.DENY) state = region.getFlag(flag);
			}
			if ((state == null ? flag.getDefault() : state) != StateFlag.State.ALLOW) return false;
		}
		return true;
	}
}
