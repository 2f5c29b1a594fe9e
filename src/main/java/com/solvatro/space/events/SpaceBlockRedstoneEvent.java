/*
 * Passes every redstone change to one AirLock, created with the plugin when the listener is built,
 * so airlocks can react to power.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.blocks.AirLock;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockRedstoneEvent;

public class SpaceBlockRedstoneEvent implements Listener {
	
	private AirLock airlock;
	
	public SpaceBlockRedstoneEvent(Main main) {
		airlock = new AirLock(main);
	}
	
	@EventHandler
	public void redstoneTick(BlockRedstoneEvent e) {
		airlock.attemptPower(e);
	}
}
