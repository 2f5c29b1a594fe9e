package com.solvatro.space.events.api;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityIrradiateEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final LivingEntity entity;
    private int duration;
    private boolean isCancelled;

    // Initialize an irradiation event.
    public EntityIrradiateEvent(LivingEntity ent, int d) {
        entity = ent;
        duration = d;
    }

    // Get the entity involved.
    public LivingEntity getEntity() {
        return entity;
    }

    // Change the duration of irradiation.
    public void setDuration(int d) {
        duration = d;
    }

    // get the duration of irradiation.
    public int getDuration() {
        return duration;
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
