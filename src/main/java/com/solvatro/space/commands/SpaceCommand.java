/*
 * Handles the /space command: onCommand dispatches on the first argument to about two dozen
 * subcommands, and with no argument or an unknown one it opens the main guide GUI. Most branches
 * first check a Permissible through PermissionManager, then check that the sender is a Player
 * where a location, inventory or GUI is needed, and then call a GUI, manager or utility class. One
 * GUI or manager instance of each kind is built in the constructor and reused by every later call.
 * The private helpers at the end resolve module and enchantment names typed by the user against
 * names from the lang file, and test for a rocket item or a launching rocket.
 */
package com.solvatro.space.commands;

import com.solvatro.interface4.main.Interface4;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.ZipUtils;
import com.solvatro.interface4.util.json.JSON;
import com.solvatro.interface4.util.json.components.JCommandComponent;
import com.solvatro.interface4.util.json.components.JSONComponent;
import com.solvatro.interface4.util.structures.Jigsaw;
import com.solvatro.space.configuration.DatabaseManager;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.Prices;
import com.solvatro.space.configuration.WorldConfig;
import com.solvatro.space.enchantments.Airtight;
import com.solvatro.space.enchantments.Breathable;
import com.solvatro.space.enchantments.Hazmat;
import com.solvatro.space.enchantments.Insulated;
import com.solvatro.space.enchantments.Magnetic;
import com.solvatro.space.enchantments.Radioactive;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.enchantments.Thrust;
import com.solvatro.space.enchantments.Undying;
import com.solvatro.space.enchantments.VoidTraversal;
import com.solvatro.space.energy.machines.network.NetworkUtils;
import com.solvatro.space.events.api.StationResetEvent;
import com.solvatro.space.events.api.StationTeleportEvent;
import com.solvatro.space.generator.SpaceJigsaws;
import com.solvatro.space.gui.AdminGUI;
import com.solvatro.space.gui.AstronautGUI;
import com.solvatro.space.gui.AtomiserGUI;
import com.solvatro.space.gui.CreditsGUI;
import com.solvatro.space.gui.ModularWorkbenchGUI;
import com.solvatro.space.gui.PrinterGUI;
import com.solvatro.space.gui.QuantumWorkbenchGUI;
import com.solvatro.space.gui.RocketGUI;
import com.solvatro.space.gui.SuitFabricatorGUI;
import com.solvatro.space.gui.guide.CheatGUI;
import com.solvatro.space.gui.guide.SpaceGuideGUI;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.ModuleManager;
import com.solvatro.space.managers.ResourcePackManager;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.managers.blocks.TrashCan;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;
import com.solvatro.space.managers.stations.StationManager;
import com.solvatro.space.mobs.DeadAstronaut;
import com.solvatro.space.utils.EnergizedItem;

import eu.endercentral.crazy_advancements.NameKey;
import eu.endercentral.crazy_advancements.advancement.Advancement;

import java.util.ArrayList;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no per-call state: every call reads sender and args afresh, and the fields only cache the
 * helper objects shared by all invocations.
 */
public class SpaceCommand implements CommandExecutor {

	/**
	 * Opened by "/space cheat"; built once in the constructor with the plugin instance.
	 */
	private CheatGUI cheatGUI;
	/**
	 * Opened by "/space credits" for players only, with no permission check.
	 */
	private CreditsGUI creditsGUI;
	private Main main;

	private SpaceEnchantmentManager enchantmentManager;

	/**
	 * Opened when /space has no subcommand or an unknown one, through masterGUI.
	 */
	private SpaceGuideGUI spaceGuide;
	/**
	 * Built at field initialisation rather than in the constructor; used by the station reset and
	 * confirm branches to delete and create station structures.
	 */
	private StationManager stationManager = new StationManager();

	/**
	 * Reads and changes the module data on the held item in the "/space module" branch, keyed by
	 * the gray-prefixed names that getModule returns.
	 */
	private ModuleManager moduleManager;

	/**
	 * Sends the resource pack to a player on "/space resourcepack".
	 */
	private ResourcePackManager resourceManager;

	/**
	 * The printer and quantum workbench GUIs are opened on page 1 from the "gui" branch.
	 */
	private PrinterGUI printerGUI;
	private QuantumWorkbenchGUI quantumWorkbenchGUI;
	private AstronautGUI astronautGUI;

	/**
	 * Builds each helper with the plugin instance so they can reach its config, items and prefix;
	 * the constructor only stores them, and nothing is opened or loaded until a subcommand runs.
	 */
	public SpaceCommand(Main main) {
		cheatGUI = new CheatGUI(main);
		creditsGUI = new CreditsGUI(main);
		this.main = main;
		this.enchantmentManager = new SpaceEnchantmentManager(main);
		this.spaceGuide = new SpaceGuideGUI(main);
		this.moduleManager = new ModuleManager(main);
		this.resourceManager = new ResourcePackManager(main);
		this.printerGUI = new PrinterGUI(main);
		this.quantumWorkbenchGUI = new QuantumWorkbenchGUI(main);
		this.astronautGUI = new AstronautGUI(main);
	}

	/**
	 * Dispatches on args[0], compared ignoring case. Every path returns true, so Bukkit never
	 * prints the usage text from plugin.yml, and each branch sends its own usage or error message
	 * instead. Messages are prefixed with main.getPrefix(), and lang strings pass through
	 * translateAlternateColorCodes only where the branch calls it explicitly.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// With no arguments, control skips the whole chain and falls to the final else, which
		// opens the guide GUI the same way an unknown subcommand does.
		if (args.length > 0) {
			if (args[0].equalsIgnoreCase("guide")) {
				if (PermissionManager.hasPermission(main, sender, Permissible.GUIDE, true)) {
					
					// The guide item comes from main.getItems(), and addItem places it in the
					// first free or matching slot.
					if (sender instanceof Player) {
						((Player) sender).getInventory().addItem(new ItemStack[] {main.getItems().spaceGuide});
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("invertmachines")) {
				// Needs ADMIN and is a two-step command: with no second argument it only prints a
				// warning, and NetworkUtils.inverseLoad runs only when exactly "confirm" follows.
				if (PermissionManager.hasPermission(main, sender, Permissible.ADMIN, true)) {
					
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("confirm")) {
							NetworkUtils.inverseLoad(main);
						} else {
							sender.sendMessage(main.getPrefix() + "Usage: \"/space invertmachines confirm\"");
						}
					} else {
						sender.sendMessage(main.getPrefix() + "This is an irreversible operation. Only use this if you absolutely know what you are doing");
						sender.sendMessage(main.getPrefix() + "To proceed, type \"/space invertmachines confirm\"");
					}
					
				}
			} else if (args[0].equalsIgnoreCase("resourcepack")) {
				// No permission check here: any player can ask for the pack again, and the true
				// flag is passed straight to sendPack.
				if (sender instanceof Player) {
					Player player = (Player) sender;
					
					resourceManager.sendPack(player, true);
				} else {
					sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
				}
			} else if (args[0].equalsIgnoreCase("hooks")) {
				// Lists the optional hooks only when their flags are set, and those flags gate
				// each getPlugin lookup for that plugin; the last four lines print
				// unconditionally.
				if (PermissionManager.hasPermission(main, sender, Permissible.HOOKS, true)) {
					
					sender.sendMessage(main.getPrefix() + "Currently hooked plugins:");
					if (Main.ADVANCEMENTS) sender.sendMessage(main.getPrefix() + "- CrazyAdvancementsAPI " + Bukkit.getPluginManager().getPlugin("CrazyAdvancementsAPI").getDescription().getVersion());
					if (Interface4.WORLDGUARD) sender.sendMessage(main.getPrefix() + "- WorldGuard " + Bukkit.getPluginManager().getPlugin("WorldGuard").getDescription().getVersion());
					if (Interface4.TOWNY) sender.sendMessage(main.getPrefix() + "- Towny " + Bukkit.getPluginManager().getPlugin("Towny").getDescription().getVersion());
					if (Interface4.LANDS) sender.sendMessage(main.getPrefix() + "- Lands " + Bukkit.getPluginManager().getPlugin("Lands").getDescription().getVersion());
					if (Interface4.GRIEFPREVENTION) sender.sendMessage(main.getPrefix() + "- GriefPrevention " + Bukkit.getPluginManager().getPlugin("GriefPrevention").getDescription().getVersion());
					if (Interface4.RESIDENCE) sender.sendMessage(main.getPrefix() + "- Residence " + Bukkit.getPluginManager().getPlugin("Residence").getDescription().getVersion());
					if (main.PAPI) sender.sendMessage(main.getPrefix() + "- PlaceholderAPI " + Bukkit.getPluginManager().getPlugin("PlaceholderAPI").getDescription().getVersion());
					
					sender.sendMessage(main.getPrefix() + "- Interface4 " + Bukkit.getPluginManager().getPlugin("Interface4").getDescription().getVersion());
					sender.sendMessage(main.getPrefix() + "- ProtocolLib " + Bukkit.getPluginManager().getPlugin("ProtocolLib").getDescription().getVersion());
					sender.sendMessage(main.getPrefix() + "- Vault " + Bukkit.getPluginManager().getPlugin("Vault").getDescription().getVersion());
					// Looks up the registered Vault Economy service twice, once for the provider's
					// name and once for the version of the plugin that registered it.
					sender.sendMessage(main.getPrefix() + "- " + Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getProvider().getName() + " " + Bukkit.getServer().getServicesManager().getRegistration(Economy.class).getPlugin().getDescription().getVersion());
				}
			} else if (args[0].equalsIgnoreCase("ver") || args[0].equalsIgnoreCase("version")) {
				
				// Prints only this plugin's own version from its description file.
				if (PermissionManager.hasPermission(main, sender, Permissible.VERSION, true)) {
					sender.sendMessage(main.getPrefix() + "Space is currently running version: " + ChatColor.RED + main.getDescription().getVersion());
				}
				
			} else if (args[0].equalsIgnoreCase("discord")) {
				sender.sendMessage(main.getPrefix() + "The official space discord: " + "https://discord.com/invite/example");
			} else if (args[0].equalsIgnoreCase("module")) {
				// Expects exactly three arguments: an action of grant, revoke or toggle, then a
				// module name typed without spaces. Any other count or action prints the same
				// usage line.
				if (PermissionManager.hasPermission(main, sender, Permissible.MODULE, true)) {
					
					if (sender instanceof Player) {
						
						if (args.length == 3) {
							// The non-short-circuit | still gives the right result, since every
							// equalsIgnoreCase call runs and the results are combined.
							if (args[1].equalsIgnoreCase("grant") | args[1].equalsIgnoreCase("revoke") | args[1].equalsIgnoreCase("toggle")) {
								String moduleArg = args[2];
								
								// getModule turns the typed name into the gray-prefixed display
								// name used as the key by ModuleManager, or null when no module
								// matches; it runs twice, once to test and once to keep the value.
								if (getModule(main, moduleArg) != null) {
									String module = getModule(main, moduleArg);
									
									Player player = (Player) sender;
									
									
									// Counts the hand as empty when it holds air as well as when
									// it is null, so the module calls below always get a real
									// item.
									boolean hasItem = (player.getInventory().getItemInMainHand() != null) & (!player.getInventory().getItemInMainHand().getType().equals(XMaterial.AIR.parseMaterial()));
									
									if (hasItem) {
										ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
										if (args[1].equalsIgnoreCase("grant")) {
											// Granting is refused when the module is already
											// present, so a grant never adds a duplicate entry.
											if (!moduleManager.hasModule(itemInMainHand, module)) {
												moduleManager.addModule(itemInMainHand, module);
												// A fresh grant both adds the module and switches it
												// on.
												moduleManager.setModule(itemInMainHand, module, true);
												sender.sendMessage(main.getPrefix() + "Added module " + ChatColor.stripColor(module));
												// The jetpack name is rebuilt exactly as getModule
												// builds it (gray colour plus the stripped lang
												// name), so this test matches only when the chosen
												// module is the jetpack.
												if (module.equalsIgnoreCase(ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))))) {
													// The jetpack also needs an energy store: if the
													// held item is not yet a charged item, the hand is
													// replaced by the stack returned from
													// EnergizedItem.create, which is called with 300 and
													// two flags.
													if (!EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
														player.getInventory().setItemInMainHand(EnergizedItem.create(main, player.getInventory().getItemInMainHand(), 300, true, false));
													}
												}
											} else {
												sender.sendMessage(main.getPrefix() + "This already has this module");
											}
										} else if (args[1].equalsIgnoreCase("toggle")) {
											// Toggle works only on a module the item already has;
											// it does not add a missing one.
											if (moduleManager.hasModule(itemInMainHand, module)) {
												moduleManager.toggleModule(itemInMainHand, module);
												sender.sendMessage(main.getPrefix() + "Toggled " + ChatColor.stripColor(module));
											} else {
												sender.sendMessage(main.getPrefix() + "This does not have " + ChatColor.stripColor(module));
											}
										} else {
											// The remaining action is revoke, since the check
											// above allowed only grant, toggle or revoke.
											if (moduleManager.hasModule(itemInMainHand, module)) {
												moduleManager.removeModule(itemInMainHand, module);
												sender.sendMessage(main.getPrefix() + "Removed module " + ChatColor.stripColor(module));
												// Removing the jetpack undoes the energy setup that
												// the grant added, but only if the item is currently
												// a charged item.
												if (module.equalsIgnoreCase(ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name"))))) {
													if (EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
														ItemStack heldItem = player.getInventory().getItemInMainHand();
														
														// Clears the three energy NBT keys so EnergizedItem
														// no longer treats the item as charged.
														SpaceStack.unsetNBT(main, heldItem, "space_energy");
														SpaceStack.unsetNBT(main, heldItem, "space_energy_rechargestatus");
														SpaceStack.unsetNBT(main, heldItem, "space_energy_displaystatus");
														
														// lore stays an empty list when the meta has no
														// lore, so the filter loop then writes back an empty
														// lore list.
														List<String> lore = new ArrayList<>();
														List<String> newLore = new ArrayList<>();
														
														ItemMeta itemMeta = heldItem.getItemMeta();
														if (itemMeta.hasLore()) {
															lore = itemMeta.getLore();
														}
														
														for (String line : lore) {
															// Drops every lore line that contains "/300", the
															// same figure passed to EnergizedItem.create when
															// the jetpack is granted, and keeps all other lines
															// in order.
															if (!line.contains("/300")) {
																newLore.add(line);
															}
														}
														
														// The edited meta has to be written back with
														// setItemMeta, and the stack set into the hand, for
														// the change to show.
														itemMeta.setLore(newLore);
														heldItem.setItemMeta(itemMeta);
													
														player.getInventory().setItemInMainHand(heldItem);
														return true;
													}
												}
											} else {
												sender.sendMessage(main.getPrefix() + "This does not have this module");
											}
										}
									} else {
										sender.sendMessage(main.getPrefix() + "You must be holding an item to use this command");
									}
								} else {
									sender.sendMessage(main.getPrefix() + args[2] + " is not a valid module");
								}
							} else {
								sender.sendMessage(main.getPrefix() + "Usage: /space module <grant/revoke/toggle> <module>");
							}
						} else {
							sender.sendMessage(main.getPrefix() + "Usage: /space module <grant/revoke/toggle> <module>");
						}
						
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("unstuck")) {
				// Teleporting the player to their own location and turning gravity back on resets
				// movement state without moving them.
				if (PermissionManager.hasPermission(main, sender, Permissible.UNSTUCK, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						
						// This message is sent without colour-code translation, unlike the
						// player-only message.
						sender.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Unstuck"));
						player.teleport(player.getLocation());
						player.setGravity(true);
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("wiki")) {
				if (PermissionManager.hasPermission(main, sender, Permissible.WIKI, true)) {
					
					sender.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Wiki"));
					
				}
			} else if (args[0].equalsIgnoreCase("charge")) {
				// Charge forms: "charge all" fills every charged item in the inventory, "charge
				// set <n>" sets the held item to n, and any other form fully recharges the held
				// item.
				if (PermissionManager.hasPermission(main, sender, Permissible.CHARGE, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						
						
						if (args.length == 2) {
							if (args[1].equalsIgnoreCase("all")) {
								// getContents can hold null for empty slots, hence the null check
								// before the charged-item test.
								for (ItemStack stack : player.getInventory().getContents()) {
									if (stack != null) {
										if (EnergizedItem.isChargedItem(main, stack)) {
											// Sets the charge to the item's own maximum, then
											// refreshes the displayed value.
											EnergizedItem.setCharge(stack, EnergizedItem.getMaxCharge(stack));
											// A failure while refreshing the display is swallowed,
											// so one item cannot stop the loop or the command from
											// finishing.
											try {
												EnergizedItem.setCorrectDisplayCharge(main, stack);
											} catch (Exception e) {
												
											}
										}
									}
								}
								
								sender.sendMessage(main.getPrefix() + "Charged all items");
								return true;
							} else {
								// Any second word other than "all" recharges just the held item
								// fully.
								if (player.getInventory().getItemInMainHand() != null) {
									if (EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
										EnergizedItem.setCharge(player.getInventory().getItemInMainHand(), EnergizedItem.getMaxCharge(player.getInventory().getItemInMainHand()));
										// Names the item by its display name, lower-cased with
										// colour codes stripped.
										sender.sendMessage(main.getPrefix() + "Recharged " + ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().toLowerCase()));
										try {
											EnergizedItem.setCorrectDisplayCharge(main, player.getInventory().getItemInMainHand());
										} catch (Exception e) {
											
										}
									} else {
										sender.sendMessage(main.getPrefix() + "You aren't holding an item that can be charged");
									}
								} else {
									sender.sendMessage(main.getPrefix() + "You aren't holding anything");
								}
							}
						} else if (args.length == 3) {
							if (args[1].equalsIgnoreCase("set")) {
								// isInteger guards parseInt, so text, decimals or values past int
								// range such as "3000000000" print the usage line instead of
								// throwing.
								if (isInteger(args[2])) {
									int energy = Integer.parseInt(args[2]);
									
									if (player.getInventory().getItemInMainHand() != null) {
										if (EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
											
											// Clamps the value into the range from 0 to the item's
											// maximum: with a maximum of 1000, "set 1500" stores
											// 1000 and "set -20" stores 0.
											if (energy > EnergizedItem.getMaxCharge(player.getInventory().getItemInMainHand())) {
												energy = EnergizedItem.getMaxCharge(player.getInventory().getItemInMainHand());
											}
											
											if (energy < 0) {
												energy = 0;
											}
											
											EnergizedItem.setCharge(player.getInventory().getItemInMainHand(), energy);
											sender.sendMessage(main.getPrefix() + "Recharged " + ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().toLowerCase()));

											try {
												EnergizedItem.setCorrectDisplayCharge(main, player.getInventory().getItemInMainHand());
											} catch (Exception e) {
												
											}
										} else {
											sender.sendMessage(main.getPrefix() + "You aren't holding an item that can be charged");
										}
									} else {
										sender.sendMessage(main.getPrefix() + "You aren't holding anything");
									}
								} else {
									sender.sendMessage(main.getPrefix() + "Usage: /space charge set <Integer>");
								}
							} else {
								// Three arguments with a second word other than "set" behave like
								// a plain full recharge.
								if (player.getInventory().getItemInMainHand() != null) {
									if (EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
										EnergizedItem.setCharge(player.getInventory().getItemInMainHand(), EnergizedItem.getMaxCharge(player.getInventory().getItemInMainHand()));
										sender.sendMessage(main.getPrefix() + "Recharged " + ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().toLowerCase()));
										try {
											EnergizedItem.setCorrectDisplayCharge(main, player.getInventory().getItemInMainHand());
										} catch (Exception e) {
											
										}
									} else {
										sender.sendMessage(main.getPrefix() + "You aren't holding an item that can be charged");
									}
								} else {
									sender.sendMessage(main.getPrefix() + "You aren't holding anything");
								}
							}
						} else {
							// One argument, or more than three, also fully recharges the held
							// item.
							if (player.getInventory().getItemInMainHand() != null) {
								if (EnergizedItem.isChargedItem(main, player.getInventory().getItemInMainHand())) {
									EnergizedItem.setCharge(player.getInventory().getItemInMainHand(), EnergizedItem.getMaxCharge(player.getInventory().getItemInMainHand()));
									sender.sendMessage(main.getPrefix() + "Recharged " + ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName().toLowerCase()));
									try {
										EnergizedItem.setCorrectDisplayCharge(main, player.getInventory().getItemInMainHand());
									} catch (Exception e) {
										
									}
								} else {
									sender.sendMessage(main.getPrefix() + "You aren't holding an item that can be charged");
								}
							} else {
								sender.sendMessage(main.getPrefix() + "You aren't holding anything");
							}
						}
					} else {
						sender.sendMessage(main.getPrefix() + "You aren't holding anything");
					}
					
				}
			} else if (args[0].equalsIgnoreCase("admin")) {
				// Opens the admin GUI for players who hold ADMIN; the console gets the player-only
				// message.
				if (PermissionManager.hasPermission(main, sender, Permissible.ADMIN, true)) {
					
					if (sender instanceof Player) {
						
						AdminGUI.openGUI(main, (Player) sender);
						
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("schematic")) {
				// Spawns one named structure at the player's feet; SpaceJigsaws.getJigsaw returns
				// null for an unknown name, which is reported back.
				if (PermissionManager.hasPermission(main, sender, Permissible.SCHEMATIC, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						if (args.length == 2) {
							
							SpaceJigsaws jigsaw = SpaceJigsaws.getJigsaw(args[1]);
							if (jigsaw == null) {
								sender.sendMessage(main.getPrefix() + args[1] + " is not a valid schematic");
							} else {
								jigsaw.generateJigsaw(main, player.getLocation());
								sender.sendMessage(main.getPrefix() + "Schematic " + jigsaw.getJigsawName() + " spawned");
							}
							
						} else {
							sender.sendMessage(main.getPrefix() + "Usage: /space schematic <schematic>");
						}
					} else {
						sender.sendMessage(main.getPrefix() + "You can't spawn a structure");
					}
					
				}
			} else if (args[0].equalsIgnoreCase("jigsaw")) {
				// Unlike most branches, this checks that the sender is a player before it checks
				// the SCHEMATIC permission.
				if (sender instanceof Player) {
					
					if (PermissionManager.hasPermission(main, sender, Permissible.SCHEMATIC, true)) {
						if (args.length == 1) {
							sender.sendMessage(main.getPrefix() + "Usage: /space jigsaw primary_schematic second_schematic third_schematic etc");
						} else {
							// Collects every argument after "jigsaw" as a schematic name; args[1]
							// is also passed on its own as the piece to start from, and generation
							// uses the "schematics" folder name and the player's location.
							ArrayList<String> schematics = new ArrayList<>();
							for (int i = 1; i < args.length; i++) {
								schematics.add(args[i]);
							}
							new Jigsaw(main, "schematics", schematics).generate(args[1], ((Player) sender).getLocation(), 6);
							return true;
						}
					}
					
				} else {
					sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
				}
			} else if (args[0].equalsIgnoreCase("enchant")) {
				// Adds one custom enchantment, by name, to the held item.
				if (PermissionManager.hasPermission(main, sender, Permissible.ENCHANT, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						if (player.getInventory().getItemInMainHand() != null) {
							// The try catches a NullPointerException thrown while enchanting an
							// unusable hand and reports it as not holding an item.
							try {
								if (args.length == 2) {
									// isValidEnchantment and the if-chain below test the same
									// names, so a new enchantment has to be added to both, or it
									// is either refused here or reported as invalid after passing.
									if (isValidEnchantment(main, args[1])) {
										String enchantName = args[1];
										
										Enchantment enchantment = null;
										
										if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Airtight.Name"))) {
											enchantment = new Airtight(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Void-Traversal.Name").replaceAll(" ", ""))) {
											enchantment = new VoidTraversal(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Magnetic.Name"))) {
											enchantment = new Magnetic(main);
										} else if (enchantName.equalsIgnoreCase("breathable")) {
											enchantment = new Breathable(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Hazmat.Name"))) {
											enchantment = new Hazmat(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Insulated.Name"))) {
											enchantment = new Insulated(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Radioactive.Name"))) {
											enchantment = new Radioactive(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Thrust.Name"))) {
											enchantment = new Thrust(main);
										} else if (enchantName.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Undying.Name"))) {
											enchantment = new Undying(main);
										}
										
										ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
										if (enchantment != null) {
											// The enchantment object is built fresh for each call
											// and handed to the manager with the flag true.
											enchantmentManager.addEnchant(itemInMainHand, enchantment, true);
											sender.sendMessage(main.getPrefix() + "Added " + enchantName + " to the item in your hand");
										} else {
											sender.sendMessage(main.getPrefix() + enchantName + " is not a valid enchantment");
										}
									} else {
										sender.sendMessage(main.getPrefix() + args[1]+ " is not a valid enchantment");
									}
								} else {
									sender.sendMessage(main.getPrefix() + "Usage: /space enchant <enchantment>");
								}
							} catch (NullPointerException e) {
								sender.sendMessage(main.getPrefix() + "You must be holding an item to use this command");
							}
						} else {
							sender.sendMessage(main.getPrefix() + "You must be holding an item to use this command");
						}
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("summon")) {
				// Only "deadastronaut" is a valid mob; a third argument of exactly "-baby" spawns
				// the baby form, and any other third argument is ignored.
				if (sender instanceof Player) {
					
					if (PermissionManager.hasPermission(main, sender, Permissible.SUMMON, true)) {
						
						Location loc = ((Player) sender).getLocation();
						if (args.length > 1) {
							if (args[1].equalsIgnoreCase("deadastronaut")) {
								if (args.length > 2) {
									if (args[2].equalsIgnoreCase("-baby")) {
										DeadAstronaut.spawn(main, loc, true);
										sender.sendMessage(main.getPrefix() + "Summoned baby dead astronaut");
									} else {
										sender.sendMessage(main.getPrefix() + "Summoned dead astronaut");
										DeadAstronaut.spawn(main, loc, false);
									}
								} else {
									sender.sendMessage(main.getPrefix() + "Summoned dead astronaut");
									DeadAstronaut.spawn(main, loc, false);
								}
							} else {
								sender.sendMessage(main.getPrefix() + args[1] + " is not a valid mob");
							}
						} else {
							sender.sendMessage(main.getPrefix() + "Usage: /space summon (mob)");
						}
						
					}
					
				} else {
					sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
				}
			} else if (args[0].equalsIgnoreCase("backup")) {
				// Backs up the fixed list of YAML files below through ZipUtils.createBackup, which
				// receives the sender and prefix to report on.
				if (PermissionManager.hasPermission(main, sender, Permissible.BACKUP, true)) {
					
					// Adding a new config file to the plugin needs a matching entry here, or it is
					// left out of the backup.
					ArrayList<String> files = new ArrayList<String>();
					files.add("armor.yml");
					files.add("config.yml");
					files.add("database.yml");
					files.add("inventorystorage.yml");
					files.add("lang.yml");
					files.add("lightsabers.yml");
					files.add("loottable.yml");
					files.add("machines.yml");
					files.add("prices.yml");
					files.add("recipes.yml");
					files.add("worlds.yml");
					
					ZipUtils.createBackup(main, sender, main.getPrefix(), files);
					
				}
			} else if (args[0].equalsIgnoreCase("give")) {
				if (PermissionManager.hasPermission(main, sender, Permissible.GIVE, true)) {
					// Accepts three or four arguments: player, item and an optional amount.
					if (!(args.length == 3 | args.length == 4)) {
						sender.sendMessage(main.getPrefix() + "Usage: /Space give (username) (item) <amount>");
					} else {
						try {
							
							ArrayList<Player> targets = new ArrayList<>();
							// "*" targets every online player; any other value is one exact-name
							// lookup.
							if (args[1].equals("*")) {
								main.getServer().getOnlinePlayers().forEach(player -> targets.add(player));
							} else {
								// An unknown name gives null from Bukkit.getPlayer, and the
								// exception this causes in the loop reaches the outer catch, which
								// reports the name as not online.
								targets.add(Bukkit.getPlayer(args[1]));
							}
							
							for (Player player : targets) {
								if (!player.isOnline()) {
									sender.sendMessage(main.getPrefix() + ChatColor.RED + args[1]
											+ " is not online.");
								} else {
									
									// getStackFromString returns null for a name that is not an
									// item; it is called again to get the stack that is handed
									// out.
									if (main.getCraftingManager().getStackFromString(args[2]) != null) {
										
										if (args.length == 3) {
											player.getInventory().addItem(new ItemStack[] {
													main.getCraftingManager().getStackFromString(args[2]) });
											sender.sendMessage(
													main.getPrefix() + "Gave " + args[2] + " to " + args[1]);
										} else {
											try {
												// The stack is cloned before setAmount, so the count
												// is changed only on the copy and not on the stack
												// getStackFromString returned.
												ItemStack stack = main.getCraftingManager().getStackFromString(args[2]).clone();
												
												// A non-numeric amount throws NumberFormatException
												// and prints the usage line for that target.
												stack.setAmount(Integer.parseInt(args[3]));
												
												player.getInventory().addItem(new ItemStack[] { stack });
												sender.sendMessage(main.getPrefix() + "Gave " + args[3] + "x "
														+ args[2] + " to " + args[1]);
											} catch (NumberFormatException e) {
												sender.sendMessage(main.getPrefix()
														+ "Usage: /Space give (username) (item) <amount>");
											}
										}
									} else {
										sender.sendMessage(main.getPrefix() + ChatColor.RED + args[2]
												+ " is not an item.");
									}
								}
							}
							// Returns inside the try after the loop; each target gets its own
							// success or error message.
							return true;
						} catch (Exception e) {
							sender.sendMessage(
									main.getPrefix() + ChatColor.RED + args[1] + " is not online.");
						}
					}
					
				}
			} else if (args[0].equalsIgnoreCase("cheat")) {
				if (PermissionManager.hasPermission(main, sender, Permissible.CHEAT, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						
						cheatGUI.cheatGUI(player);
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("station")) {
				// A bare "/space station" either warps an owner to their station or offers to sell
				// one; more arguments go to the reset, tp and confirm branches.
				if (args.length == 1) {
					if (PermissionManager.hasPermission(main, sender, Permissible.STATION_CREATE, true)) {
						
						if (sender instanceof Player) {
							Player player = (Player) sender;
							// The "station" status flag in the database marks ownership; it is set
							// by confirm and by reset.
							if (DatabaseManager.checkStatus(main, player, "station")) {
								
								// When the config requires a rocket, the player must either carry
								// a rocket item or be riding a launching rocket.
								if (main.getConfig().getBoolean("Variables.Station-Command-Requires-Rocket")) {
									if (hasRocket(player) | onRocket(player)) {
										// Sender and target are both the player here; a listener
										// that cancels the event stops the teleport and its
										// message.
										StationTeleportEvent event = new StationTeleportEvent(player, player);
										
										Bukkit.getPluginManager().callEvent(event);
										
										if (!event.isCancelled()) {
											player.teleport(
													DatabaseManager.loadStationLoc(main, player));
											player.sendMessage(
													main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Warping.Own")
															.replaceAll("%player%", player.getName()));
										}
									} else {
										player.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Rocket-Required")));
									}
								} else {
									StationTeleportEvent event = new StationTeleportEvent(player, player);
									
									Bukkit.getPluginManager().callEvent(event);
									
									if (!event.isCancelled()) {
										player.teleport(
												DatabaseManager.loadStationLoc(main, player));
										player.sendMessage(
												main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Warping.Own")
														.replaceAll("%player%", player.getName()));
									}
								}
							} else {
								// A player without a station gets a clickable message, with the
								// cost from prices.yml filled in for %cost%, that runs "/space
								// station confirm", so the purchase always passes through the
								// confirm branch.
								JSON.send(player,
										new JSONComponent[] { new JCommandComponent(
												main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Confirm").replaceAll(
														"%cost%",
														Prices.getFile(main)
																.getInt("Space-Station-Cost")
																+ ""),
												"/space station confirm", "space station confirm") });
							}
							
							// Checks the status again after the branch above, and grants the orbit
							// advancement only when advancements are hooked and the player owns a
							// station.
							if (Main.ADVANCEMENTS && DatabaseManager.checkStatus(main, player, "station")) SpaceAdvancementManager.grant(player, SpaceAdvancementManager.orbit);
						} else {
							sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
						}
						
					}
				} else if (args.length >= 2) {
					
					// Picks the target: with two arguments it is the sender, and with three or
					// more it is the online player named in args[2]. For example, "/space station
					// tp Steve" targets Steve.
					Player player = null;
					if (sender instanceof Player & args.length == 2) {
						player = (Player) sender;
					}
					
					if (args.length != 2) {
						if (main.getServer().getPlayer(args[2]) != null) {
							player = main.getServer().getPlayer(args[2]);
						}
					}
					
					// Two arguments sent from the console have no target, so the player-only
					// message is sent.
					if (player == null & args.length == 2) {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
						return true;
					} else {
						
						// A name in args[2] that matches no online player is reported with the
						// lang message, with the typed name in %player%.
						if (player == null & args.length > 2) {
							sender.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Player-Does-Not-Exist").replaceAll("%player%", args[2]));
							return true;
						}
						
						if (args[1].equalsIgnoreCase("reset")) {
							// The console skips the extra check below, since that check applies
							// only when the sender is a player.
							if (PermissionManager.hasPermission(main, sender, Permissible.STATION_RESET, true)) {
								// Resetting another player's station needs the extra permission
								if (sender instanceof Player && !sender.equals(player)
										&& !PermissionManager.hasPermission(main, sender, Permissible.STATION_RESET_OTHER, true)) {
									return true;
								}
								
								// Reset needs an existing station; otherwise the
								// No-Station-Purchased message is sent.
								if (DatabaseManager.checkStatus(main, player, "station")) {
									// Listeners can cancel the reset; if they do, nothing is
									// deleted and no message is sent.
									StationResetEvent event = new StationResetEvent(player);
									Bukkit.getPluginManager().callEvent(event);
									
									if (!event.isCancelled()) {
										// The old station is deleted before a new one is created,
										// and the ownership flag is then set to true again.
										stationManager.deleteStation(main, player);
										
										stationManager.createStation(main, player);
										
										DatabaseManager.setValue(main, player, "station", true);
										
										// Runs five ticks later and saves the target's position at
										// that time, minus the configured offset, as the station's
										// teleport location.
										main.getServer().getScheduler().runTaskLater(main, new Runnable() {
											@Override
											public void run() {
												// The target is resolved again by the same rules
												// because the outer player variable is reassigned,
												// so it is not effectively final and the anonymous
												// Runnable cannot capture it.
												Player player = null;
												if (sender instanceof Player & args.length == 2) {
													player = (Player) sender;
												}
												
												if (args.length != 2) {
													if (main.getServer().getPlayer(args[2]) != null) {
														player = main.getServer().getPlayer(args[2]);
													}
												}
												// Subtracts the offset from a clone, so the player's
												// own location is left unchanged: at (100, 64, 100)
												// with offsets 2, 1 and 0, the saved point is (98,
												// 63, 100).
												Location tpLoc = player.getLocation().clone().subtract(
														main.getConfig()
																.getDouble("Variables.Space-Stations.TP-Offset.X"),
														main.getConfig()
																.getDouble("Variables.Space-Stations.TP-Offset.Y"),
														main.getConfig()
																.getDouble(
																		"Variables.Space-Stations.TP-Offset.Z"));
												DatabaseManager.saveStationLoc(main, player,
														tpLoc);
											}
										}, 5);
										
										sender.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Reset").replaceAll("%player%", player.getName()));
									}
								} else {
									sender.sendMessage(
											main.getPrefix() + Lang.getFile(main).getString("Messages.Station.No-Station-Purchased").replaceAll("%player%", player.getName()));
								}
							}
						} else if (args[1].equalsIgnoreCase("tp")) {
							// Teleporting needs the target to own a station and the sender to be a
							// player, because the sender is the one who is moved.
							if (PermissionManager.hasPermission(main, sender, Permissible.STATION_TP, true)) {
								if (DatabaseManager.checkStatus(main, player, "station")) {
									if (sender instanceof Player) {
										Player senderPlayer = (Player) sender;
										
										// Picks the Own or Other message depending on whether the
										// sender is the target; the message is sent before the
										// event and is still sent if a listener cancels the
										// teleport.
										if (senderPlayer.equals(player)) {
											senderPlayer.sendMessage(
													main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Warping.Own")
															.replaceAll("%player%", player.getName()));
										} else {
											senderPlayer.sendMessage(
													main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Warping.Other")
															.replaceAll("%player%", player.getName()));
										}
										
										// The teleport reads the player and target back from the
										// event, so the sender is moved to the target's saved
										// station location.
										StationTeleportEvent event = new StationTeleportEvent(senderPlayer, player);
										Bukkit.getPluginManager().callEvent(event);
										
										if (!event.isCancelled()) {
											event.getPlayer().teleport(
													DatabaseManager.loadStationLoc(main,
															event.getTarget()));
										}
										
									} else {
										sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
									}
								} else {
									sender.sendMessage(
											main.getPrefix() + Lang.getFile(main).getString("Messages.Station.No-Station-Purchased").replaceAll("%player%", player.getName()));
								}
							}
						} else if (args[1].equalsIgnoreCase("confirm")) {
							// Confirm needs the same STATION_CREATE permission as the bare
							// command, because it is what the clickable purchase message runs.
							if (!PermissionManager.hasPermission(main, sender, Permissible.STATION_CREATE, true)) {
								return true;
							}
							
							// A station can only be confirmed by the player buying it
							if (!(sender instanceof Player) || !sender.equals(player)) {
								sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
								return true;
							}
							
							// An owner who confirms again is just teleported and is not charged a
							// second time.
							if (DatabaseManager.checkStatus(main, player, "station")) {
								player.teleport(DatabaseManager.loadStationLoc(main,
										player));
								player.sendMessage(
										main.getPrefix() + Lang.getFile(main).getString("Messages.Station.Warping.Own")
												.replaceAll("%player%", player.getName()));
							} else {
								// The price is read from prices.yml as an int and compared with
								// the Vault balance; only a balance at least equal to the price
								// goes ahead.
								if (main.getEconomy().getBalance(player) >= Prices.getFile(main)
										.getInt("Space-Station-Cost")) {
									// Withdraws first, then builds the station, sets the ownership
									// flag and saves the player's current location as the
									// station's teleport point, so later bare commands teleport
									// instead of selling again.
									main.getEconomy().withdrawPlayer(player,
											Prices.getFile(main).getInt("Space-Station-Cost"));
									stationManager.createStation(main, player);
									DatabaseManager.setValue(main, player, "station", true);
									DatabaseManager.saveStationLoc(main, player,
											player.getLocation());
									player.sendMessage(
											main.getPrefix() + ChatColor.GREEN + Lang.getFile(main).getString("Messages.Station.Purchased").replaceAll(
													"%cost%",
													Prices.getFile(main).getInt(
															"Space-Station-Cost")
															+ ""));
								} else {
									player.sendMessage(
											main.getPrefix() + ChatColor.RED + Lang.getFile(main).getString("Messages.Station.Purchase-Failed").replaceAll(
													"%cost%",
													Prices.getFile(main).getInt(
															"Space-Station-Cost")
															+ ""));
								}
							}
						} else {
							// Any other second word, including "confirm" typed at the wrong time,
							// is not listed here; this usage line names only reset and tp.
							sender.sendMessage(main.getPrefix() + "Usage: /space station <reset|tp>");
						}
					}
				} else {
					sender.sendMessage(main.getPrefix() + "Usage: /space station <reset|tp>");
				}
			} else if (args[0].equalsIgnoreCase("astronauts")) {
				// Opens the astronauts GUI for players with the ASTRONAUTS permission.
				if (PermissionManager.hasPermission(main, sender, Permissible.ASTRONAUTS, true)) {
					
					if (sender instanceof Player) {
						Player player = (Player) sender;
						astronautGUI.openGUI(player);
					} else {
						sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
					}
					
				}
			} else if (args[0].equalsIgnoreCase("gui")) {
				// "/space gui <name>" opens one machine GUI directly, each under its own
				// permission, and needs exactly two arguments.
				if (sender instanceof Player) {
					if (args.length == 2) {
						if (args[1].equalsIgnoreCase("rocket")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_ROCKET, true)) {
								// The rocket GUI is opened with a null third argument and false.
								RocketGUI.openGUI(main, (Player) sender, null, false);
							}
						} else if (args[1].equalsIgnoreCase("fabricator")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_FABRICATOR, true)) {
								SuitFabricatorGUI.openGUI(main, (Player) sender);
							}
						} else if (args[1].equalsIgnoreCase("modularworkbench")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_MODULARWORKBENCH, true)) {
								ModularWorkbenchGUI.openGUI(main, (Player) sender);
							}
						} else if (args[1].equalsIgnoreCase("printer")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_PRINTER, true)) {
								printerGUI.openGUI(main, (Player) sender, 1);
							}
						} else if (args[1].equalsIgnoreCase("quantumworkbench")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_QUANTUMWORKBENCH, true)) {
								quantumWorkbenchGUI.openGUI(main, (Player) sender, 1);
							}
						} else if (args[1].equalsIgnoreCase("trashcan")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_TRASHCAN, true)) {
								TrashCan.openCan(main, (Player) sender);
							}
						} else if (args[1].equalsIgnoreCase("atomiser")) {
							if (PermissionManager.hasPermission(main, sender, Permissible.GUI_TRASHCAN, true)) {
								AtomiserGUI.openGUI(main, (Player) sender);
							}
						} else {
							sender.sendMessage(main.getPrefix()
									+ "Usage /space gui rocket|fabricator|modularworkbench|printer|trashcan|atomiser");
						}
					} else {
						sender.sendMessage(main.getPrefix()
								+ "Usage /space gui rocket|fabricator|modularworkbench|printer|trashcan|atomiser");
					}
				} else
					sender.sendMessage(
							main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
			} else if (args[0].equalsIgnoreCase("reload") | args[0].equalsIgnoreCase("rl")) {
				// Reloads the main config, the lang file and the world config, in that order.
				if (PermissionManager.hasPermission(main, sender, Permissible.RELOAD, true)) {
					
					main.reloadConfig();
					Lang.getFile(main).reloadFile();
					WorldConfig.getFile(main).reloadFile();
					// Both planet collections are emptied before loadPlanets runs again, so the
					// lists are rebuilt after the world config reload.
					main.getWorldManager().getPlanets().clear();
					main.getWorldManager().getPlanetsToDisplay().clear();
					main.getWorldManager().loadPlanets();
					
					sender.sendMessage(
							main.getPrefix() + "Reloaded.");
				}
			} else if (args[0].equalsIgnoreCase("credits")) {
				if (sender instanceof Player) {
					Player player = (Player) sender;
					creditsGUI.openGUI(player);
				} else {
					sender.sendMessage(
							main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
				}
			} else if (args[0].equalsIgnoreCase("advancement")) {
				// When the advancements hook is off, this branch sends nothing at all.
				if (Main.ADVANCEMENTS) {
					if (PermissionManager.hasPermission(main, sender, Permissible.ADVANCEMENT, true)) {
						
						// Needs exactly four arguments: grant or revoke, an online player, and an
						// advancement key or "everything".
						if (args.length == 4) {
							if (args[1].equalsIgnoreCase("grant") | args[1].equalsIgnoreCase("revoke")) {
								try {
									Player player = Bukkit.getPlayer(args[2]);
									if (player == null) {
										sender.sendMessage(
												main.getPrefix() + ChatColor.RED + args[2] + " is not online.");
										return true;
									}
									
									try {
										// "everything" grants, or removes, each of the eleven
										// advancements listed, then saves and reloads the player's
										// progress once.
										if (args[3].equalsIgnoreCase("everything")) {
											if (args[1].equalsIgnoreCase("grant")) {
												sender.sendMessage(main.getPrefix() + ChatColor.GREEN + "Granted all advancements to " + args[2]);
												
												// grantBypass is used here too, and its result is
												// ignored, so advancements the player already has
												// are passed over without a message.
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.advancedalloys);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.evasion);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.generation);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.multiplanetary);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.orbit);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.reinforcement);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.liftoff);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.step);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.suit);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.upgraded);
												SpaceAdvancementManager.grantBypass(player, SpaceAdvancementManager.death);
												
												// save with true and then load is the same sequence
												// used after every change in this branch.
												SpaceAdvancementManager.save(player, true);
												SpaceAdvancementManager.load(player);
											} else {
												sender.sendMessage(
														main.getPrefix() + ChatColor.GREEN + "Revoked all advancements from " + args[2]);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.advancedalloys);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.evasion);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.generation);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.multiplanetary);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.orbit);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.reinforcement);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.liftoff);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.step);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.suit);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.upgraded);
												SpaceAdvancementManager.remove(player, SpaceAdvancementManager.death);
												
												SpaceAdvancementManager.save(player, true);
												SpaceAdvancementManager.load(player);
											}
										} else {
											// Looks the advancement up under the "space"
											// namespace; an unknown key makes the grant or remove
											// below fail, and the catch reports it as not a valid
											// advancement.
											Advancement adv = SpaceAdvancementManager.manager.getAdvancement(new NameKey("space", args[3]));
											if (args[1].equalsIgnoreCase("grant")) {
												// grantBypass returns false when the player already
												// has it, and then nothing is saved.
												if (SpaceAdvancementManager.grantBypass(player, adv)) {
													sender.sendMessage(main.getPrefix() + ChatColor.GREEN + "Granted " + args[3] + " to " + args[2]);
													SpaceAdvancementManager.save(player, true);
													SpaceAdvancementManager.load(player);
												} else {
													sender.sendMessage(
															main.getPrefix() + ChatColor.RED + args[2]
																	+ " already has the advancement " + args[3]);
												}
											} else {
												// remove returns false when the player lacks it, and
												// then nothing is saved.
												if (SpaceAdvancementManager.remove(player, adv)) {
													sender.sendMessage(
															main.getPrefix() + ChatColor.GREEN + "Revoked "
																	+ args[3] + " from " + args[2]);
													SpaceAdvancementManager.save(player, true);
													SpaceAdvancementManager.load(player);
												} else {
													sender.sendMessage(
															main.getPrefix() + ChatColor.RED + args[2]
																	+ " does not have the advancement " + args[3]);
												}
											}
										}
									} catch (Exception e) {
										sender.sendMessage(main.getPrefix() + ChatColor.RED + args[3]
												+ " is not a valid advancement.");
									}
								} catch (Exception e) {
									// Any exception outside the inner try is reported as the
									// player not being online.
									sender.sendMessage(
											main.getPrefix() + ChatColor.RED + args[2] + " is not online.");
								}
							} else {
								sender.sendMessage(main.getPrefix() + ChatColor.RED
										+ "Usage: /Space advancement (grant/revoke) (username) (advancement)");
							}
						} else {
							sender.sendMessage(main.getPrefix() + ChatColor.RED
									+ "Usage: /Space advancement (grant/revoke) (username) (advancement)");
						}
						
					}
				}
			} else {
				// An unknown subcommand opens the guide, just as a bare /space does, and needs the
				// same USE permission.
				if (sender instanceof Player) {
					if (PermissionManager.hasPermission(main, sender, Permissible.USE, true)) {
						
						Player player = (Player) sender;
						spaceGuide.masterGUI(main, player);
						
					}
				} else {
					sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
				}
			}
		} else {
			// A bare /space from a player with USE opens the guide's main menu; the console gets
			// the player-only message.
			if (sender instanceof Player) {
				if (PermissionManager.hasPermission(main, sender, Permissible.USE, true)) {
					
					Player player = (Player) sender;
					spaceGuide.masterGUI(main, player);
					
				}
			} else {
				sender.sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Player-Only-Command")));
			}
		}
		return true;
	}
	
	/**
	 * True only when the player is riding an ArmorStand whose custom name is exactly
	 * "RocketLaunching". An armour stand with no custom name throws on equals, and that exception
	 * returns false.
	 */
	private boolean onRocket(Player player) {
		try {
			if (player.getVehicle() == null || !(player.getVehicle() instanceof ArmorStand) || !((ArmorStand) player.getVehicle()).getCustomName().equals("RocketLaunching")) return false; else return true;
		} catch (Exception e) {
			return false;
		}
	
	}
	
	/**
	 * Scans every inventory slot and compares with the rocket item through isSimilar, which
	 * ignores the stack size, so any amount of rockets counts.
	 */
	private boolean hasRocket(Player player) {
		for (ItemStack stack : player.getInventory()) {
			if (stack != null) {
				if (stack.isSimilar(main.getItems().rocket)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Accepts the same names as the if-chain in the enchant branch: most are lang names compared
	 * ignoring case, Void-Traversal has its spaces removed and Breathable is the fixed word
	 * "breathable".
	 */
	private boolean isValidEnchantment(Main main, String s) {
		if (s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Airtight.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Magnetic.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Void-Traversal.Name").replaceAll(" ", "")) || s.equalsIgnoreCase("breathable") || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Hazmat.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Radioactive.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Insulated.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Thrust.Name")) || s.equalsIgnoreCase(Lang.getFile(main).getString("Enchantments.Undying.Name"))) return true;
		else return false;
	}
	
	/**
	 * Returns the canonical module key, the GRAY colour code plus the lang name with colour codes
	 * stripped, or null when nothing matches. Checks run in order and the first match wins.
	 */
	private String getModule(Main main, String s) {
		if (isModule(s, "Water-Ventilation")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Water-Ventilation.Name")));
		else if (isModule(s, "Breath-Dampener")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Breath-Dampener.Name")));
		else if (isModule(s, "Spectral-Vision")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Spectral-Vision.Name")));
		else if (isModule(s, "Fireproof")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Fireproof.Name")));
		else if (isModule(s, "Jetpack")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetpack.Name")));
		else if (isModule(s, "Fast-Walking")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Fast-Walking.Name")));
		else if (isModule(s, "Advanced-Projectile-Resistance")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Advanced-Projectile-Resistance.Name")));
		else if (isModule(s, "Jetboots")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Jetboots.Name")));
		else if (isModule(s, "Acid-Proof")) return ChatColor.GRAY + ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules.Acid-Proof.Name")));
		else return null;
	}
	
	/**
	 * Compares the typed text with the lang name after colour codes are translated and stripped,
	 * the ends trimmed and all spaces removed, ignoring case. For example, a lang name "&bFast
	 * Walking" becomes "FastWalking", which "fastwalking" matches.
	 */
	private boolean isModule(String name, String module) {
		if (ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Modules." + module + ".Name")).trim().replace(" ", "")).equalsIgnoreCase(name)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Relies on Integer.parseInt: "42", "-5" and "+5" pass, while "4.2", "" and values beyond int
	 * range fail.
	 */
	private boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * A callback type with one method that receives the InventoryClickEvent for the clicked item.
	 */
	public static interface ClickableItemStack {
		void click(InventoryClickEvent event);
	}
	
}
