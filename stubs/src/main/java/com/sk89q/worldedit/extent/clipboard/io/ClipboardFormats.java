// Stand-in for WorldEdit (com.sk89q.worldedit.extent.clipboard.io.ClipboardFormats), for building and running Space without WorldEdit.
package com.sk89q.worldedit.extent.clipboard.io;

import com.sk89q.worldedit.extent.clipboard.BlockArrayClipboard;
import com.sk89q.worldedit.math.BlockVector3;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;

// The stand-in knows one format: the plain text structure files that the Interface4 Jigsaw
// stand-in reads (see there), of which it takes the block lines "<x> <y> <z> <MATERIAL>".
public class ClipboardFormats {

	private static final ClipboardFormat TEXT = in -> {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		return new ClipboardReader() {
			@Override
			public BlockArrayClipboard read() {
				BlockArrayClipboard clipboard = new BlockArrayClipboard();
				reader.lines().map(line -> line.replaceAll("#.*", "").trim().split("\\s+"))
						.filter(words -> words.length == 4 && !words[0].equals("connect"))
						.forEach(words -> clipboard.getBlocks().put(BlockVector3.at(Integer.parseInt(words[0]), Integer.parseInt(words[1]), Integer.parseInt(words[2])), Material.valueOf(words[3])));
				return clipboard;
			}

			@Override
			public void close() throws java.io.IOException {
				reader.close();
			}
		};
	};

	public static ClipboardFormat findByFile(File file) {
		return file.isFile() && file.getName().endsWith(".schematic") ? TEXT : null;
	}
}
