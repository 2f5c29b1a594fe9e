/*
 * Maps each constant to a permission node string under space, which getNode returns for use in a
 * permission check. Nodes use dots for levels, and STATION_RESET_OTHER is STATION_RESET's node
 * with .other added.
 */
package com.solvatro.space.managers.permissions;

public enum Permissible {

	ADMIN("space.admin"),
	ADVANCEMENT("space.advancement"),
	ASTRONAUTS("space.astronauts"),
	BACKUP("space.backup"),
	CHARGE("space.charge"),
	CHEAT("space.cheat"),
	COMMANDSIGNS_CREATE("space.commandsigns.create"),
	COMMANDSIGNS_USE("space.commandsigns.use"),
	DEBUG("space.debug"),
	ENCHANT("space.enchant"),
	GIVE("space.give"),
	GUIDE("space.guide"),
	GUI_ATOMISER("space.gui.atomiser"),
	GUI_FABRICATOR("space.gui.fabricator"),
	GUI_MODULARWORKBENCH("space.gui.modularworkbench"),
	GUI_PRINTER("space.gui.printer"),
	GUI_QUANTUMWORKBENCH("space.gui.quantumworkbench"),
	GUI_ROCKET("space.gui.rocket"),
	GUI_TRASHCAN("space.gui.trashcan"),
	HOOKS("space.hooks"),
	/**
	 * Constant names do not always mirror the node, for example IMMUNITY_ACID_RAIN maps to
	 * space.immunity.acidrain, so read the node with getNode rather than deriving it from the
	 * name.
	 */
	IMMUNITY_ACID_RAIN("space.immunity.acidrain"),
	IMMUNITY_OXYGEN("space.immunity.oxygen"),
	IMMUNITY_RADIATION("space.immunity.radiation"),
	MODULE("space.module"),
	REGIONBYPASS("space.regionbypass"),
	RELOAD("space.reload"),
	SCHEMATIC("space.schematic"),
	STATION_CREATE("space.station.create"),
	STATION_RESET("space.station.reset"),
	STATION_RESET_OTHER("space.station.reset.other"),
	STATION_TP("space.station.tp"),
	SUMMON("space.summon"),
	UNSTUCK("space.unstuck"),
	USE("space.use"),
	VERSION("space.version"),
	WIKI("space.wiki");

	/**
	 * Set once per constant in the constructor and never changed.
	 */
	private final String node;

	Permissible(String node) {
		this.node = node;
	}

	public String getNode() {
		return node;
	}
}
