/*
 * Twenty materials, each paired with a fixed integer value; BioUtils scans these constants in
 * declaration order and returns the value of the first whose material matches an item's type.
 */
package com.solvatro.space.utils;

import com.solvatro.interface4.util.XMaterial;

public enum BioMaterial {

	ROTTEN_FLESH(XMaterial.ROTTEN_FLESH, 50), 
	RED_MUSHROOM(XMaterial.RED_MUSHROOM, 30), 
	BROWN_MUSHROOM(XMaterial.BROWN_MUSHROOM, 30),
	WARPED_FUNGUS(XMaterial.WARPED_FUNGUS, 40),
	CACTUS(XMaterial.CACTUS, 20), 
	VINE(XMaterial.VINE, 25),
	BIRCH_SAPLING(XMaterial.BIRCH_SAPLING, 30), 
	JUNGLE_SAPLING(XMaterial.JUNGLE_SAPLING, 30), 
	SPRUCE_SAPLING(XMaterial.SPRUCE_SAPLING, 30), 
	OAK_SAPLING(XMaterial.OAK_SAPLING, 30), 
	DARK_OAK_SAPLING(XMaterial.DARK_OAK_SAPLING, 30), 
	ACACIA_SAPLING(XMaterial.ACACIA_SAPLING, 30),
	BIRCH_LEAVES(XMaterial.BIRCH_LEAVES, 10), 
	OAK_LEAVES(XMaterial.OAK_LEAVES, 10), 
	SPRUCE_LEAVES(XMaterial.SPRUCE_LEAVES, 10), 
	DARK_OAK_LEAVES(XMaterial.DARK_OAK_LEAVES, 10), 
	ACACIA_LEAVES(XMaterial.ACACIA_LEAVES, 10), 
	JUNGLE_LEAVES(XMaterial.JUNGLE_LEAVES, 10), 
	SEA_PICKLE(XMaterial.SEA_PICKLE, 40),
	BONE_MEAL(XMaterial.BONE_MEAL, 20);

	private XMaterial material;
	/**
	 * Values run from 10 to 50 and none is zero, so a zero from BioUtils.isBioMaterial can only
	 * mean no match.
	 */
	private int value;

	/**
	 * Each material appears in just one constant, so the scan order never changes which value is
	 * found.
	 */
	private BioMaterial(XMaterial mat, int value) {
		this.material = mat;
		this.value = value;
	}

	public XMaterial getMaterial() {
		return this.material;
	}

	public int getValue() {
		return this.value;
	}

}
