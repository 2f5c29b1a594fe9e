/*
 * Forwards inventory drag events to the four handlers that have drag logic. These are the rocket
 * GUI, the suit fabricator, the custom food manager and the modular workbench, and each one
 * decides whether the drag touches its own inventory.
 */
package com.solvatro.space.events;

import com.solvatro.space.gui.ModularWorkbenchGUI;
import com.solvatro.space.gui.RocketGUI;
import com.solvatro.space.gui.SuitFabricatorGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;

public class SpaceInventoryDragEvent implements Listener {
    
    private RocketGUI rocketGUI;
    private SuitFabricatorGUI fabricatorGUI;
    private ModularWorkbenchGUI modularWorkbenchGUI;
    private CustomFoodManager foodManager;

    private Main main;

    public SpaceInventoryDragEvent(Main main) {

        this.main = main;

        rocketGUI = new RocketGUI(main);
        fabricatorGUI = new SuitFabricatorGUI();
        foodManager = new CustomFoodManager();
        modularWorkbenchGUI = new ModularWorkbenchGUI(main);
    }

    /**
     * Runs at LOWEST priority. Unlike the click listener, it makes no null-inventory or player
     * check before forwarding the event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void drag(InventoryDragEvent e) {

        rocketGUI.attemptDrag(main, e);
        fabricatorGUI.attemptDrag(main, e);
        foodManager.attemptDrag(main, e);
        modularWorkbenchGUI.attemptDrag(main, e);

    }

}
