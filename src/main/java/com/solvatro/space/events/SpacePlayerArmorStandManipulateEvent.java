/*
 * Sends each player armor-stand manipulation event first to the rocket manager and then to the
 * static vehicle manager, both with the shared Main.
 */
package com.solvatro.space.events;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.RocketManager;
import com.solvatro.space.managers.vehicle.VehicleManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

@SuppressWarnings({"unused", "deprecation"})
public class SpacePlayerArmorStandManipulateEvent implements Listener {

	private RocketManager rocketManager;
	private Main main;

	public SpacePlayerArmorStandManipulateEvent(Main main) {
		this.main = main;
		rocketManager = new RocketManager();
	}

	// Uses the default NORMAL priority rather than the LOWEST used by the inventory listeners. The
	// rocket handler always runs before the vehicle handler on the same event.
	@EventHandler
	public void manipulate(PlayerArmorStandManipulateEvent e) {
		rocketManager.attemptManipulate(main, e);
		VehicleManager.attemptManipulate(main, e);
	}

}
