// Stand-in for WorldEdit (com.sk89q.worldedit.function.operation.Operations), for building and running Space without WorldEdit.
package com.sk89q.worldedit.function.operation;

import com.sk89q.worldedit.WorldEditException;

public class Operations {

	public static void complete(Operation operation) throws WorldEditException {
		while (operation != null) operation = operation.resume();
	}
}
