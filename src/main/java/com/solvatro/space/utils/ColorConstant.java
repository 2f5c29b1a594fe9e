/*
 * Pairs each named item with a 0xRRGGBB color and an integer id from 0 to 11.
 */
package com.solvatro.space.utils;

public enum ColorConstant {

	VOYAGER_1(0x7A006A, 0),
	VOYAGER_2(0x81FF5B, 6), 
	VOYAGER_3(0xE0FFE3, 7), 
	VOYAGER_4(0xAAE0FF, 8), 
	VOYAGER_5(0xFF521E, 9), 
	EXPLORER(0xFF00DC, 2), 
	ROGUE(0xCFC9FF, 1), 
	HAZMAT(0xFF7F7F, 3), 
	/**
	 * SOLAR_HELMET, KINETIC and GBOOTS share color 0x267F00 and id 4; TECHNO and
	 * GALACTIC_CHESTPLATE also share theirs.
	 */
	SOLAR_HELMET(0x267F00, 4), 
	KINETIC(0x267F00, 4), 
	TECHNO(0x7FFF8E, 5), 
	GALACTIC_CHESTPLATE(0x7FFF8E, 5),
	RAINCOAT(0xD289FF, 10), 
	WOOLY(0xFFB056, 11),
	GBOOTS(0x267F00, 4);

	private int color;
	private int id;

	private ColorConstant(int hex, int id) {
		this.color = hex;
		this.id = id;
	}

	public int getColor() {
		return this.color;
	}

	public int getID() {
		return this.id;
	}

}
