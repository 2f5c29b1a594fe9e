// Stand-in for Interface4's ClickAction (com.solvatro.interface4.util.gui.ClickAction), for building and running Space without the library.
package com.solvatro.interface4.util.gui;

import org.bukkit.event.inventory.InventoryClickEvent;

@FunctionalInterface
public interface ClickAction {

	void run(InventoryClickEvent event);
}
