/*
 * Starts the plugin in a fixed order. It first checks for the required plugins and notes which
 * optional hooks are present, then updates the config files and builds the configuration loaders,
 * managers, vehicles, heartbeats, metrics, planets, enchantments, commands and listeners. Energy
 * networks, machine config, crafting and advancements are set up in a task that runs on the first
 * server tick, so their getters return null until that task has run. Other classes reach shared
 * state through the getters and the static apiInstance and ADVANCEMENTS fields. On shutdown it
 * saves networks and advancement progress and can zip configured files as a backup, but only if
 * startup passed the dependency check.
 */
package com.solvatro.space.main;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.solvatro.interface4.main.Interface4;
import com.solvatro.interface4.util.PluginUtils;
import com.solvatro.interface4.util.VersionUtils;
import com.solvatro.interface4.util.ZipUtils;
import com.solvatro.space.commands.ConstructTabCompleter;
import com.solvatro.space.commands.SpaceCommand;
import com.solvatro.space.configuration.ArmorConfig;
import com.solvatro.space.configuration.ChestLootConfig;
import com.solvatro.space.configuration.ConfigUpdater;
import com.solvatro.space.configuration.DatabaseManager;
import com.solvatro.space.configuration.InventoryConfig;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.LightsaberConfig;
import com.solvatro.space.configuration.MachineConfig;
import com.solvatro.space.configuration.SchematicGenerator;
import com.solvatro.space.configuration.WorldConfig;
import com.solvatro.space.enchantments.SpaceEnchantmentManager;
import com.solvatro.space.enchantments.UndyingInventory;
import com.solvatro.space.energy.machines.network.NetworkManager;
import com.solvatro.space.events.SpaceAsyncPlayerChatEvent;
import com.solvatro.space.events.SpaceBlockBreakEvent;
import com.solvatro.space.events.SpaceBlockGrowEvent;
import com.solvatro.space.events.SpaceBlockPistonExtendEvent;
import com.solvatro.space.events.SpaceBlockPistonRetractEvent;
import com.solvatro.space.events.SpaceBlockPlaceEvent;
import com.solvatro.space.events.SpaceBlockRedstoneEvent;
import com.solvatro.space.events.SpaceCraftItemEvent;
import com.solvatro.space.events.SpaceCreatureSpawnEvent;
import com.solvatro.space.events.SpaceEnchantItemEvent;
import com.solvatro.space.events.SpaceEntityDamageByEntityEvent;
import com.solvatro.space.events.SpaceEntityDamageEvent;
import com.solvatro.space.events.SpaceEntityDeathEvent;
import com.solvatro.space.events.SpaceEntityDismountEvent;
import com.solvatro.space.events.SpaceEntityExplodeEvent;
import com.solvatro.space.events.SpaceEntityPortalEnterEvent;
import com.solvatro.space.events.SpaceEntityShootBowEvent;
import com.solvatro.space.events.SpaceEntityToggleGlideEvent;
import com.solvatro.space.events.SpaceFoodLevelChangeEvent;
import com.solvatro.space.events.SpaceInventoryClickEvent;
import com.solvatro.space.events.SpaceInventoryCloseEvent;
import com.solvatro.space.events.SpaceInventoryDragEvent;
import com.solvatro.space.events.SpaceInventoryOpenEvent;
import com.solvatro.space.events.SpacePlayerArmorStandManipulateEvent;
import com.solvatro.space.events.SpacePlayerChangedWorldEvent;
import com.solvatro.space.events.SpacePlayerDeathEvent;
import com.solvatro.space.events.SpacePlayerDropItemEvent;
import com.solvatro.space.events.SpacePlayerFishEvent;
import com.solvatro.space.events.SpacePlayerInteractAtEntityEvent;
import com.solvatro.space.events.SpacePlayerInteractEvent;
import com.solvatro.space.events.SpacePlayerItemConsumeEvent;
import com.solvatro.space.events.SpacePlayerItemDamageEvent;
import com.solvatro.space.events.SpacePlayerJoinEvent;
import com.solvatro.space.events.SpacePlayerKickEvent;
import com.solvatro.space.events.SpacePlayerMoveEvent;
import com.solvatro.space.events.SpacePlayerPickupArrowEvent;
import com.solvatro.space.events.SpacePlayerPortalEvent;
import com.solvatro.space.events.SpacePlayerQuitEvent;
import com.solvatro.space.events.SpacePlayerResourcePackStatusEvent;
import com.solvatro.space.events.SpacePlayerRespawnEvent;
import com.solvatro.space.events.SpacePlayerTeleportEvent;
import com.solvatro.space.events.SpacePlayerToggleSneakEvent;
import com.solvatro.space.events.SpacePrepareAnvilEvent;
import com.solvatro.space.events.SpacePrepareItemCraftEvent;
import com.solvatro.space.events.SpaceProjectileHitEvent;
import com.solvatro.space.events.SpaceProjectileLaunchEvent;
import com.solvatro.space.events.SpaceSignChangeEvent;
import com.solvatro.space.generator.SpaceWorldGenerator;
import com.solvatro.space.gui.guide.categories.SpaceCategories;
import com.solvatro.space.gui.items.Items;
import com.solvatro.space.managers.ChargePadManager;
import com.solvatro.space.managers.CraftingManager;
import com.solvatro.space.managers.GUIOccupationManager;
import com.solvatro.space.managers.GravityManager;
import com.solvatro.space.managers.GuideManager;
import com.solvatro.space.managers.HUDManager;
import com.solvatro.space.managers.JetpackManager;
import com.solvatro.space.managers.Metrics;
import com.solvatro.space.managers.SpaceAdvancementManager;
import com.solvatro.space.managers.WirelessChargingManager;
import com.solvatro.space.managers.lightsabers.LightsaberManager;
import com.solvatro.space.managers.vehicle.Lander;
import com.solvatro.space.managers.vehicle.Rover;
import com.solvatro.space.managers.vehicle.VehicleManager;
import com.solvatro.space.managers.worldprotection.SpaceWorldGuardManager;
import com.solvatro.space.managers.worlds.WorldManager;
import com.solvatro.space.placeholders.PlanetExpansion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set only once the dependency check passes. onDisable reads it to skip all saving when
     * startup aborted, because in that case none of the managers were created.
     */
    private boolean properSetup = false;
    private Items items;
    private NetworkManager networkManager;
    private GuideManager guideManager;
    private WorldManager worldManager;
    private GravityManager gravityManager;
    private JetpackManager jetpackManager;
    /**
     * Holds the same object as this and is assigned in onEnable. It is used inside the anonymous
     * Runnable, where this would refer to the Runnable instead.
     */
    private Main main;
    private Economy economy;
    /**
     * Created with the object rather than in onEnable, so it exists even when startup aborts.
     */
    private GUIOccupationManager occupationManager = new GUIOccupationManager();
    private LightsaberManager lightsaberManager;
    private WirelessChargingManager wirelessChargingManager;
    private ChargePadManager chargePadManager;
    private CraftingManager craftingManager;
    /**
     * Becomes true once the PlaceholderAPI expansion has been registered in dependenciesInstalled.
     */
    public boolean PAPI = false;

    /**
     * Static, and set during the dependency check before the delayed task reads it to decide
     * whether to set up advancements. onDisable reads it again to decide whether to save progress.
     */
    public static boolean ADVANCEMENTS = false;
    /**
     * Assigned from ProtocolLib in onEnable and stays null if startup aborted before that point.
     */
    public ProtocolManager protocolManager;

    // === API ===
    public static Main apiInstance;

    // === VEHICLES ===
    public VehicleManager vehicleManager;

    public ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public void onEnable() {
        // If any required plugin is missing, startup stops here and the else branch disables the
        // plugin.
        if (dependenciesInstalled()) {

            properSetup = true;
            main = this;
            // Published statically so SpaceAPI and other code can reach this instance without
            // holding a reference. It stays null if the dependency check fails.
            apiInstance = this;
            // Runs before any configuration class is built, so they all read the updated config,
            // language, price and recipe files.
            updateConfig();

            // Lets this plugin send plugin messages on the BungeeCord channel. The channel is
            // unregistered again in onDisable.
            getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

            // These constructors are called only for their side effects, and no reference to them
            // is kept.
            new ChestLootConfig(this);
            new WorldConfig(this);
            new SchematicGenerator(this);
            new InventoryConfig(this);
            new LightsaberConfig(this);
            new ArmorConfig(this);
            new DatabaseManager(this);
            new HUDManager(this);

            // Fetched before Items and the managers are built. Any of them that calls
            // getProtocolManager while being constructed would otherwise get null.
            protocolManager = ProtocolLibrary.getProtocolManager();
            items = new Items(this);

            vehicleManager = new VehicleManager(this);
            // Only worlds that are already loaded can be blacklisted. A listed name for which
            // Bukkit.getWorld returns null is skipped without a message, and planets are not
            // loaded until loadPlanets runs further down. Example: with the list [world_nether,
            // moon] and only world_nether loaded, only world_nether is blacklisted.
            for (String s : main.getConfig().getStringList("Variables.Rovers.Blacklist-Worlds")) {
                if (Bukkit.getWorld(s) != null) {
                    VehicleManager.blacklistWorld(Bukkit.getWorld(s));
                }
            }
            VehicleManager.registerVehicle(new Rover(this));
            VehicleManager.registerVehicle(new Lander(this));

            guideManager = new GuideManager(this);
            worldManager = new WorldManager(this);
            gravityManager = new GravityManager(this);
            lightsaberManager = new LightsaberManager(main);
            jetpackManager = new JetpackManager(main);
            wirelessChargingManager = new WirelessChargingManager(main);
            chargePadManager = new ChargePadManager(main);

            // The heartbeats start before loadPlanets runs below. The jetpack heartbeat takes no
            // argument, while the other three are passed this plugin.
            jetpackManager.beginHeartbeat();
            gravityManager.beginHeartbeat(this);
            wirelessChargingManager.beginHeartbeat(this);
            chargePadManager.beginHeartbeat(this);

            // Metrics is created with a fixed plugin id, and the custom chart is added to it on
            // the next line.
            Metrics metrics = new Metrics(this, 3177);

            customMetrics(metrics, worldManager);

            // Planets are loaded after the world manager and the heartbeats exist, and before
            // commands and listeners are registered.
            worldManager.loadPlanets();

            SpaceEnchantmentManager.registerEnchants(this);

            registerCommands();
            registerEvents();

            new SpaceCategories(main);

            // A delayed task with no delay runs on the main thread once the server starts ticking,
            // which is after every plugin's onEnable has run. Until it runs, getNetworkManager and
            // getCraftingManager return null.
            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    networkManager = new NetworkManager(main);
                    // MachineConfig is built after the network manager exists and before
                    // loadNetworks reads the saved networks.
                    new MachineConfig(main);
                    networkManager.loadNetworks(main);
                    craftingManager = new CraftingManager(main);
                    // True only when the dependency check found CrazyAdvancementsAPI.
                    if (ADVANCEMENTS) {
                        try {
                            SpaceAdvancementManager.setupDisplay(main);
                            log("&aInitialized advancements interface");
                            // Loads advancement data for every player who is online when the task
                            // runs, such as players present during a reload.
                            getServer().getOnlinePlayers().forEach(player -> SpaceAdvancementManager.load(player));
                        } catch (Exception e) {
                            ADVANCEMENTS = false;
                            log("&cAdvancements interface could not be initialized");
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Constructed last among the synchronous steps, and no reference to it is kept.
            new GameLoop(main);
        } else {
            // properSetup stays false here, so onDisable, which runs as a result of this call,
            // does nothing.
            getServer().getPluginManager().disablePlugin(this);
        }
    }

    /**
     * The count is taken each time the metrics library samples the chart, not once at startup.
     * Example: with 5 players online and 2 of them in space worlds, the chart reports 2.
     */
    private void customMetrics(Metrics metrics, WorldManager worldManager) {
        metrics.addCustomChart(new Metrics.SingleLineChart("players_in_a_space_planet_on_servers_using_space", new Callable<Integer>() {
            @Override
            public Integer call() {
                int i = 0;
                for (Player player : Bukkit.getOnlinePlayers()) {
                    if (worldManager.isInSpaceWorld(player)) {
                        i += 1;
                    }
                }
                return i;
            }
        }));
    }

    /**
     * Adds a "[Space] " prefix and turns & colour codes into chat colours before sending the text
     * to the console. For example, "&aHooked" is shown in green.
     */
    public void log(String s) {
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[Space] " + s));
    }

    /**
     * Only ProtocolLib, Interface4 and Vault are required, and each missing one logs a message and
     * returns false. An outdated Interface4 or a missing economy provider only produces a log
     * line. The optional hooks found here have side effects: the placeholder expansion is
     * registered, and PAPI and ADVANCEMENTS are set.
     */
    private boolean dependenciesInstalled() {
        if (getServer().getPluginManager().getPlugin("ProtocolLib") == null) {
            log("&cDisabled as ProtocolLib is not installed!"); return false;
        }
        if (getServer().getPluginManager().getPlugin("Interface4") == null) {
            log("&cDisabled as Interface4 is not installed!"); return false;
        } else {
            // The version check only warns. Startup continues with whatever Interface4 version is
            // installed.
            if (!VersionUtils.isLatest(PluginUtils.getMain("Interface4"), 102119)) {
                log("&cPlease update Interface4 to prevent issues arising");
                log("&chttps://www.spigotmc.org/resources/interface4.102119/");
            }
        }
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            log("&cDisabled as Vault is not installed!"); return false;
        }
        // Without an economy provider startup still continues and economy stays null, so callers
        // of getEconomy must handle null.
        if (!setupEconomy()) {
            log("&cDisabled as an economy plugin is not installed");
        }
        // Whether each protection hook is active is decided by Interface4's static flags. This
        // code only logs the result; WorldGuard flags were registered in onLoad.
        if (Interface4.WORLDGUARD) {
            log("&aHooked into WorldGuard");
        }
        if (Interface4.TOWNY) {
            log("&aHooked into TownyAdvanced");
        }
        if (Interface4.LANDS) {
            log("&aHooked into Lands");
        }
        if (Interface4.GRIEFPREVENTION) {
            log("&aHooked into GriefPrevention");
        }
        if (Interface4.RESIDENCE) {
            log("&aHooked into Residence");
        }
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            log("&aHooked into PlaceholderAPI");
            new PlanetExpansion(this).register();
            PAPI = true;
        }
        if (getServer().getPluginManager().getPlugin("CrazyAdvancementsAPI") != null) {
            log("&aHooked into CrazyAdvancementsAPI");
            ADVANCEMENTS = true;
        }
        return true;
    }

    /**
     * Returns true only when a provider is registered for Economy and that provider is not null.
     * It also sets the economy field as a side effect.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null)
            return false;
        RegisteredServiceProvider rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null)
            return false;
        economy = (Economy)rsp.getProvider();
        return economy != null;
    }

    public NetworkManager getNetworkManager() {
        return networkManager;
    }

    /**
     * Every listener is given this instance except the two piston listeners, which are constructed
     * without arguments.
     */
    private void registerEvents() {
        log("&aRegistering events");
        getServer().getPluginManager().registerEvents(new SpaceAsyncPlayerChatEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockBreakEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockGrowEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockPistonExtendEvent(), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockPistonRetractEvent(), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockPlaceEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceBlockRedstoneEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceCraftItemEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceCreatureSpawnEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEnchantItemEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityDamageByEntityEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityDamageEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityDeathEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityDismountEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityExplodeEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityPortalEnterEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityShootBowEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceEntityToggleGlideEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceFoodLevelChangeEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceInventoryClickEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceInventoryCloseEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceInventoryDragEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceInventoryOpenEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerArmorStandManipulateEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerChangedWorldEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerDeathEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerDropItemEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerFishEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerInteractAtEntityEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerInteractEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerItemConsumeEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerItemDamageEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerJoinEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerKickEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerMoveEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerPickupArrowEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerPortalEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerQuitEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerResourcePackStatusEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerRespawnEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerTeleportEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePlayerToggleSneakEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePrepareAnvilEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpacePrepareItemCraftEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceProjectileHitEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceProjectileLaunchEvent(this), this);
        getServer().getPluginManager().registerEvents(new SpaceSignChangeEvent(this), this);
    }

    /**
     * One SpaceCommand executor and one tab completer both serve "space". That command must be
     * declared in plugin.yml, or getCommand returns null.
     */
    private void registerCommands() {
        log("&aRegistering commands");
        ConstructTabCompleter tabCompleter = new ConstructTabCompleter(this);
        getCommand("space").setExecutor(new SpaceCommand(this));
        getCommand("space").setTabCompleter(tabCompleter);
    }

    /**
     * saveDefaultConfig writes config.yml only when it does not exist yet. Each of the four files
     * is then passed to ConfigUpdater together with the bundled resource of the same name and a
     * list as the fourth argument.
     */
    private void updateConfig() {
        saveDefaultConfig();
        File configFile = new File(getDataFolder(), "config.yml");
        File languageFile = new File(getDataFolder(), "lang.yml");
        File priceFile = new File(getDataFolder(), "prices.yml");
        File recipeFile = new File(getDataFolder(), "recipes.yml");
        try {
            ConfigUpdater.update(this, "config.yml", configFile, Arrays.asList("Worlds"));
            ConfigUpdater.update(this, "lang.yml", languageFile, Arrays.asList("no"));
            ConfigUpdater.update(this, "prices.yml", priceFile, Arrays.asList("no"));
            ConfigUpdater.update(this, "recipes.yml", recipeFile, Arrays.asList("no"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reloading makes getConfig return the contents of the updated file rather than the copy
        // read before the update.
        reloadConfig();
    }

    public String getPrefix() {
        // Reads Messages.Prefix from the language file on every call and translates its & codes. A
        // reset and a space are appended so the message text does not inherit the prefix colour.
        return ChatColor.translateAlternateColorCodes('&', Lang.getFile(this).getString("Messages.Prefix")) + ChatColor.RESET + " ";
    }

    // === API ===

    public Items getItems() {
        return items;
    }

    public GuideManager getGuideManager() {
        return guideManager;
    }

    public WorldManager getWorldManager() {
        return worldManager;
    }

    public Economy getEconomy() {
        return economy;
    }

    public GUIOccupationManager getOccupationManager() {
        return occupationManager;
    }

    public LightsaberManager getLightsaberManager() {
        return lightsaberManager;
    }

    /**
     * Clears the items and network manager references. From then on, getItems and
     * getNetworkManager return null.
     */
    public void manageProtocol() {
        items = null;
        networkManager = null;
    }

    /**
     * The server runs this when it loads the plugin class, before onEnable. UndyingInventory is
     * therefore registered for configuration deserialization even if startup later aborts.
     */
    public Main() {
        ConfigurationSerialization.registerClass(UndyingInventory.class);
    }

    /**
     * WorldGuard takes new flags only while plugins load, so they are registered here, before
     * onEnable.
     */
    @Override
    public void onLoad() {
        if (getServer().getPluginManager().getPlugin("WorldGuard") != null) {
            SpaceWorldGuardManager.registerFlags();
        }
    }

    public void onDisable() {
        // Does nothing unless startup completed. Networks are saved first, then each online
        // player's advancement progress, and then the BungeeCord channel is unregistered.
        if (properSetup) {
            if (networkManager != null) {
                networkManager.saveNetworks(this, true);
            }
            if (ADVANCEMENTS) {
                getServer().getOnlinePlayers().forEach(player -> SpaceAdvancementManager.save(player, true));
            }
            getServer().getMessenger().unregisterOutgoingPluginChannel(this);
            if (getConfig().getBoolean("Variables.Auto-Backup.On-Shutdown")) {
                ArrayList<String> files = new ArrayList<>(getConfig().getStringList("Variables.Auto-Backup.Files"));
                // A backup is made only when backup on shutdown is enabled and
                // Variables.Auto-Backup.Files is not empty.
                if (files.size() > 0) {
                    ZipUtils.createBackup(main, files);
                }
            }
        }
    }

    public CraftingManager getCraftingManager() {
        return craftingManager;
    }

    /**
     * The server calls this for any world whose generator is set to this plugin. It passes the
     * world name and the optional id, and each call returns a new SpaceWorldGenerator.
     */
    @Override
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return new SpaceWorldGenerator(this, worldName, id);
    }
}
