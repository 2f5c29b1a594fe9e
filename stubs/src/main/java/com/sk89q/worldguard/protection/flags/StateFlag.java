// Stand-in for WorldGuard (com.sk89q.worldguard.protection.flags.StateFlag), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {

	public enum State {
		ALLOW, DENY
	}

	private final boolean def;

	public StateFlag(String name, boolean def) {
		super(name);
		this.def = def;
	}

	// what the flag is where no region sets it
	public State getDefault() {
		return def ? State.ALLOW : null;
	}
}
