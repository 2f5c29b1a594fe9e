/*
 * Sends every inventory click to the plugin's GUI and item handlers, and each handler decides
 * whether the click is its own. The constructor builds one instance of each handler against the
 * shared Main. The listener method then passes the same event object to all of them in a fixed
 * order. Each handler sees the event after the ones before it, so a cancel or item change made
 * earlier is visible to the later ones.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.gui.AdminGUI;
import com.solvatro.space.gui.AtomiserGUI;
import com.solvatro.space.gui.CreditsGUI;
import com.solvatro.space.gui.ModularWorkbenchGUI;
import com.solvatro.space.gui.PrinterGUI;
import com.solvatro.space.gui.QuantumWorkbenchGUI;
import com.solvatro.space.gui.RocketGUI;
import com.solvatro.space.gui.SuitFabricatorGUI;
import com.solvatro.space.gui.guide.SpaceGuideGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;
import com.solvatro.space.managers.JetpackManager;
import com.solvatro.space.managers.MaskManager;
import com.solvatro.space.managers.legacy.LegacyConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SpaceInventoryClickEvent implements Listener {

    private SpaceEnchantmentManager enchantmentManager;
    private RocketGUI rocketGUI;
    private SuitFabricatorGUI fabricatorGUI;
    private CustomFoodManager foodManager;
    private MaskManager maskManager;
    private ModularWorkbenchGUI modularWorkbenchGUI;
    private JetpackManager jetpackManager;
    private SpaceGuideGUI spaceGuideGUI;
    private LegacyConverter legacyConvertor;
    private QuantumWorkbenchGUI quantumWorkbenchGUI;
    private PrinterGUI printerGUI;
    private CreditsGUI creditsGUI;

    private Main main;

    public SpaceInventoryClickEvent(Main main) {

        this.main = main;

        // These handlers are created once per listener, and any state they keep lasts as long as
        // this listener does. The close and drag listeners build their own separate instances of
        // some of the same classes.
        enchantmentManager = new SpaceEnchantmentManager(main);
        rocketGUI = new RocketGUI(main);
        fabricatorGUI = new SuitFabricatorGUI();
        foodManager = new CustomFoodManager();
        maskManager = new MaskManager();
        modularWorkbenchGUI = new ModularWorkbenchGUI(main);
        jetpackManager = new JetpackManager(main);
        spaceGuideGUI = new SpaceGuideGUI(main);
        legacyConvertor = new LegacyConverter();
        quantumWorkbenchGUI = new QuantumWorkbenchGUI(main);
        printerGUI = new PrinterGUI(main);
        creditsGUI = new CreditsGUI(main);

    }
    
    /**
     * At LOWEST priority these handlers run before listeners at higher priorities, so any
     * cancellation they make is already in place when those listeners run.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void click(InventoryClickEvent e) {

        // A click outside any inventory window reports a null clicked inventory. Returning here
        // means none of the handlers below has to check for it.
        if (e.getClickedInventory() == null) return;

        // Only clicks made by a Player reach the handlers. Clicks from any other HumanEntity are
        // ignored.
        if(e.getWhoClicked() instanceof Player) {

            enchantmentManager.attemptGrindstone(e);
            rocketGUI.attemptClickGUI(e);
            fabricatorGUI.attemptClickGUI(main, e);
            foodManager.attemptClickGUI(main, e);
            maskManager.attemptClickGUI(main, e);
            modularWorkbenchGUI.attemptClickGUI(main, e);
            quantumWorkbenchGUI.attemptClickGUI(main, e);
            jetpackManager.attemptClickGUI(e);
            printerGUI.attemptClick(main, e);
            // AtomiserGUI and AdminGUI are called statically, so this listener holds no instance
            // of either.
            AtomiserGUI.attemptClick(main, e);
            AdminGUI.attemptClick(main, e);
            spaceGuideGUI.attemptClickGUI(main, e);
            legacyConvertor.attemptClick(main, e);
            creditsGUI.attemptClickGUI(e);

        }

    }

}
