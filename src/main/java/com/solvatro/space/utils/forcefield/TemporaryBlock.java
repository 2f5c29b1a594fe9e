package com.solvatro.space.utils.forcefield;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * A block turned into a barrier for a while; reset puts the block back as it was.
 */
public class TemporaryBlock {

	private BlockState state;
	
	public TemporaryBlock(Block block) {
		this.state = block.getState();
		block.setType(Material.BARRIER);
	}
	
	public void reset() {
		state.update(true);
	}
}
