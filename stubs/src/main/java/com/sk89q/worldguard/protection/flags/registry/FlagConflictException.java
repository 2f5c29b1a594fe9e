// Stand-in for WorldGuard (com.sk89q.worldguard.protection.flags.registry.FlagConflictException), for building and running Space without WorldGuard.
package com.sk89q.worldguard.protection.flags.registry;

public class FlagConflictException extends RuntimeException {

	public FlagConflictException(String message) {
		super(message);
	}
}
