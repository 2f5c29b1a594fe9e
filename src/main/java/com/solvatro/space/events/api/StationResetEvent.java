package com.solvatro.space.events.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class StationResetEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private boolean isCancelled;

    // Initialize a station reset event.
    public StationResetEvent(Player p) {
        player = p;
    }

    // Get the player whose station is reset.
    public Player getPlayer() {
        return player;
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
