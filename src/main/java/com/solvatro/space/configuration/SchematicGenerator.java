package com.solvatro.space.configuration;

import com.solvatro.space.generator.SpaceJigsaws;
import com.solvatro.space.main.Main;

import java.io.File;

/**
 * Puts the structure files of every SpaceJigsaws structure into the plugin's schematics folder,
 * from which the jigsaws (and SchematicManager) read them. A file the owner already has is kept.
 *
 * The bundled files are small placeholders in plain text, <name>.schematic, one entry a line:
 *   <x> <y> <z> <MATERIAL>   a block at that offset from the piece's origin (y up); a CHEST gets the loot
 *   connect <x> <y> <z>      an opening where another piece of the jigsaw may be attached
 * Blank lines and everything after '#' are ignored.
 */
public class SchematicGenerator {

	public SchematicGenerator(Main main) {
		for (SpaceJigsaws jigsaw : SpaceJigsaws.values()) {
			for (String name : jigsaw.getFiles()) {
				String path = "schematics/" + name + ".schematic";
				if (!new File(main.getDataFolder(), path).exists() && main.getResource(path) != null) {
					main.saveResource(path, false);
				}
			}
		}
	}
}
