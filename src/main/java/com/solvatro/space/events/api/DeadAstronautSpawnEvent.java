package com.solvatro.space.events.api;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class DeadAstronautSpawnEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Location location;
    private boolean isCancelled;

    // Initialize a dead astronaut spawn event.
    public DeadAstronautSpawnEvent(Location loc) {
        location = loc;
    }

    // Get the spawn location.
    public Location getSpawnLocation() {
        return location;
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
