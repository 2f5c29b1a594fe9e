// Stand-in for the Bukkit API (org.bukkit.Bukkit), for building and running Space without a server.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	// A server sets this once; the stand-in server sets it on each start.
	public static void setServer(Server server) {
		// Bukkit throws UnsupportedOperationException when a server is already set; this stub
		// overwrites it without a check.
		Bukkit.server = server;
	}

	public static String getName() {
		return server.getName();
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static boolean getOnlineMode() {
		return server.getOnlineMode();
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}

	public static int broadcastMessage(String message) {
		return server.broadcastMessage(message);
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static ServicesManager getServicesManager() {
		return server.getServicesManager();
	}

	public static List<World> getWorlds() {
		return server.getWorlds();
	}

	public static World createWorld(WorldCreator creator) {
		return server.createWorld(creator);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static World getWorld(UUID uid) {
		return server.getWorld(uid);
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static boolean addRecipe(Recipe recipe) {
		return server.addRecipe(recipe);
	}

	public static List<Recipe> getRecipesFor(ItemStack result) {
		return server.getRecipesFor(result);
	}

	public static Iterator<Recipe> recipeIterator() {
		return server.recipeIterator();
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return server.createInventory(owner, type);
	}

	public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		return server.createInventory(owner, type, title);
	}

	public static Inventory createInventory(InventoryHolder owner, int size) {
		return server.createInventory(owner, size);
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return server.createInventory(owner, size, title);
	}

	public static ItemFactory getItemFactory() {
		return server.getItemFactory();
	}

	public static PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
		return server.createPlayerProfile(uniqueId, name);
	}
}
