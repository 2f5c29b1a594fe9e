package com.solvatro.space.events.api;

import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChainsawUseEvent extends Event {
    private final static HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private Set<Block> blocks; // List of blocks that will be destroyed.
    private final Block sourceBlock;
    private boolean isCancelled;

    // Initialize a chainsaw event.
    public ChainsawUseEvent(Player pl, Set<Block> bl, Block s) {
        player = pl;
        blocks = bl;
        sourceBlock = s;
    }

    // Get the player involved.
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

    // Get the list of blocks that will be destroyed.
    // This can be modified to change the affected blocs.
    public Set<Block> getBlocks() {
        return blocks;
    }

    // Get the original block that was mined with the chainsaw.
    public Block getSourceBlock() {
        return sourceBlock;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
