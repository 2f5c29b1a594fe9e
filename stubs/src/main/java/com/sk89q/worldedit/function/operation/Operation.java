// Stand-in for WorldEdit (com.sk89q.worldedit.function.operation.Operation), for building and running Space without WorldEdit.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public interface Operation {

	// does the work and returns the operation that follows, or null when done
	Operation resume() throws WorldEditException;
}
