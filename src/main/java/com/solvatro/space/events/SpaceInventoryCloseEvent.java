/*
 * Passes every inventory close event to each block and GUI handler in turn, with the shared Main
 * as context. The handlers are built once in the constructor and each one receives every close, so
 * each must decide whether the closed inventory belongs to it. The network manager is read from
 * Main at event time rather than kept in a field, because it may be absent.
 */
package com.solvatro.space.events;

import com.solvatro.space.gui.AtomiserGUI;
import com.solvatro.space.gui.ModularWorkbenchGUI;
import com.solvatro.space.gui.PrinterGUI;
import com.solvatro.space.gui.QuantumWorkbenchGUI;
import com.solvatro.space.gui.SuitFabricatorGUI;
import com.solvatro.space.gui.guide.SpaceGuideGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;
import com.solvatro.space.managers.blocks.TitaniumWorkbench;
import com.solvatro.space.managers.blocks.TrashCan;
import com.solvatro.space.managers.blocks.barrels.AluminiumAlloyBarrel;
import com.solvatro.space.managers.blocks.barrels.PalladiumBarrel;
import com.solvatro.space.managers.blocks.barrels.TitaniumBarrel;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class SpaceInventoryCloseEvent implements Listener {

    private CustomFoodManager foodManager;
    private Main main;
    private TrashCan trashCan;
    private TitaniumWorkbench titaniumWorkbench;
    private PalladiumBarrel palladiumBarrel;
    private TitaniumBarrel titaniumBarrel;
    private AluminiumAlloyBarrel aluminiumAlloyBarrel;
    private ModularWorkbenchGUI modularWorkbenchGUI;
    private SpaceGuideGUI spaceGuideGUI;
    private QuantumWorkbenchGUI quantumWorkbenchGUI;
    private SuitFabricatorGUI suitFabricatorGUI;
    private PrinterGUI printerGUI;

    /**
     * Creates its own handler instances, separate from those held by the click and drag listeners,
     * so state kept per instance is not shared with them.
     */
    public SpaceInventoryCloseEvent(Main main) {

        this.main = main;

        foodManager = new CustomFoodManager();
        trashCan = new TrashCan(main);
        titaniumWorkbench = new TitaniumWorkbench(main);
        palladiumBarrel = new PalladiumBarrel(main);
        aluminiumAlloyBarrel = new AluminiumAlloyBarrel(main);
        titaniumBarrel = new TitaniumBarrel(main);
        modularWorkbenchGUI = new ModularWorkbenchGUI(main);
        spaceGuideGUI = new SpaceGuideGUI(main);
        quantumWorkbenchGUI = new QuantumWorkbenchGUI(main);
        suitFabricatorGUI = new SuitFabricatorGUI();
        printerGUI = new PrinterGUI(main);

    }

    /**
     * LOWEST priority means these handlers run before listeners at higher priorities see the
     * close.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void close(InventoryCloseEvent e) {

        // The handlers run in a fixed order and every one sees every close. Nothing here stops the
        // chain early.
        foodManager.attemptCloseGUI(main, e);
        trashCan.closeCan(main, e);
        titaniumWorkbench.attemptClose(main, e);
        palladiumBarrel.attemptClose(main, e);
        aluminiumAlloyBarrel.attemptClose(main, e);
        titaniumBarrel.attemptClose(main, e);
        modularWorkbenchGUI.attemptClose(main, e);
        quantumWorkbenchGUI.attemptClose(main, e);
        // Main can return a null network manager, so it is called only when present. The check is
        // repeated on every close rather than done once at construction.
        if (main.getNetworkManager() != null) main.getNetworkManager().attemptClose(e);
        printerGUI.attemptClose(main, e);
        AtomiserGUI.attemptClose(main, e);
        spaceGuideGUI.attemptClose(main, e);
        suitFabricatorGUI.attemptClose(main, e);

    }
    
}
