package com.solvatro.space.managers.blocks;

import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Sets a block to a material when the scheduler runs it, so a block can be changed a few ticks
 * later on the main thread.
 */
public class SyncBlockChanger implements Runnable {

	private Block block;
	private Material material;

	public SyncBlockChanger(Block block, Material material) {
		this.block = block;
		this.material = material;
	}

	@Override
	public void run() {
		block.setType(material);
	}
}
