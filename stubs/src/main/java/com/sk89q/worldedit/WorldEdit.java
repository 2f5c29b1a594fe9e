// Stand-in for WorldEdit (com.sk89q.worldedit.WorldEdit), for building and running Space without WorldEdit.
package com.sk89q.worldedit;

public class WorldEdit {

	private static final WorldEdit instance = new WorldEdit();
	private final EditSessionFactory editSessionFactory = new EditSessionFactory();

	public static WorldEdit getInstance() {
		return instance;
	}

	public EditSessionFactory getEditSessionFactory() {
		return editSessionFactory;
	}
}
