package com.solvatro.space.events.api;

import com.solvatro.space.energy.Machine;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MachineInventoryTickEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Machine machine;
    private boolean isCancelled;

    // Initialize a MachineInventoryTick event.
    public MachineInventoryTickEvent(Machine mach) {
        machine = mach;
    }

    // Has the event been cancelled?
    public boolean isCancelled() {
        return isCancelled;
    }

    // Get the machine that has ticked.
    public Machine getMachine() {
        return machine;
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
