package com.solvatro.space.events.api;

import org.bukkit.Location;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RegionIrradiateEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private Location source;
    private int duration;
    private boolean isCancelled;

    // Initialize a region irradiation event.
    public RegionIrradiateEvent(Location loc, int d) {
        source = loc;
        duration = d;
    }

    // Get the centre of the irradiated region.
    public Location getSource() {
        return source;
    }

    // Change the centre of the irradiated region.
    public void setSource(Location loc) {
        source = loc;
    }

    // Get the duration of irradiation in ticks.
    public int getDuration() {
        return duration;
    }

    // Change the duration of irradiation in ticks.
    public void setDuration(int d) {
        duration = d;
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
