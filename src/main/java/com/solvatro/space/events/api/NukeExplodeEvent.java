package com.solvatro.space.events.api;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NukeExplodeEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Location location;
    private int yield;
    private boolean isCancelled;

    // Initialize a nuke explode event.
    public NukeExplodeEvent(Location loc, int y) {
        location = loc;
        yield = y;
    }

    // Get the location involved.
    public Location getLocation() {
        return location;
    }

    // Change the yield of the nuke.
    public void setYield(int i) {
        yield = i;
    }

    // Get the yield of the nuke.
    public int getYield() {
        return yield;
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
