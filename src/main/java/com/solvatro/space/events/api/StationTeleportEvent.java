package com.solvatro.space.events.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class StationTeleportEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Player target;
    private boolean isCancelled;

    // Initialize a station teleport event.
    public StationTeleportEvent(Player p, Player t) {
        player = p;
        target = t;
    }

    // Get the player who is teleported.
    public Player getPlayer() {
        return player;
    }

    // Get the player whose station is the destination.
    public Player getTarget() {
        return target;
    }

    // Has the event been cancelled?
    public boolean isCancelled() {
        return isCancelled;
    }

    // Set whether the event is cancelled or not.
    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
