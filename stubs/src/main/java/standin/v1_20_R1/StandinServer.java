// Stand-in server (org.bukkit.Server): loads the plug-in as a server does and runs it in memory; its main method is the console.
package standin.v1_20_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import org.yaml.snakeyaml.Yaml;

/*
 * Settings (system properties, read at start):
 *   standin.hosts    host plug-ins present (default ProtocolLib,Interface4,Vault,PlaceholderAPI,CrazyAdvancementsAPI;
 *                    WorldGuard, Towny, Lands, GriefPrevention and Residence may be added)
 *   standin.economy  false: Vault without an economy provider (default true)
 *   standin.bstats   true: leaves bStats on (default false: plugins/bStats/config.yml is written with enabled: false)
 *   standin.economy.balance  the balance each account starts with (StandinEconomy)
 * and bstats.relocatecheck is set to false unless given, as bStats runs here unrelocated.
 */
public class StandinServer implements Server {
	private static final List<String> HOSTS = List.of("ProtocolLib", "Interface4", "Vault", "PlaceholderAPI", "CrazyAdvancementsAPI",
			"WorldGuard", "Towny", "Lands", "GriefPrevention", "Residence");
	private static final Map<String, String> HOST_CLASSES = Map.of("Interface4", "com.solvatro.interface4.main.Interface4",
			"WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin");

	private final File runFolder;
	private PrintStream out;
	private final Logger logger = Logger.getLogger("Minecraft");
	private final StandinScheduler scheduler = new StandinScheduler(this);
	private final StandinPluginManager pluginManager = new StandinPluginManager(this);
	private final StandinServicesManager servicesManager = new StandinServicesManager();
	private final StandinMessenger messenger = new StandinMessenger();
	private final StandinConsoleCommandSender console = new StandinConsoleCommandSender(this);
	private final ItemFactory itemFactory = new StandinItemFactory();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<UUID, Player> known = new HashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, Object> permissionDefaults = new HashMap<>();
	private final List<Recipe> recipes = new ArrayList<>();
	private final List<Plugin> loaded = new ArrayList<>();
	private boolean running;

	private StandinServer(File runFolder, PrintStream out) {
		this.runFolder = runFolder;
		this.out = out;
		logger.setUseParentHandlers(false);
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
		}
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print((record.getLevel() == Level.INFO ? "" : "[" + record.getLevel() + "] ") + record.getMessage());
				if (record.getThrown() != null) {
					StringWriter trace = new StringWriter();
					record.getThrown().printStackTrace(new PrintWriter(trace));
					print(trace.toString().stripTrailing());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public static StandinServer start(File runFolder) {
		return start(runFolder, System.out);
	}

	// Starts a server in runFolder as a server starts: the world, the host plug-ins, then every plug-in whose plugin.yml is on the class path; then the first tick.
	public static StandinServer start(File runFolder, PrintStream out) {
		StandinServer server = new StandinServer(runFolder, out);
		Bukkit.setServer(server);
		server.running = true;
		server.logger.info("Starting minecraft server version 1.20.1 (stand-in)");
		server.createWorld(new WorldCreator("world"));
		server.loadHosts();
		server.loadPlugins();
		server.logger.info("Done! For help, type \"help\"");
		server.tick(1);
		return server;
	}

	// The host plug-ins of the setting: those with a stand-in plug-in class load as plug-ins do, the others are plain.
	private void loadHosts() {
		for (String name : System.getProperty("standin.hosts", "ProtocolLib,Interface4,Vault,PlaceholderAPI,CrazyAdvancementsAPI").split(",")) {
			name = name.trim();
			if (HOST_CLASSES.containsKey(name)) {
				load(new PluginDescriptionFile(name, "1.0", HOST_CLASSES.get(name)), Map.of());
			} else if (!name.isEmpty()) {
				StandinHostPlugin host = new StandinHostPlugin(this, name, "1.0");
				pluginManager.add(host);
				loaded.add(host);
				if (name.equals("Vault") && Boolean.parseBoolean(System.getProperty("standin.economy", "true"))) {
					servicesManager.register(Economy.class, new StandinEconomy(), host, ServicePriority.Normal);
				}
			}
		}
		// bStats is on the class path as served, not relocated into the plug-in as a shaded jar has it.
		if (System.getProperty("bstats.relocatecheck") == null) {
			System.setProperty("bstats.relocatecheck", "false");
		}
		File bStats = new File(getPluginsFolder(), "bStats/config.yml");
		if (!Boolean.getBoolean("standin.bstats") && !bStats.exists()) {
			try {
				bStats.getParentFile().mkdirs();
				Files.writeString(bStats.toPath(), "enabled: false\n");
			} catch (IOException e) {
				logger.log(Level.WARNING, "Could not write " + bStats, e);
			}
		}
	}

	private void loadPlugins() {
		try {
			Enumeration<URL> urls = StandinServer.class.getClassLoader().getResources("plugin.yml");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				Map<String, Object> yaml;
				try (InputStream in = url.openStream()) {
					yaml = new Yaml().load(in);
				}
				if (!HOSTS.contains(String.valueOf(yaml.get("name")))) {
					try (InputStream in = url.openStream()) {
						load(new PluginDescriptionFile(in), yaml);
					}
				}
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, "Could not read plugin.yml", e);
		}
		// Enables plug-ins in load order, host plug-ins first, without sorting them by depend or
		// softdepend as a server does.
		for (Plugin plugin : loaded) {
			pluginManager.enablePlugin(plugin);
		}
	}

	@SuppressWarnings("unchecked")
	private void load(PluginDescriptionFile description, Map<String, Object> yaml) {
		try {
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
			Method init = JavaPlugin.class.getDeclaredMethod("init", Server.class, PluginDescriptionFile.class, File.class);
			init.setAccessible(true);
			init.invoke(plugin, this, description, new File(getPluginsFolder(), description.getName()));
			Constructor<PluginCommand> newCommand = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
			newCommand.setAccessible(true);
			for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
				PluginCommand command = newCommand.newInstance(entry.getKey(), plugin);
				Map<String, Object> values = entry.getValue() == null ? Map.of() : entry.getValue();
				// Only usage and aliases are taken from plugin.yml; a server's parser also sets
				// each command's description, permission and permission message.
				if (values.get("usage") != null) {
					command.setUsage(String.valueOf(values.get("usage")));
				}
				Object aliases = values.get("aliases");
				if (aliases != null) {
					command.setAliases(aliases instanceof List ? (List<String>) aliases : List.of(String.valueOf(aliases)));
				}
				commands.putIfAbsent(command.getName().toLowerCase(), command);
				for (String alias : command.getAliases()) {
					commands.putIfAbsent(alias.toLowerCase(), command);
				}
			}
			Object permissions = yaml.get("permissions");
			if (permissions instanceof Map) {
				((Map<String, Object>) permissions).forEach((node, values) -> permissionDefaults.put(node,
						values instanceof Map ? ((Map<String, Object>) values).get("default") : null));
			}
			logger.info("[" + plugin.getName() + "] Loading " + description.getFullName());
			plugin.onLoad();
			pluginManager.add(plugin);
			loaded.add(plugin);
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Could not load plug-in " + description.getFullName(), e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e);
		}
	}

	// Whether a player without explicit permissions has a node: as plugin.yml's default says, else operators only.
	public boolean hasDefaultPermission(String node, boolean op) {
		Object value = permissionDefaults.getOrDefault(node.toLowerCase(), "op");
		String def = String.valueOf(value).toLowerCase().replace("-", "").replace("_", "");
		switch (def) {
		case "true":
			return true;
		case "false":
			return false;
		case "notop":
		case "!op":
			return !op;
		default:
			return op;
		}
	}

	// Disables the plug-ins in reverse order, then lets the players go, as a server stops.
	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		logger.info("Stopping server");
		List<Plugin> all = new ArrayList<>(Arrays.asList(pluginManager.getPlugins()));
		Collections.reverse(all);
		for (Plugin plugin : all) {
			pluginManager.disablePlugin(plugin);
		}
		for (Player player : new ArrayList<>(players.values())) {
			quit(player);
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void tick(int n) {
		for (int i = 0; i < n && running; i++) {
			scheduler.tick();
			for (World world : getWorlds()) {
				((StandinWorld) world).tick();
			}
			StandinEntity.tickAll();
		}
	}

	public long getCurrentTick() {
		return scheduler.getCurrentTick();
	}

	File getPluginsFolder() {
		return new File(runFolder, "plugins");
	}

	public void setOut(PrintStream out) {
		this.out = out;
	}

	// One line of console output, colour codes stripped.
	public void print(String line) {
		out.println(ChatColor.stripColor(line));
		out.flush();
	}

	// A player joins (created when new), with the join event and its message.
	public Player join(String name) {
		Player player = players.get(name);
		if (player != null) {
			return player;
		}
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		player = known.get(id);
		if (player == null) {
			player = new StandinPlayer(name, id, getWorlds().get(0).getSpawnLocation());
			known.put(id, player);
		}
		players.put(name, player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		return player;
	}

	public void quit(Player player) {
		if (!players.containsKey(player.getName())) {
			return;
		}
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
		pluginManager.callEvent(event);
		players.remove(player.getName());
		((StandinPlayer) player).playedBefore = true;
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	// One console line: a player's command or action, tick N, stop, or a console command.
	public void handle(String line) {
		line = line.stripLeading();
		String[] words = line.trim().split("\\s+");
		if (line.isEmpty() || line.startsWith("#")) {
			return;
		}
		int colon = line.indexOf(": ");
		if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			dispatchCommand(join(line.substring(0, colon)), line.substring(colon + 2).trim());
		} else if (words[0].equals("tick")) {
			tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
		} else if (words[0].equals("stop")) {
			stop();
		} else if (words.length > 1 && !commands.containsKey(words[0].toLowerCase()) && StandinActions.isAction(words[1])) {
			StandinActions.act(this, line);
		} else {
			dispatchCommand(console, line.trim());
		}
	}

	// The console: reads lines from standard input until stop or the end of input. Run it in the run folder.
	public static void main(String[] args) throws IOException {
		StandinServer server = start(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (server.isRunning() && (line = in.readLine()) != null) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				server.logger.log(Level.WARNING, "Could not run \"" + line + "\"", e);
			}
		}
		server.stop();
		System.exit(0);
	}

	@Override
	public String getName() {
		return "Standin";
	}

	@Override
	public String getVersion() {
		return "standin (MC: 1.20.1)";
	}

	@Override
	public boolean getOnlineMode() {
		// Fixed to offline mode, where a server reads it from its settings.
		return false;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		// A snapshot taken at the call, so later joins and quits do not show in it, where a server
		// gives a live unmodifiable view of its player list.
		return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
	}

	@Override
	public Player getPlayer(String name) {
		Player exact = getPlayerExact(name);
		if (exact != null) {
			return exact;
		}
		// Takes the first online player, in join order, whose name starts with the text; a server
		// instead picks the match closest in length to the text.
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Player getPlayerExact(String name) {
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(UUID id) {
		Player player = known.get(id);
		return player != null && players.containsValue(player) ? player : null;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayerExact(name);
		return player != null ? player : getOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return getOfflinePlayer(id, null);
	}

	private OfflinePlayer getOfflinePlayer(UUID id, String name) {
		Player player = known.get(id);
		return player != null ? player : new StandinOfflinePlayer(this, id, name);
	}

	@Override
	public int broadcastMessage(String message) {
		// Sends to every online player with no permission check, where a server sends only to
		// those holding the user broadcast permission.
		print(message);
		for (Player player : players.values()) {
			player.sendMessage(message);
		}
		return players.size();
	}

	@Override
	public StandinPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StandinScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public StandinServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public StandinMessenger getMessenger() {
		return messenger;
	}

	@Override
	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	@Override
	public World createWorld(WorldCreator creator) {
		World world = worlds.get(creator.name());
		if (world == null) {
			world = new StandinWorld(creator);
			worlds.put(creator.name(), world);
			logger.info("Preparing level \"" + creator.name() + "\"");
		}
		return world;
	}

	@Override
	public ChunkGenerator.ChunkData createChunkData(World world) {
		return new StandinChunkData(world);
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public World getWorld(UUID uid) {
		for (World world : worlds.values()) {
			if (world.getUID().equals(uid)) {
				return world;
			}
		}
		return null;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		// Finds commands only by bare name or alias, lower-cased; Bukkit's command map also knows
		// each one with its plug-in's name as a prefix, which finds nothing here.
		return commands.get(name.toLowerCase());
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
		Command command = commands.get(parts[0].toLowerCase());
		// PlaceholderAPI's "papi parse <player> <text>": the text with the player's placeholders set
		Plugin papi = pluginManager.getPlugin("PlaceholderAPI");
		if (command == null && papi != null && papi.isEnabled() && parts[0].equalsIgnoreCase("papi") && parts.length > 3 && parts[1].equalsIgnoreCase("parse")
				&& sender.hasPermission("placeholderapi.parse")) {
			sender.sendMessage(PlaceholderAPI.setPlaceholders(getOfflinePlayer(parts[2]), String.join(" ", Arrays.copyOfRange(parts, 3, parts.length))));
			return true;
		}
		if (command == null) {
			return vanillaCommand(sender, parts);
		}
		if (sender != console) {
			// Logs player commands here, where a server logs them as the player sends them and its
			// dispatchCommand logs nothing.
			logger.info(sender.getName() + " issued server command: /" + commandLine);
		}
		try {
			command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		} catch (CommandException e) {
			// A failing command is logged and gives false here; a server lets the CommandException
			// out of dispatchCommand to the caller.
			logger.log(Level.SEVERE, e.getMessage(), e.getCause());
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			return false;
		}
		return true;
	}

	// The server's own commands that tests need: op, deop and gamemode, for operators.
	private boolean vanillaCommand(CommandSender sender, String[] parts) {
		String name = parts[0].toLowerCase();
		if (!List.of("op", "deop", "gamemode").contains(name) || parts.length < 2) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		if (!sender.isOp()) {
			sender.sendMessage(ChatColor.RED + "You do not have permission to use this command");
			return false;
		}
		Player target = name.equals("gamemode") ? (parts.length > 2 ? getPlayerExact(parts[2]) : sender instanceof Player ? (Player) sender : null) : getPlayerExact(parts[1]);
		if (target == null) {
			sender.sendMessage("No player was found");
			return false;
		}
		if (name.equals("gamemode")) {
			target.setGameMode(GameMode.valueOf(parts[1].toUpperCase()));
			sender.sendMessage("Set " + target.getName() + "'s game mode to " + target.getGameMode().name().toLowerCase());
		} else {
			target.setOp(name.equals("op"));
			sender.sendMessage((name.equals("op") ? "Made " + target.getName() + " a server operator" : "Made " + target.getName() + " no longer a server operator"));
		}
		return true;
	}

	// What the tab key offers after a partial command line.
	public List<String> tabComplete(CommandSender sender, String commandLine) {
		String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ", -1);
		Command command = commands.get(parts[0].toLowerCase());
		return command == null || parts.length < 2 ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	@Override
	public boolean addRecipe(Recipe recipe) {
		if (recipe instanceof Keyed) {
			for (Recipe other : recipes) {
				if (other instanceof Keyed && ((Keyed) other).getKey().equals(((Keyed) recipe).getKey())) {
					return false;
				}
			}
		}
		return recipes.add(recipe);
	}

	@Override
	public List<Recipe> getRecipesFor(ItemStack result) {
		List<Recipe> found = new ArrayList<>();
		for (Recipe recipe : recipes) {
			if (recipe.getResult().getType() == result.getType()) {
				found.add(recipe);
			}
		}
		return found;
	}

	@Override
	public Iterator<Recipe> recipeIterator() {
		// Yields only recipes added through addRecipe; a server's iterator also yields the game's
		// own recipes.
		return recipes.iterator();
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return createInventory(owner, type, type.getDefaultTitle());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
		return new StandinInventory(owner, type, type.getDefaultSize(), title);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size) {
		return createInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0) {
			throw new IllegalArgumentException("Invalid inventory size (" + size + "); must be a positive multiple of 9 between 9 and 54");
		}
		return new StandinInventory(owner, InventoryType.CHEST, size, title);
	}

	@Override
	public PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
		return new StandinPlayerProfile(uniqueId, name);
	}

	@Override
	public ItemFactory getItemFactory() {
		return itemFactory;
	}
}
