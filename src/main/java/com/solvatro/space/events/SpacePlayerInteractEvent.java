/*
 * Routes player clicks on air or blocks through the plugin's item, block and GUI handlers in a
 * fixed order. All handlers are built once in the constructor and receive the same event object,
 * so a cancel or change made by one is seen by those after it. Physical actions are dropped before
 * any handler runs.
 */
package com.solvatro.space.events;

import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.gui.guide.SpaceGuideGUI;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.CustomFoodManager;
import com.solvatro.space.managers.CustomItemManager;
import com.solvatro.space.managers.GlidingManager;
import com.solvatro.space.managers.MaskManager;
import com.solvatro.space.managers.PlaceableManager;
import com.solvatro.space.managers.SignManager;
import com.solvatro.space.utils.forcefield.ForcefieldUtils;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Event for Interaction events
 * Handles the logic for Interactions
 */
public class SpacePlayerInteractEvent implements Listener {

    private PlaceableManager placableManager;
    private CustomFoodManager foodManager;
    private MaskManager maskManager;
    private SignManager signManager;
    private CustomItemManager customItemManager;
    private GlidingManager glidingManager;
    private SpaceGuideGUI spaceGuideGUI;
    /**
     * This field is public, unlike the other handlers, so code holding this listener can reach
     * this same instance.
     */
    public SpaceEnchantmentManager spaceEnchantmentManager;
    public ForcefieldUtils forcefieldUtils;
    private Main main;

    public SpacePlayerInteractEvent(Main main) {

        this.main = main;

        placableManager = new PlaceableManager(main);
        foodManager = new CustomFoodManager();
        maskManager = new MaskManager();
        signManager = new SignManager(main);
        customItemManager = new CustomItemManager(main);
        glidingManager = new GlidingManager();
        spaceGuideGUI = new SpaceGuideGUI(main);
        spaceEnchantmentManager = new SpaceEnchantmentManager(main);
        forcefieldUtils = new ForcefieldUtils(main);

    }

    /**
     * At HIGHEST priority this runs after lower-priority listeners and sees any cancellation they
     * made. Because ignoreCancelled is not set, Bukkit still calls it when the event is already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void interact(PlayerInteractEvent e) {
        // PHYSICAL actions, such as stepping on a pressure plate or trampling farmland, return
        // early, so only left and right clicks reach the handlers.
        if (e.getAction().equals(Action.PHYSICAL)) return;
        // The guide is checked first and forcefields last. Reordering these calls changes which
        // handler sees the event state left by another.
        spaceGuideGUI.attemptInteract(main, e);
        customItemManager.attemptInteract(e);
        placableManager.attemptInteract(main, e);
        foodManager.attemptOpenGUI(main, e);
        maskManager.attemptInteract(main, e);
        signManager.attemptInteract(e);
        glidingManager.attemptInteract(main, e);
        spaceEnchantmentManager.attemptInteract(e);
        forcefieldUtils.attemptInteract(e);
    }

}
