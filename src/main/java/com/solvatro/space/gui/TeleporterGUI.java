/*
 * Builds a chest menu of teleport destinations saved on the item in the player's main hand, and
 * handles the clicks and chat replies for it. Each destination is an NBT string under a key
 * "handheldTeleporter0", "handheldTeleporter1" and so on, in the form world/x/y/z with an optional
 * fifth part holding a display name. getDatas parses these keys into TeleporterData, and
 * generateIcon turns each entry into a tagged icon whose lore carries the coordinates. A right
 * click stores the player in waitingForResponse and invSize, so attemptChat can take their next
 * chat line as the new name. A size of 7 selects a nine-slot "drive" layout in which stored
 * indices sit one slot to the right.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.main.Interface4;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.worldprotection.SpaceWorldGuardManager;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.TeleporterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TeleporterGUI {

	/**
	 * Holds players whose next chat message will rename a destination; the value is the stored key
	 * index (slot minus layout offset), not the raw inventory slot.
	 */
	public static HashMap<Player, Integer> waitingForResponse = new HashMap<>();
	/**
	 * Holds the menu size each pending rename started from, so attemptChat can reopen the same
	 * layout; it is filled together with waitingForResponse on right click.
	 */
	public static HashMap<Player, Integer> invSize = new HashMap<>();

	/**
	 * Reopening the menu drops any pending rename and tells the player it was cancelled, so a
	 * later chat message is not taken as a name.
	 */
	public static void openGUI(Main main, Player player, int size) {
		if (waitingForResponse.containsKey(player)) {
			player.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.Operation-Cancelled"));
			waitingForResponse.remove(player);
		}
		GUI teleporterGUI;
		// Size 7 builds a nine-slot inventory with filler in slots 0 and 8, leaving slots 1 to 7
		// for destinations.
		if (size == 7) {
			teleporterGUI = new GUI(main, 9, Lang.getFile(main).getString("GUI.Teleporter.Drive"), player);
			teleporterGUI.setItem(0, main.getItems().gui_nothing, null);
			teleporterGUI.setItem(8, main.getItems().gui_nothing, null);
		} else {
			teleporterGUI = new GUI(main, size, Lang.getFile(main).getString("GUI.Teleporter.Title"), player);
		}

		ArrayList<TeleporterData> datas = getDatas(main, player.getInventory().getItemInMainHand(), size);
		// The drive layout is padded with a filler slot on each side
		int invStart = size == 7 ? 1 : 0;
		for (int i = 0; i < size; i++) {
			// Entries without a usable location get a null icon from generateIcon, which leaves
			// that slot for the placeholder pass below; info lore is shown only outside the drive
			// layout.
			if (datas.size() > i) teleporterGUI.setItem(i + invStart, generateIcon(main, datas.get(i), true, size != 7), e -> {
				e.setCancelled(true);
				if (e.getClick().equals(ClickType.LEFT)) {
					// Teleporting needs the clicked item to carry the icon tag, and it is disabled
					// in the drive layout.
					if (SpaceStack.hasNBT(main, e.getCurrentItem(), "teleportable", "handheldTeleporterGUI") && size != 7) {
						// Each teleport costs 20 charge; with 45 charge the item is left with 25.
						if (EnergizedItem.getCharge(e.getWhoClicked().getInventory().getItemInMainHand()) >= 20) {
							// The WorldGuard check runs before any charge is taken, so a denied
							// teleport costs nothing.
							if (Interface4.WORLDGUARD && !SpaceWorldGuardManager.canTeleport(player))
								return;
							EnergizedItem.setCharge(e.getWhoClicked().getInventory().getItemInMainHand(),
									EnergizedItem.getCharge(e.getWhoClicked().getInventory().getItemInMainHand()) - 20);
							EnergizedItem.setCorrectDisplayCharge(main, e.getWhoClicked().getInventory().getItemInMainHand());
							// The destination is read back from the icon's lore, not from NBT, so
							// it depends on the lore layout set in generateIcon.
							Location location = getLocationFromItem(e.getCurrentItem());
							e.getWhoClicked().teleport(location);
							e.getWhoClicked().playEffect(EntityEffect.TELEPORT_ENDER);
							if (e.getWhoClicked() instanceof Player) {
								Player attemptedUser = (Player) e.getWhoClicked();
								attemptedUser.playSound(attemptedUser.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
							}
						} else if (EnergizedItem.getCharge(e.getWhoClicked().getInventory().getItemInMainHand()) > 0) {
							// With 1 to 19 charge the teleport still happens and the item is
							// drained to 0; at 0 charge only the insufficient-charge message is
							// sent.
							if (Interface4.WORLDGUARD && !SpaceWorldGuardManager.canTeleport(player))
								return;
							EnergizedItem.setCharge(e.getWhoClicked().getInventory().getItemInMainHand(), 0);
							EnergizedItem.setCorrectDisplayCharge(main, e.getWhoClicked().getInventory().getItemInMainHand());
							Location location = getLocationFromItem(e.getCurrentItem());
							e.getWhoClicked().teleport(location);
							e.getWhoClicked().playEffect(EntityEffect.TELEPORT_ENDER);
							if (e.getWhoClicked() instanceof Player) {
								Player attemptedUser = (Player) e.getWhoClicked();
								attemptedUser.playSound(attemptedUser.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1.0f, 1.0f);
							}
						} else e.getWhoClicked().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.Insufficient-Charge"));
					}
				} else if (e.getClick().equals(ClickType.SHIFT_LEFT) | e.getClick().equals(ClickType.SHIFT_RIGHT)) {
					if (SpaceStack.hasNBT(main, e.getCurrentItem(), "teleportable", "handheldTeleporterGUI")) {
						int slot = e.getSlot();
						// Slot minus offset gives the stored index, so drive slot 3 clears
						// "handheldTeleporter2"; reopening the menu redraws it without that entry.
						SpaceStack.unsetNBT(main, e.getWhoClicked().getInventory().getItemInMainHand(), "handheldTeleporter" + (slot - invStart));
						openGUI(main, (Player) e.getWhoClicked(), size);
					}
				} else if (e.getClick().equals(ClickType.RIGHT)) {
					if (SpaceStack.hasNBT(main, e.getCurrentItem(), "teleportable", "handheldTeleporterGUI")) {
						// Closing the inventory lets the player type the name, which attemptChat
						// then handles.
						waitingForResponse.put((Player) e.getWhoClicked(), e.getSlot() - invStart);
						invSize.put((Player) e.getWhoClicked(), size);
						e.getWhoClicked().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.Prompt"));
						e.getWhoClicked().closeInventory();
					}
				}
			});
		}
		for (int i = 0; i < size; i++) {
			// This pass fills every slot the first loop left empty with a placeholder; clicking it
			// saves the player's current block position under that slot's key.
			if (teleporterGUI.getRawInventory().getItem(i + invStart) == null)
				teleporterGUI.setItem(i + invStart, main.getItems().gui_teleporter_empty, (event) -> {
					event.setCancelled(true);
					Location location = player.getLocation();
					int x = location.getBlockX();
					int y = location.getBlockY();
					int z = location.getBlockZ();
					// The world/x/y/z format matches what getLocationFromString splits; with no
					// fifth part, the default name is shown until a rename.
					String locationString = location.getWorld().getName() + "/" + x + "/" + y + "/" + z;
					SpaceStack.setNBT(main, player.getInventory().getItemInMainHand(), locationString, "handheldTeleporter" + (event.getSlot() - invStart));
					openGUI(main, player, size);
				});
		}
	}

	public static ItemStack generateIcon(Main main, TeleporterData teleporterData, boolean lore, boolean infoLore) {
		// Returns null when the location or its world is missing, for example when Bukkit.getWorld
		// found no world by that name.
		if (teleporterData.getLocation() == null || teleporterData.getLocation().getWorld() == null) return null;
		// The icon material follows the world environment: netherrack for the nether, end stone
		// for the end, a diamond block for custom worlds and grass otherwise.
		XMaterial xMat = XMaterial.GRASS_BLOCK;
		if (teleporterData.getLocation().getWorld().getEnvironment().equals(World.Environment.NETHER)) {
			xMat = XMaterial.NETHERRACK;
		} else if (teleporterData.getLocation().getWorld().getEnvironment().equals(World.Environment.THE_END)) {
			xMat = XMaterial.END_STONE;
		} else if (teleporterData.getLocation().getWorld().getEnvironment().equals(World.Environment.CUSTOM)) {
			xMat = XMaterial.DIAMOND_BLOCK;
		}
		ItemStack icon = new ItemStack(xMat.parseMaterial());
		ItemMeta iconMeta = icon.getItemMeta();
		List<String> loreLines = new ArrayList<>();
		loreLines.add(ChatColor.translateAlternateColorCodes('&', "&7World&8:&7 " + teleporterData.getLocation().getWorld().getName()));
		loreLines.add(ChatColor.translateAlternateColorCodes('&', "&7X&8:&7 " + teleporterData.getLocation().getBlockX()));
		loreLines.add(ChatColor.translateAlternateColorCodes('&', "&7Y&8:&7 " + teleporterData.getLocation().getBlockY()));
		loreLines.add(ChatColor.translateAlternateColorCodes('&', "&7Z&8:&7 " + teleporterData.getLocation().getBlockZ()));
		loreLines.add("");
		if (infoLore) loreLines.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("GUI.Teleporter.Full.Lore.1")));
		if (lore) loreLines.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("GUI.Teleporter.Full.Lore.2")));
		if (lore) loreLines.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("GUI.Teleporter.Full.Lore.3")));
		if (teleporterData.getName() != null) iconMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', teleporterData.getName()));
		iconMeta.setLore(loreLines);
		icon.setItemMeta(iconMeta);
		// The click handlers check this tag before teleporting, deleting or renaming.
		SpaceStack.setNBT(main, icon, "teleportable", "handheldTeleporterGUI");
		return icon;
	}

	public static ArrayList<TeleporterData> getDatas(Main main, ItemStack item, int size) {
		ArrayList<TeleporterData> datas = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			// Reads keys 0 through size-1 from the item's NBT, one per menu slot.
			TeleporterData data = getData(main, SpaceStack.getNBTString(main, item, "handheldTeleporter" + i));
			if (data != null) datas.add(data);
		}
		return datas;
	}

	private static TeleporterData getData(Main main, String string) {
		Location location = getLocationFromString(string);
		String name = getNameFromString(main, string);
		// An entry is kept if either the location or the name is non-null, so an entry with no
		// location can still be returned here.
		if (location != null | name != null) return new TeleporterData(location, name);
		return null;
	}

	private static Location getLocationFromString(String string) {
		if (string == null) return null;
		try {
			// Any parse failure, such as too few parts or a coordinate that is not an integer,
			// returns null.
			return new Location(Bukkit.getWorld(string.split("/")[0]), Integer.parseInt(string.split("/")[1]), Integer.parseInt(string.split("/")[2]), Integer.parseInt(string.split("/")[3]));
		} catch (Exception ignored) {} return null;
	}

	private static String getNameFromString(Main main, String string) {
		try {
			// The fifth slash-separated part is the name; when it is absent or the string is null,
			// the exception is caught and the default name from the language file is used.
			return ChatColor.translateAlternateColorCodes('&', string.split("/")[4]);
		} catch (Exception ignored) {}
		return ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("GUI.Teleporter.Full.Default-Name"));
	}

	public static Location getLocationFromItem(ItemStack item) {
		List<String> loreList = item.getItemMeta().getLore();
		String world = ChatColor.stripColor(loreList.get(0)).replace("World: ", "");
		int x = Integer.parseInt(ChatColor.stripColor(loreList.get(1)).replaceAll("X: ", ""));
		int y = Integer.parseInt(ChatColor.stripColor(loreList.get(2)).replaceAll("Y: ", ""));
		int z = Integer.parseInt(ChatColor.stripColor(loreList.get(3)).replaceAll("Z: ", ""));
		// Adds 0.5 to x and z to land at the block's centre, while y is used unchanged; lore "X:
		// 10" gives x 10.5.
		return new Location(Bukkit.getWorld(world), x + 0.5, y, z + 0.5);
	}

	/**
	 * Chat events can arrive off the main server thread, so menu reopening is scheduled with
	 * runTask rather than called directly.
	 */
	public static void attemptChat(Main main, AsyncPlayerChatEvent event) {
		if (waitingForResponse.containsKey(event.getPlayer())) {
			int slot = waitingForResponse.get(event.getPlayer());
			// The word "cancel", in any letter case, aborts the rename without changing the stored
			// entry.
			if (event.getMessage().equalsIgnoreCase("cancel")) {
				event.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.Operation-Cancelled"));
				event.setCancelled(true);
				// Size is copied to a local before invSize is cleared, because the scheduled task
				// runs later.
				int size = invSize.get(event.getPlayer());
				Bukkit.getScheduler().runTask(main, () -> openGUI(main, event.getPlayer(), size));
				invSize.remove(event.getPlayer());
				waitingForResponse.remove(event.getPlayer());
			} else if (event.getPlayer().getInventory().getItemInMainHand() != null | invSize.get(event.getPlayer()) == 7) {
				if (SpaceStack.hasNBT(main, event.getPlayer().getInventory().getItemInMainHand(), "handheldTeleporter", "spaceRecipeManager")
						| invSize.get(event.getPlayer()) == 7) {
					// Looks up the key by the index saved on right click; null means the held item
					// no longer has that destination.
					String string = SpaceStack.getNBTString(main, event.getPlayer().getInventory().getItemInMainHand(), "handheldTeleporter" + slot);
					if (string == null) {
						event.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.No-Longer-Holding"));
						event.setCancelled(true);
						waitingForResponse.remove(event.getPlayer());
						return;
					}
					// Keeps the first four parts and puts the chat text, prefixed with "&9&l", in
					// place of any old name; "world/1/64/2" with "Home" becomes
					// "world/1/64/2/&9&lHome".
					String save = string.split("/")[0] + "/" + string.split("/")[1] + "/" + string.split("/")[2] + "/" + string.split("/")[3] + "/&9&l" + event.getMessage();
					SpaceStack.unsetNBT(main, event.getPlayer().getInventory().getItemInMainHand(), "handheldTeleporter" + slot);
					SpaceStack.setNBT(main, event.getPlayer().getInventory().getItemInMainHand(), save, "handheldTeleporter" + slot);
					event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', (Lang.getFile(main).getString("Messages.Teleporter.Renamed").replace("%name%", event.getMessage()))));
					event.setCancelled(true);
					Bukkit.getScheduler().runTask(main, () -> openGUI(main, event.getPlayer(), invSize.get(event.getPlayer())));
				} else {
					event.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.No-Longer-Holding"));
					event.setCancelled(true);
				}
			} else {
				event.getPlayer().sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.No-Longer-Holding"));
				event.setCancelled(true);
			}
			// The pending rename is cleared after every outcome except "cancel", which has already
			// removed it.
			waitingForResponse.remove(event.getPlayer());
		}
	}

}
