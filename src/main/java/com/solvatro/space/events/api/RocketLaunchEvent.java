package com.solvatro.space.events.api;

import com.solvatro.space.managers.worlds.Planet;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class RocketLaunchEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Planet from;
    private Planet to;
    private boolean isCancelled;

    // Initialize a rocket launch event. The origin is null when the player is not on a planet.
    public RocketLaunchEvent(Player p, Planet f, Planet t) {
        player = p;
        from = f;
        to = t;
    }

    // Get the player in the rocket.
    public Player getPlayer() {
        return player;
    }

    // Get the planet the rocket leaves, or null.
    public Planet getFrom() {
        return from;
    }

    // Get the planet the rocket flies to.
    public Planet getTo() {
        return to;
    }

    // Change the planet the rocket flies to.
    public void setTo(Planet t) {
        to = t;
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
