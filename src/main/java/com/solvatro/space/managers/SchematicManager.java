/*
 * Loads a named schematic from the plugin's data folder with WorldEdit and pastes it at a Bukkit
 * location, optionally skipping air blocks and optionally undoing the paste later. Both public
 * loadSchematic overloads call load and then paste. They catch any IO or WorldEdit failure and
 * print it, so callers never see an exception. paste runs inside a single edit session, and when
 * undo is requested a delayed main-thread task reverts that same session after the given number of
 * seconds.
 */
package com.solvatro.space.managers;

import com.solvatro.space.main.Main;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormat;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats;
import com.sk89q.worldedit.extent.clipboard.io.ClipboardReader;
import com.sk89q.worldedit.function.operation.Operation;
import com.sk89q.worldedit.function.operation.Operations;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.session.ClipboardHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class SchematicManager {

    /**
     * Resolves <dataFolder>/schematics/<schematic>.schematic and detects the format from that
     * file. The catch also covers the cast below, so a reader that returns any other clipboard
     * type ends up as the wrapped IOException, like a read failure.
     */
    private BlockArrayClipboard load(Main main, String schematic) throws IOException {
        // New file pre set to the correct format
        File file = new File(main.getDataFolder() + File.separator + "schematics" + File.separator + schematic + ".schematic");

        BlockArrayClipboard clipboardLoad = null;

        // Get the format
        ClipboardFormat format = ClipboardFormats.findByFile(file);
        if(format == null) {
            throw new IOException("Unknown clipboard format!");
        }

        // If there actually is a clipboard there
        try (ClipboardReader reader = format.getReader(new FileInputStream(file))) {
            clipboardLoad = (BlockArrayClipboard) reader.read();
        } catch (Exception e) {
            throw new IOException("Could not load schematic " + schematic, e);
        }

        return clipboardLoad;
    }

    /**
     * undoTimer is in seconds and is turned into ticks in paste, so 5 gives a delay of 100 ticks;
     * it is only used when totallyUndo is true.
     */
    public void loadSchematic(Main main, Location loc, String schematic, boolean onlyNonAirBlocks, boolean totallyUndo, int undoTimer){
        try {
            BlockArrayClipboard clipboardLoad = load(main, schematic);
            paste(main, clipboardLoad, loc, onlyNonAirBlocks, totallyUndo, undoTimer);
        } catch (WorldEditException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same load-and-paste path, with the undo disabled.
     */
    public void loadSchematic(Main main, Location loc, String schematic, boolean onlyNonAirBlocks){
        try {
            BlockArrayClipboard clipboardLoad = load(main, schematic);
            paste(main, clipboardLoad, loc, onlyNonAirBlocks, false, 0);
        } catch (WorldEditException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A max-block limit of -1 leaves the edit session unlimited. The paste origin is the
     * clipboard's own origin moved to the location's coordinates.
     */
    private void paste(Main main, BlockArrayClipboard clipboardPaste, Location loc, boolean onlyNonAirBlocks, boolean totallyUndo, int undoTimer) throws WorldEditException {
        // Creates edit session from adapted world
        try (EditSession editSession = WorldEdit.getInstance().getEditSessionFactory().getEditSession(BukkitAdapter.adapt(loc.getWorld()), -1)) {
            // Creates paste operation
            Operation operation = new ClipboardHolder(clipboardPaste)
                    .createPaste(editSession)
                    .to(BlockVector3.at(loc.getX(), loc.getY(), loc.getZ()))
                    .ignoreAirBlocks(onlyNonAirBlocks)
                    .build();
            // The task captures this editSession, so the undo reverts exactly the blocks that this
            // paste recorded. It runs on the main thread after undoTimer * 20 ticks, which is
            // after Operations.complete below.
            if(totallyUndo) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                    @Override
                    public void run() {
                        editSession.undo(editSession);
                        editSession.flushSession();
                    }
                }, undoTimer * 20);
            }
            // Performs the paste; a WorldEditException from here propagates to the loadSchematic
            // catch.
            Operations.complete(operation);
        }
    }
}
