/*
 * Supplies tab-completion suggestions for the "space" command. Each call builds a candidate list
 * chosen by how many arguments have been typed and, past the first, by the subcommand in args[0].
 * Most candidates are gated on PermissionManager checks for the sender, so players only see
 * options they can use. Some names come from the plugin's language file or the crafting manager.
 * Every list is then narrowed to entries that start with the word being typed, ignoring case. Any
 * case not handled returns null, which Bukkit treats as "use default completion" (online player
 * names).
 */
package com.solvatro.space.commands;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.generator.SpaceJigsaws;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class ConstructTabCompleter implements TabCompleter{
	/**
	 * Needed only to reach the language file through Lang.getFile and the crafting manager's
	 * recipe keys.
	 */
	private Main main;
	public ConstructTabCompleter(Main main) {
		this.main = main;
	}

	/**
	 * Completions are chosen by args.length: the last element of args is the partial word being
	 * typed, and earlier elements pick the branch.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		// Only "space" gets suggestions here; any other command name falls through to the null
		// return at the end.
		if(command.getName().equalsIgnoreCase("space")) {
			// First word: the subcommand names, each added only when the sender holds the matching
			// permission.
			if(args.length == 1) {
				List<String> options = new ArrayList<String>();
				if(PermissionManager.hasPermission(sender, Permissible.GUIDE)) 					options.add("guide");
				if(PermissionManager.hasPermission(sender, Permissible.WIKI)) 					options.add("wiki");
				if(PermissionManager.hasPermission(sender, Permissible.VERSION))					options.add("version");
				if(PermissionManager.hasPermission(sender, Permissible.STATION_CREATE)) 			options.add("station");
				if(PermissionManager.hasPermission(sender, Permissible.ASTRONAUTS)) 				options.add("astronauts");
				if(PermissionManager.hasPermission(sender, Permissible.SUMMON)) 					options.add("summon");
				if(PermissionManager.hasPermission(sender, Permissible.RELOAD)) 					options.add("reload");
				if(PermissionManager.hasPermission(sender, Permissible.BACKUP))					options.add("backup");
				if(PermissionManager.hasPermission(sender, Permissible.ADMIN))					options.add("admin");
				if(PermissionManager.hasPermission(sender, Permissible.CHEAT)) 					options.add("cheat");
				if(PermissionManager.hasPermission(sender, Permissible.HOOKS)) 					options.add("hooks");
				if(PermissionManager.hasPermission(sender, Permissible.GIVE))						options.add("give");
				if(PermissionManager.hasPermission(sender, Permissible.ENCHANT)) 					options.add("enchant");
				if(PermissionManager.hasPermission(sender, Permissible.MODULE)) 					options.add("module");
				if(PermissionManager.hasPermission(sender, Permissible.SCHEMATIC)) 				options.add("schematic");
				// "credits", "resourcepack" and "discord" (below) are always offered, with no
				// permission check.
				options.add("credits");
				options.add("resourcepack");
				// Uses non-short-circuit | so all seven GUI checks always run; "gui" is offered if
				// the sender holds at least one of them, and the second-word branch then lists
				// only the ones they hold.
				if(PermissionManager.hasPermission(sender, Permissible.GUI_ATOMISER)
						| PermissionManager.hasPermission(sender, Permissible.GUI_ROCKET)
						| PermissionManager.hasPermission(sender, Permissible.GUI_TRASHCAN)
						| PermissionManager.hasPermission(sender, Permissible.GUI_QUANTUMWORKBENCH)
						| PermissionManager.hasPermission(sender, Permissible.GUI_MODULARWORKBENCH)
						| PermissionManager.hasPermission(sender, Permissible.GUI_FABRICATOR)
						| PermissionManager.hasPermission(sender, Permissible.GUI_PRINTER)) 			options.add("gui"); 
				if(PermissionManager.hasPermission(sender, Permissible.CHARGE)) 					options.add("charge");
				// "advancement" needs both the static Main.ADVANCEMENTS flag and the permission;
				// the later advancement branches repeat both checks.
				if(Main.ADVANCEMENTS && PermissionManager.hasPermission(sender, Permissible.ADVANCEMENT)) options.add("advancement");
				options.add("discord");
		        // Keeps only options whose start matches args[0] case-insensitively, e.g. typing
		        // "Re" leaves "reload" and "resourcepack"; an empty args[0] keeps every option.
		        return options.stream().filter(option -> startsWith(option, args[0])).collect(Collectors.toList());
			} else if(args.length == 2) {
				// Second word: each branch re-checks the subcommand's permission, because args[0]
				// can be typed freely even when it was never suggested. A first word with no
				// branch here falls through to return null.
				if(Main.ADVANCEMENTS && args[0].equalsIgnoreCase("advancement") && PermissionManager.hasPermission(sender, Permissible.ADVANCEMENT)) {
					List<String> options = new ArrayList<String>();
					options.add("grant");
					options.add("revoke");
					return options.stream().filter(o -> startsWith(o, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("station")) {
					List<String> options = new ArrayList<String>();
					if(PermissionManager.hasPermission(sender, Permissible.STATION_RESET)) options.add("reset");
					if(PermissionManager.hasPermission(sender, Permissible.STATION_TP)) options.add("tp");
					return options.stream().filter(option -> startsWith(option, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("give") && PermissionManager.hasPermission(sender, Permissible.GIVE)) {
					List<String> options = new ArrayList<String>();
					// Target player for "give" is suggested from the players online at the moment
					// of completion.
					for(Player p : Bukkit.getOnlinePlayers()) {
						options.add(p.getName());
					}
			        return options.stream().filter(option -> startsWith(option, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("module") && PermissionManager.hasPermission(sender, Permissible.MODULE)) {
					List<String> options = new ArrayList<String>();
					options.add("grant");
					options.add("revoke");
					options.add("toggle");
			        return options.stream().filter(option -> startsWith(option, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("schematic") && PermissionManager.hasPermission(sender, Permissible.SCHEMATIC)) {
					List<String> options = new ArrayList<String>();
					// One lowercase entry per SpaceJigsaws constant, in enum order.
					for(SpaceJigsaws jigsaw : SpaceJigsaws.values()) {
						options.add(jigsaw.getJigsawName().toLowerCase());
					}
			        return options.stream().filter(option -> startsWith(option, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("gui")) {
					List<String> options = new ArrayList<String>();
					if(PermissionManager.hasPermission(sender, Permissible.GUI_ATOMISER)) options.add("atomiser");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_FABRICATOR)) options.add("fabricator");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_MODULARWORKBENCH)) options.add("modularworkbench");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_QUANTUMWORKBENCH)) options.add("quantumworkbench");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_ROCKET)) options.add("rocket");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_TRASHCAN)) options.add("trashcan");
					if(PermissionManager.hasPermission(sender, Permissible.GUI_PRINTER)) options.add("printer");
					return options.stream().filter(o -> startsWith(o, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("enchant") && PermissionManager.hasPermission(sender, Permissible.ENCHANT)) {
					List<String> options = new ArrayList<String>();
					// Enchantment names come from the language file, so suggestions follow the
					// configured names. They are lowercased for display; matching ignores case
					// anyway.
					options.add(Lang.getFile(main).getString("Enchantments.Airtight.Name").toLowerCase());
					options.add(Lang.getFile(main).getString("Enchantments.Magnetic.Name").toLowerCase());
					options.add(Lang.getFile(main).getString("Enchantments.Undying.Name").toLowerCase());
					// Spaces are stripped from this name only, so it stays a single argument
					// token; the other names are kept as written.
					options.add(Lang.getFile(main).getString("Enchantments.Void-Traversal.Name").replaceAll(" ", "").toLowerCase());
					options.add("breathable");
					options.add(Lang.getFile(main).getString("Enchantments.Hazmat.Name").toLowerCase());
					options.add(Lang.getFile(main).getString("Enchantments.Insulated.Name").toLowerCase());
					options.add(Lang.getFile(main).getString("Enchantments.Thrust.Name").toLowerCase());
					options.add(Lang.getFile(main).getString("Enchantments.Radioactive.Name").toLowerCase());
					return options.stream().filter(o -> startsWith(o, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("summon") && PermissionManager.hasPermission(sender, Permissible.SUMMON)) {
					List<String> options = new ArrayList<String>();
					options.add("deadastronaut");
					return options.stream().filter(o -> startsWith(o, args[1])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("charge") && PermissionManager.hasPermission(sender, Permissible.CHARGE)) {
					List<String> options = new ArrayList<String>();
					options.add("all");
					return options.stream().filter(o -> startsWith(o, args[1])).collect(Collectors.toList());
				}
			} else if(args.length == 3) {
				if(args[0].equalsIgnoreCase("give") && PermissionManager.hasPermission(sender, Permissible.GIVE)) {
					List<String> options = new ArrayList<String>();
					// key.getKey() drops the namespace, so a key like "plugin:rocket" suggests
					// just "rocket".
					for(NamespacedKey key : main.getCraftingManager().recipesIDs) {
						options.add(key.getKey());
					}
			        return options.stream().filter(o -> startsWith(o, args[2])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("module") && PermissionManager.hasPermission(sender, Permissible.MODULE)) {
					List<String> options = new ArrayList<String>();
					// Each module name is converted from '&' colour codes to section-sign codes
					// and then stripped of colour, with spaces removed. For example, "&bJet Pack"
					// becomes "JetPack". The case is kept.
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name"))).replaceAll(" ", ""));
					options.add(ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name"))).replaceAll(" ", ""));
			        return options.stream().filter(o -> startsWith(o, args[2])).collect(Collectors.toList());
				} else if(args[0].equalsIgnoreCase("summon") && PermissionManager.hasPermission(sender, Permissible.SUMMON)) {
					List<String> options = new ArrayList<String>();
					options.add("-baby");
					return options.stream().filter(o -> startsWith(o, args[2])).collect(Collectors.toList());
				}
			} else if(args.length == 4) {
				if(Main.ADVANCEMENTS && args[0].equalsIgnoreCase("advancement") && PermissionManager.hasPermission(sender, Permissible.ADVANCEMENT)) {
					// If the second word is not grant or revoke, no advancement names are offered,
					// and Bukkit falls back to its default completion.
					if(!(args[1].equalsIgnoreCase("grant") || args[1].equalsIgnoreCase("revoke"))) return null;
					List<String> options = new ArrayList<String>();
					options.add("everything");
					options.add("advancedalloys");
					options.add("reinforcement");
					options.add("generation");
					options.add("liftoff");
					options.add("orbit");
					options.add("evasion");
					options.add("multiplanetary");
					options.add("step");
					options.add("upgraded");
					options.add("suit");
					options.add("death");
					return options.stream().filter(o -> startsWith(o, args[3])).collect(Collectors.toList());
				}
			}
		}
		// Reached for unhandled argument counts, unmatched subcommands, missing permissions in
		// gated branches, and other commands. A null list makes Bukkit use its default player-name
		// completion.
		return null;
	}

	/**
	 * Case-insensitive prefix test: it compares the first prefix.length() characters of value
	 * against the whole prefix. For example, startsWith("schematic", "SCH") is true. A prefix
	 * longer than value returns false, and an empty prefix always matches.
	 */
	public boolean startsWith(String value, String prefix) {
		return value.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
