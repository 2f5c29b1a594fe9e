// Stand-in for Interface4's ZipUtils (com.solvatro.interface4.util.ZipUtils), for building and running Space without the library.
package com.solvatro.interface4.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

// Zips the named files of the plug-in's data folder into backups/backup-<date>.zip there;
// files that do not exist are left out.
public class ZipUtils {

	public static void createBackup(Plugin plugin, ArrayList<String> files) {
		createBackup(plugin, null, "", files);
	}

	public static void createBackup(Plugin plugin, CommandSender sender, String prefix, ArrayList<String> files) {
		File folder = new File(plugin.getDataFolder(), "backups");
		String name = "backup-" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
		File zip = new File(folder, name + ".zip");
		for (int n = 2; zip.exists(); n++) zip = new File(folder, name + "_" + n + ".zip");
		String result;
		try {
			folder.mkdirs();
			int count = 0;
			try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
				for (String file : files) {
					File source = new File(plugin.getDataFolder(), file);
					if (!source.isFile()) continue;
					out.putNextEntry(new ZipEntry(file));
					Files.copy(source.toPath(), out);
					out.closeEntry();
					count++;
				}
			}
			result = "Backup of " + count + " files saved to backups/" + zip.getName();
		} catch (IOException e) {
			result = "Backup failed: " + e.getMessage();
		}
		if (sender != null) sender.sendMessage(prefix + result);
		else plugin.getLogger().info(result);
	}
}
