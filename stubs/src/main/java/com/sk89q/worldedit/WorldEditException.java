// Stand-in for WorldEdit (com.sk89q.worldedit.WorldEditException), for building and running Space without WorldEdit.
package com.sk89q.worldedit;

public abstract class WorldEditException extends Exception {
}
