// Stand-in for WorldEdit (com.sk89q.worldedit.EditSessionFactory), for building and running Space without WorldEdit.
package com.sk89q.worldedit;

import com.sk89q.worldedit.world.World;

public class EditSessionFactory {

	// Space asks for no limit (-1), and the stand-in sets none.
	public EditSession getEditSession(World world, int maxBlocks) {
		return new EditSession(world);
	}
}
