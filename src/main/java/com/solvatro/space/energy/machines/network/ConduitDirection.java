/*
 * Turns the six connection flags of a conduit block into one texture data value: a base number
 * read from the plugin config plus a fixed offset for each of the 64 on/off combinations. Each
 * branch tests all six flags, so exactly one pattern can match and branch order does not change
 * the result. Offsets are grouped by how many sides are connected: 32 for none, 36 for all six, 37
 * to 42 for one side, 43 to 57 for two, 58 to 77 for three, 78 to 92 for four and 93 to 98 for
 * five.
 */
package com.solvatro.space.energy.machines.network;

import com.solvatro.space.main.Main;

/**
 * Holds no state; callers in the same package or subclasses use getData directly as a static
 * lookup.
 */
public class ConduitDirection {
	
	// Maps the set of connected sides to a texture offset from the configured base
	protected static int getData(Main main, boolean up, boolean down, boolean north, boolean south, boolean east, boolean west) {
		// The base is reread from config on every call, so a config reload changes the next
		// result; Bukkit's getInt gives 0 when the key is absent, which leaves the raw offsets as
		// the result.
		int base = main.getConfig().getInt("Variables.Texture-Base");
		if (!up && !down && !north && !south && !east && !west) {
			return base + 32; //None
		}
		if (up && down && north && south && east && west) {
			return base + 36; //All
		}
		//Single directions
		if (up && !down && !north && !south && !east && !west) {
			// Example: with Texture-Base 1000 and only up connected, the result is 1037; up and
			// north together instead fall through to 1049 below.
			return base + 37; //Up
		}
		if (!up && down && !north && !south && !east && !west) {
			return base + 38; //Down
		}
		if (!up && !down && north && !south && !east && !west) {
			return base + 39; //North
		}
		if (!up && !down && !north && south && !east && !west) {
			return base + 40; //South
		}
		if (!up && !down && !north && !south && east && !west) {
			return base + 41; //East
		}
		if (!up && !down && !north && !south && !east && west) {
			return base + 42; //West
		}
		//Two directions
		if (!up && down && !north && !south && !east && west) {
			// Two-side pairs start with every pair containing down, then those containing up, then
			// the four horizontal pairs; straight runs such as up with down (48) and north with
			// south (54) share this range with bends.
			return base + 43;
		}
		if (!up && down && north && !south && !east && !west) {
			return base + 44;
		}
		if (!up && down && !north && !south && east && !west) {
			return base + 45;
		}
		if (!up && down && !north && south && !east && !west) {
			return base + 46;
		}
		if (up && !down && !north && !south && !east && west) {
			return base + 47;
		}
		if (up && down && !north && !south && !east && !west) {
			return base + 48;
		}
		if (up && !down && north && !south && !east && !west) {
			return base + 49;
		}
		if (up && !down && !north && !south && east && !west) {
			return base + 50;
		}
		if (up && !down && !north && south && !east && !west) {
			return base + 51;
		}
		if (!up && !down && north && !south && !east && west) {
			return base + 52;
		}
		if (!up && !down && north && !south && east && !west) {
			return base + 53;
		}
		if (!up && !down && north && south && !east && !west) {
			return base + 54;
		}
		if (!up && !down && !north && !south && east && west) {
			return base + 55;
		}
		if (!up && !down && !north && south && !east && west) {
			return base + 56;
		}
		if (!up && !down && !north && south && east && !west) {
			return base + 57;
		}
		//Three directions
		if (!up && down && north && !south && !east && west) {
			// The twenty three-side combinations run from 58 to 77 in the same down, up, then
			// horizontal grouping.
			return base + 58;
		}
		if (!up && down && north && !south && east && !west) {
			return base + 59;
		}
		if (!up && down && north && south && !east && !west) {
			return base + 60;
		}
		if (!up && down && !north && !south && east && west) {
			return base + 61;
		}
		if (!up && down && !north && south && !east && west) {
			return base + 62;
		}
		if (!up && down && !north && south && east && !west) {
			return base + 63;
		}
		if (up && down && !north && !south && !east && west) {
			return base + 64;
		}
		if (up && down && north && !south && !east && !west) {
			return base + 65;
		}
		if (up && down && !north && !south && east && !west) {
			return base + 66;
		}
		if (up && down && !north && south && !east && !west) {
			return base + 67;
		}
		if (up && !down && north && !south && !east && west) {
			return base + 68;
		}
		if (up && !down && north && !south && east && !west) {
			return base + 69;
		}
		if (up && !down && north && south && !east && !west) {
			return base + 70;
		}
		if (up && !down && !north && !south && east && west) {
			return base + 71;
		}
		if (up && !down && !north && south && !east && west) {
			return base + 72;
		}
		if (up && !down && !north && south && east && !west) {
			return base + 73;
		}
		if (!up && !down && north && !south && east && west) {
			return base + 74;
		}
		if (!up && !down && north && south && !east && west) {
			return base + 75;
		}
		if (!up && !down && north && south && east && !west) {
			return base + 76;
		}
		if (!up && !down && !north && south && east && west) {
			return base + 77;
		}
		//Four directions
		if (!up && down && north && !south && east && west) {
			// Four-side patterns cover 78 to 92; for example down, north, east and west, with up
			// and south off, gives base plus 78.
			return base + 78;
		}
		if (!up && down && north && south && !east && west) {
			return base + 79;
		}
		if (!up && down && north && south && east && !west) {
			return base + 80;
		}
		if (!up && down && !north && south && east && west) {
			return base + 81;
		}
		if (up && down && north && !south && !east && west) {
			return base + 82;
		}
		if (up && down && north && !south && east && !west) {
			return base + 83;
		}
		if (up && down && north && south && !east && !west) {
			return base + 84;
		}
		if (up && down && !north && !south && east && west) {
			return base + 85;
		}
		if (up && down && !north && south && !east && west) {
			return base + 86;
		}
		if (up && down && !north && south && east && !west) {
			return base + 87;
		}
		if (up && !down && north && !south && east && west) {
			return base + 88;
		}
		if (up && !down && north && south && !east && west) {
			return base + 89;
		}
		if (up && !down && north && south && east && !west) {
			return base + 90;
		}
		if (up && !down && !north && south && east && west) {
			return base + 91;
		}
		if (!up && !down && north && south && east && west) {
			return base + 92;
		}
		//Five directions
		if (!up && down && north && south && east && west) {
			// Each five-side value from 93 to 98 is picked out by the single missing side, here
			// up.
			return base + 93;
		}
		if (up && down && north && !south && east && west) {
			return base + 94;
		}
		if (up && down && north && south && !east && west) {
			return base + 95;
		}
		if (up && down && north && south && east && !west) {
			return base + 96;
		}
		if (up && down && !north && south && east && west) {
			return base + 97;
		}
		if (up && !down && north && south && east && west) {
			return base + 98;
		}
		// Fallback returns the same value as the no-connection case.
		return base + 32;
	}
}
