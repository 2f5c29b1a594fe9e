package com.solvatro.space.gui;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.gui.items.Items;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.LocationManager;
import com.solvatro.space.managers.RocketManager;
import com.solvatro.space.managers.skulls.SkullManager;
import com.solvatro.space.managers.worlds.Planet;
import com.solvatro.space.utils.NBConstant;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class RocketGUI {
	
	private static Main main;
	private static Items items;
	private static RocketManager rocketManager = new RocketManager();
	private static boolean ALT_GUI= false;
	
	public RocketGUI(Main m) {
		main = m;
		items = new Items(m);
		ALT_GUI = m.getConfig().getBoolean("Variables.Rockets.Use-Alternate-GUI");
	}
	
	/**
	 * 
	 * @param m
	 * 			The main class instance.
	 * @param p
	 * 			The player to open the rocket to.
	 * @param current
	 * 			The planet to show, or null for the first planet.
	 * @param fromRocket
	 * 			True if the GUI is opened from a rocket.
	 */
	@SuppressWarnings("deprecation")
	public static void openGUI(Main m, final Player p, Planet current, boolean fromRocket) {
		if (current == null) current = m.getWorldManager().getPlanetsToDisplay().get(0);
		String title = ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + (ALT_GUI ? NBConstant.ALT_ROCKET_BACKGROUND : NBConstant.ROCKET_BACKGROUND).getUnicode() + NBConstant.WORLD_ALIGN.getUnicode() + current.getDisplayName();
		if (!fromRocket) title = title + NBConstant.WORLD_ALIGN.getUnicode();
		Inventory inv = m.getServer().createInventory(null, 45, title);
		
		/*
		 * Set the middle slot of the inventory to the current planet.
		 */
		inv.setItem(22, generateSkull(m, current, p));
		
		int offset = m.getConfig().getBoolean("Variables.Rockets.Use-Alternate-GUI-Offset") ? 0 : 9;
		
		if (ALT_GUI) {
			/*
			 * Set item 20 (left) to the previous planet.
			 */
			inv.setItem(19, generateSkull(m, getPrevious(current), p));
			
			/*
			 * Set item 26 (right) to the next planet.
			 */
			inv.setItem(25, generateSkull(m, getNext(current), p));
			
			/*
			 * Set the bottom row to the main GUI items.
			 */
			inv.setItem(28 + offset, items.gui_rocket_backbutton);
			inv.setItem(30 + offset, items.gui_rocket_launchbutton_blank);
			inv.setItem(31 + offset, items.gui_rocket_launchbutton);
			inv.setItem(32 + offset, items.gui_rocket_launchbutton_blank);
			inv.setItem(34 + offset, items.gui_rocket_forwardbutton);
		}
		
		/*
		 * Finally open the inventory to the given player.
		 */
		p.openInventory(inv);
	}
	
	/**
	 * 
	 * @param m
	 * 			The main class instance.
	 * @param event
	 * 			The event listener class.
	 */
	public void attemptDrag(Main m, InventoryDragEvent event) {
		if (isTitle(event.getView())) {
			event.setCancelled(true);
			return;
		}
	}
	
	/**
	 * 
	 * @param m
	 * 			The main class instance.
	 * @param pl
	 * 			The planet to check the temperature for.
	 * @return
	 * 			Cold if the planet is cold, hot if the planet is hot, ambient if the planet is ambient.
	 */
	private static String getTemperatureString(Main m, Planet pl) {
		if (pl.getTemperature() == -1) {
			return Lang.getFile(m).getString("GUI.Rocket.Temperatures.Cold");
		} else if (pl.getTemperature() == 1) {
			return Lang.getFile(m).getString("GUI.Rocket.Temperatures.Hot");
		} else {
			return Lang.getFile(m).getString("GUI.Rocket.Temperatures.Ambient");
		}
	}
	
	/**
	 * 
	 * @param m
	 * 			The main class instance.
	 * @param planet
	 * 			The planet data to create a skull for.
	 * @param player
	 * 			The player to base the data off of (e.g. checking fuel requirements).
	 * @return
	 * 			The ItemStack created.
	 */
	@SuppressWarnings("deprecation")
	private static ItemStack generateSkull(Main m, Planet planet, Player player) {
		if (planet.getSkullID() != null) {
			ItemStack is = new ItemStack(SkullManager.createSkull(planet.getSkullID(), planet.getWorld(), UUID.randomUUID()));
			ItemMeta meta = is.getItemMeta();
			meta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', planet.getDisplayName()));
			if (planet.hasLore()) {
				ArrayList<String> lore = new ArrayList<String>();
				lore.add(ChatColor.translateAlternateColorCodes('&', planet.getSkullLore()));
				lore.add("");
				lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("GUI.Rocket.Temperature-Status").replaceAll("%temperature%", getTemperatureString(m, planet))));
				lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("GUI.Rocket.Oxygen-Status").replaceAll("%oxygen%", planet.hasOxygen() ? Lang.getFile(m).getString("GUI.Rocket.Oxygen.Breathable") : Lang.getFile(m).getString("GUI.Rocket.Oxygen.Anoxic"))));
				lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("GUI.Rocket.Radioactive-Status").replaceAll("%radioactive%", planet.isRadioactive() ? Lang.getFile(m).getString("GUI.Rocket.Radioactive.Dangerous") : Lang.getFile(m).getString("GUI.Rocket.Radioactive.Safe"))));
				lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("GUI.Rocket.Acid-Rain-Status").replaceAll("%rain%", planet.acidRain() ? Lang.getFile(m).getString("GUI.Rocket.Acid-Rain.Dangerous") : Lang.getFile(m).getString("GUI.Rocket.Acid-Rain.Safe"))));
				try {
					lore.add(ChatColor.translateAlternateColorCodes('&', Lang.getFile(m).getString("GUI.Rocket.Fuel-Status").replaceAll("%fuel%", planet.requiresFuel() ? (rocketManager.getFuel((ArmorStand) player.getVehicle(), m) >= planet.getFuelRequirement() ? "&a" : "&c") + planet.getFuelRequirement() : Lang.getFile(m).getString("GUI.Rocket.Cost.Free"))));
				} catch (Exception e) { }
				meta.setLore(lore);
			}
			is.setItemMeta(meta);
			return is;
		}
		ItemStack is = new ItemStack(SkullManager.getHead(planet.hasOxygen() ? "earth" : "secondaryPlanet"));
		if (planet.getWorld().equalsIgnoreCase(m.getConfig().getString("Variables.Space-Stations.World-Name"))) is = new ItemStack(SkullManager.getHead("station"));
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', planet.getDisplayName()));
		if (planet.hasLore()) {
			ArrayList<String> lore = new ArrayList<String>();
			lore.add(ChatColor.translateAlternateColorCodes('&', planet.getSkullLore()));
			meta.setLore(lore);
		}
		is.setItemMeta(meta);
		return is;
	}
	
	/**
	 * 
	 * @param event
	 * 			The inventory click event.
	 */
	public void attemptClickGUI(InventoryClickEvent event) {
		if (event.getView().getTitle() != null) {
			if (isTitle(event.getView())) {
				if (event.getView().getTopInventory().equals(event.getClickedInventory())) {
					if (event.getWhoClicked() instanceof Player) {
						Player p = (Player) event.getWhoClicked();
						int slot = event.getSlot();
						event.setCancelled(true);
						
						Planet current = getPlanet(event.getView().getTopInventory());
						
						if (isBack(event.getView(), slot)) {
							openGUI(main, p, getPrevious(current), isFromRocket(event.getView()));
						} else if (isForward(event.getView(), slot)) {
							openGUI(main, p, getNext(current), isFromRocket(event.getView()));
						} else if (isLaunch(event.getView(), slot)){
							p.closeInventory();
							
							if (current.hasPermission() && !p.hasPermission(current.getPermission())) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPrefix() + Lang.getFile(main).getString("Messages.No-Permissions").replace("%permission%", current.getPermission())));
							} else {
								if (isFromRocket(event.getView())) {
									rocketManager.launch(main, p, current, (ArmorStand) p.getVehicle());
								} else {
									applyGod(p);
									p.closeInventory();
									LocationManager.teleportToPlanet(main, current, p);
								}
							}
						} else {
							event.setCancelled(true);
						}
					} else event.setCancelled(true);
				} else if (event.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY) {
					event.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param i
	 * 			The GUI inventory.
	 * @return
	 * 			The planet data.
	 */
	public Planet getPlanet(Inventory i) {
		if (i.getItem(22) != null) {
			if (i.getItem(22).getItemMeta().getDisplayName() != null) {
				return main.getWorldManager().getPlanetByName(ChatColor.stripColor(i.getItem(22).getItemMeta().getDisplayName()));
			}
		}
		return null;
	}
	
	/**
	 * 
	 * @param current
	 * 			The current planet.
	 * @return
	 * 			The next planet, or the first planet if at the end of the list.
	 */
	public static Planet getNext(Planet current) {
		ArrayList<Planet> arr = main.getWorldManager().getPlanetsToDisplay();
		
		int currentPos = getIndex(arr, current);
		int newPos = currentPos + 1;
		if (newPos == arr.size()) newPos = 0;
		
		return arr.get(newPos);
	}
	
	/**
	 * 
	 * @param current
	 * 			The current planet.
	 * @return
	 * 			The previous planet, or the last planet if at the beginning of the list.
	 */
	public static Planet getPrevious(Planet current) {
		ArrayList<Planet> arr = main.getWorldManager().getPlanetsToDisplay();
		
		int currentPos = getIndex(arr, current);
		int newPos = currentPos - 1;
		if (newPos < 0) newPos = arr.size() - 1;
		
		return arr.get(newPos);
	}
	
	/**
	 * 
	 * @param list
	 * 			The list to search.
	 * @param object
	 * 			The item to search.
	 * @return
	 * 			The position in the list.
	 */
	private static int getIndex(ArrayList<Planet> list, Planet object) {
		int i = 0;
		if (object == null) return 1;
		for (Planet obj : list) {
			if (obj == object) return i;
			i++;
		}
		return -1;
	}
	
	/**
	 * 
	 * @param view
	 * 			The inventory view being checked.
	 * @param slot
	 * 			The slot clicked.
	 * @return
	 * 			True if the item clicked was the launch item.
	 */
	private boolean isLaunch(InventoryView view, int slot) {
		if (ALT_GUI) {
			if (view.getTopInventory().getItem(slot) == null) return false;
			return view.getTopInventory().getItem(slot).equals(items.gui_rocket_launchbutton) | view.getTopInventory().getItem(slot).equals(items.gui_rocket_launchbutton_blank);
		} else {
			return ((slot == 39) | (slot == 40) | (slot == 41));
		}
	}
	
	/**
	 * 
	 * @param view
	 * 			The inventory view being checked.
	 * @param slot
	 * 			The slot clicked.
	 * @return
	 * 			True if the item clicked was the forward item.
	 */
	private boolean isForward(InventoryView view, int slot) {
		if (ALT_GUI) {
			if (view.getTopInventory().getItem(slot) == null) return false;
			return view.getTopInventory().getItem(slot).equals(items.gui_rocket_forwardbutton);
		} else {
			return ((slot == 15) | (slot == 16) | (slot == 24) | (slot == 25) | (slot == 33) | (slot == 34));
		}
	}
	
	/**
	 * 
	 * @param view
	 * 			The inventory view being checked.
	 * @param slot
	 * 			The slot clicked.
	 * @return
	 * 			True if the item clicked was the back item.
	 */
	private boolean isBack(InventoryView view, int slot) {
		if (ALT_GUI) {
			if (view.getTopInventory().getItem(slot) == null) return false;
			return view.getTopInventory().getItem(slot).equals(items.gui_rocket_backbutton);
		} else {
			return ((slot == 10) | (slot == 11) | (slot == 19) | (slot == 20) | (slot == 28) | (slot == 29));
		}
	}
	
	/**
	 * 
	 * @param view
	 * 			The inventory view being checked.
	 * @return
	 * 			True if the inventory view is the correct menu.
	 */
	private boolean isTitle(InventoryView view) {
		if (view.getTitle().startsWith(ChatColor.WHITE + NBConstant.PRECURSOR.getUnicode() + (ALT_GUI ? NBConstant.ALT_ROCKET_BACKGROUND : NBConstant.ROCKET_BACKGROUND).getUnicode())) return true;
		return false;
	}
	
	/**
	 * 
	 * @param view
	 * 			The inventory view being checked.
	 * @return
	 * 			True if the player is using this GUI from a rocket.
	 */
	private boolean isFromRocket(InventoryView view) {
		if (view.getTitle().endsWith(NBConstant.WORLD_ALIGN.getUnicode())) return false;
		return true;
	}
	
	/**
	 * 
	 * @param pl
	 * 			The player who is teleporting.
	 */
	private void applyGod(final Player pl) {
		if (main.getConfig().getInt("Variables.Rockets.Safety-Time") > 0) pl.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, main.getConfig().getInt("Variables.Rockets.Safety-Time"), 50, false, false));
		pl.setVelocity(new Vector(0,0,0));
		final int ID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
			@Override
			public void run() {
				pl.setFallDistance(0);
			}
		}, 1, 1);
		Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
			@Override
			public void run() {
				Bukkit.getScheduler().cancelTask(ID);
			}
		}, main.getConfig().getInt("Variables.Rockets.Safety-Time"));
	}
}
