/*
 * Builds the server admin's chest menus and handles clicks in them. The main menu runs plugin
 * commands, the world manager lists one head per planet, and the planet view shows one toggle item
 * per world setting. attemptClick tells the two world-manager screens apart by inventory title and
 * finds the planet again from the head's display name. Each click flips a Planet field, writes the
 * new value to WorldConfig under "Worlds.<world>.<key>", saves and reloads that file, and redraws
 * the clicked item from the stored value. The render helpers and the click handler must therefore
 * use the same key strings.
 */
package com.solvatro.space.gui;

import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.configuration.WorldConfig;
import com.solvatro.space.enchantments.Glow;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.skulls.SkullManager;
import com.solvatro.space.managers.worlds.Planet;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdminGUI {

    /**
     * Single lore line shown under boolean toggles by registerStatus, translated once when the
     * class loads.
     */
    private static final String ENABLED = ChatColor.translateAlternateColorCodes('&',"&7Enabled"), DISABLED = ChatColor.translateAlternateColorCodes('&',"&7Disabled");

    /**
     * Exact title of the planet list; each planet view uses it as a prefix, so attemptClick checks
     * equals before contains to tell the two screens apart.
     */
    private static String WORLDMANAGER_TITLE = "Admin - World Manager";

    /**
     * Opens a one-row menu through the plugin's GUI helper, with a click action bound to each of
     * slots 1, 3, 5 and 7; the command entries run as if the player typed them.
     */
    public static void openGUI(Main main, Player player){
        GUI gui = new GUI(main, 9, "Admin", player);

        gui.setItem(1, main.getItems().gui_admin_cheatmenu, event -> main.getServer().dispatchCommand(player, "space cheat"));
        gui.setItem(3, main.getItems().gui_admin_worldmanager, event -> openWorldManager(main, player));
        gui.setItem(5, main.getItems().gui_admin_backup, event -> {
            // The menu is closed before running the command so the command's own output or
            // inventory changes are not hidden behind this one.
            player.closeInventory();
            main.getServer().dispatchCommand(player, "space backup");
        });
        gui.setItem(7, main.getItems().gui_admin_reload, event -> {
            player.closeInventory();
            main.getServer().dispatchCommand(player, "space reload");
        });

    }

    /**
     * Lays out planets eight per row: the first slot of every row gets a filler, and addItem puts
     * each planet head into the next free slot, skipping those fillers.
     */
    private static void openWorldManager(Main main, Player player){
        Inventory inventory = main.getServer().createInventory(null, rows(main), WORLDMANAGER_TITLE);
        // rows() gives a slot count, not a row count, so this loop walks every slot and i % 9 == 0
        // picks slots 0, 9, 18 and so on.
        for (int i = 0; i < rows(main); i++){
            if ((i % 9) == 0){
                inventory.setItem(i, main.getItems().gui_nothing);
            }
        }

        // Overwrites the filler in slot 0 with the back button; attemptClick matches it with
        // ItemStack.equals.
        inventory.setItem(0, main.getItems().gui_worldmanager_backbutton);
        main.getWorldManager().getPlanets().forEach(i -> inventory.addItem(generateSkull(main, i)));

        player.openInventory(inventory);
    }
	
	/**
	 * Builds a 45-slot view whose title is the world-manager title plus the world name, so
	 * attemptClick's contains check routes clicks here. Slots are filled with fillers first, then
	 * selected ranges are cleared, and addItem packs the status items into the gaps that remain.
	 */
	private static void openPlanetGUI(Main main, Player player, Planet planet){
        Inventory inventory = main.getServer().createInventory(null, 45, WORLDMANAGER_TITLE + " - " + planet.getWorld());
        int i;
        
        for (i = 1; i < 12; i++){
            inventory.setItem(i, main.getItems().gui_nothing);
        }
        
        for (i = 17; i < 19; i++){
            inventory.setItem(i, main.getItems().gui_nothing);
        }
        
        inventory.setItem(20, main.getItems().gui_nothing);
        
        for (i = 26; i < 30; i++){
            inventory.setItem(i, main.getItems().gui_nothing);
        }
        
        for (i = 35; i < 45; i++){
            inventory.setItem(i, main.getItems().gui_nothing);
        }

        // Slot 19 holds the planet head; attemptClick reads its display name to find out which
        // planet the view belongs to, and the oxygen toggle redraws it.
        inventory.setItem(19, generateSkull(main, planet));
        // Slot 0 is still the first empty slot here, so the back button lands there before any
        // status items are added.
        inventory.addItem(main.getItems().gui_worldmanager_backbutton);

        // Clearing slots 3-7 and 39-43 after the fill leaves free gaps at 3-7, 12-16, 21-25, 30-34
        // and 39-43, 25 slots in all.
        for (i = 3; i < 8; i++){
            inventory.setItem(i, null);
        }

        for (i = 39; i < 44; i++){
            inventory.setItem(i, null);
        }

        // The 18 items fill the gaps in order: oxygen to enhanced creepers go in 3-7, dead
        // astronauts to deny flight in 12-16, prevent passive to safe void in 21-25, then acid
        // rain in 30, rocket mode in 31 and temperature in 32.
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_oxygen, planet, "oxygen"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_microgravity, planet, "microgravity"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_item_microgravity, planet, "item-microgravity"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_mob_microgravity, planet, "mob-microgravity"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_enhanced_creepers, planet,"enhanced-creepers"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_dead_astronauts, planet, "dead-astronauts"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_radioactive, planet, "radioactive"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_custom_ores, planet, "custom-ores"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_prevent_crops, planet, "prevent-crops"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_deny_flight, planet, "deny-flight"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_prevent_passive, planet, "prevent-passive"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_use_jumpboost, planet,  "use-jumpboost"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_zero_gravity, planet,  "zero-gravity"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_display_in_rocket, planet,  "display-in-rocket"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_safe_void, planet,  "safe-void"));
        inventory.addItem(registerStatus(main, main.getItems().gui_worldmanager_acid_rain, planet, "acid-rain"));
        // With two labels, a stored value of 1 shows the Bungee-Mode text and any other value
        // shows World-Mode.
        inventory.addItem(registerIntStatus(main, main.getItems().gui_worldmanager_rocket_mode, planet, "rocket-mode",
                Lang.getFile(main).getString("GUI.Admin.World-Manager.Rocket-Mode.World-Mode"), Lang.getFile(main).getString("GUI.Admin.World-Manager.Rocket-Mode.Bungee-Mode")));
        inventory.addItem(registerIntStatus(main, main.getItems().gui_worldmanager_temperature, planet, "temperature",
                Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Cold"), Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Normal"),
                Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Hot")));

        player.openInventory(inventory);
    }

    /**
     * Builds the head shown for a planet. It uses the planet's own skull texture when one is set;
     * otherwise it picks a stock head from the oxygen flag and the configured space-station world.
     * The display name is white plus the planet's colour-translated name, which attemptClick
     * strips back to look the planet up.
     */
    private static ItemStack generateSkull(Main main, Planet planet){
        if (planet.getSkullID() != null){
            // A fresh random UUID is passed each time the head is built.
            ItemStack itemStack = new ItemStack(SkullManager.createSkull(planet.getSkullID(), planet.getWorld(), UUID.randomUUID()));
            ItemMeta itemMeta = itemStack.getItemMeta();

            itemMeta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&',planet.getDisplayName()));

            if (planet.hasLore()){
                ArrayList<String> lore = new ArrayList<>();
                lore.add(ChatColor.translateAlternateColorCodes('&', "&7World: " + planet.getWorld()));
                itemMeta.setLore(lore);
            }

            itemStack.setItemMeta(itemMeta);
            return itemStack;
        } else {
            // Planets with oxygen get the "earth" head and all others get "secondaryPlanet".
            ItemStack itemStack = new ItemStack(SkullManager.getHead(
                    (planet.hasOxygen()) ? "earth" : "secondaryPlanet"
            ));

            // The station head replaces that choice when the world name matches the configured
            // space-station world, ignoring case.
            if (planet.getWorld().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))){
                itemStack = new ItemStack(SkullManager.getHead("station"));
            }

            ItemMeta itemMeta = itemStack.getItemMeta();

            itemMeta.setDisplayName(ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', planet.getDisplayName()));

            if (planet.hasLore()){
                ArrayList<String> lore = new ArrayList<>();
                lore.add(ChatColor.translateAlternateColorCodes('&', "&7World: " + planet.getWorld()));
                itemMeta.setLore(lore);
            }
            itemStack.setItemMeta(itemMeta);
            return itemStack;
        }
    }

    /**
     * Returns an inventory size in slots: 9 for each row of up to 8 planets, at least one row,
     * capped at 54. For example, 10 planets give (10+7)/8 = 2 rows, so 18 slots; 0 planets give
     * max(1, 0) = 1 row, so 9 slots; 50 planets give 7 rows, so 63, which is capped to 54.
     */
    private static int rows(Main main){
        int i = 9 * Math.max(1, (main.getWorldManager().getPlanets().size() + 7) / 8);
        if (i > 54) return 54;
        return i;
    }

    /**
     * Renders a two-state integer setting read from WorldConfig: stored value 1 shows onLabel and
     * adds the Glow enchantment, and any other value, including a missing key read as 0, shows
     * offLabel without glow. For example, rocket-mode 0 shows the World-Mode text.
     */
    private static ItemStack registerIntStatus(Main main, ItemStack template, Planet planet, String settingKey, String offLabel, String onLabel){
        // The copy keeps the template's type and amount; its meta is replaced at the end with the
        // edited template meta.
        ItemStack itemStack = new ItemStack(template);

        int i = WorldConfig.getFile(main).getInt("Worlds." + planet.getWorld() + "." + settingKey);

        ItemMeta templateMeta = template.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        if (templateMeta.hasLore()) templateMeta.getLore().clear();
        // The labels come from the language file and may contain '&' colour codes, so they are
        // translated here.
        lore.add(
                (i == 1) ? ChatColor.translateAlternateColorCodes('&', onLabel)
                        : ChatColor.translateAlternateColorCodes('&', offLabel)
        );

        if (i == 1){
            templateMeta.addEnchant(new Glow(main), 1, true);
        } else {
            templateMeta.removeEnchant(new Glow(main));
        }
        // setLore replaces the whole lore with the single state line, so earlier state lines from
        // the template do not pile up.
        templateMeta.setLore(lore);

        itemStack.setItemMeta(templateMeta);

        return itemStack;
    }

    /**
     * Renders the three-state temperature as three lore lines: -1 bolds the cold line in aqua, 0
     * the normal line in gold and 1 the hot line in red, with the rest gray. Any other stored
     * value leaves all three gray, and a missing key reads as 0, which highlights Normal.
     */
    private static ItemStack registerIntStatus(Main main, ItemStack template, Planet planet, String settingKey, String coldLabel, String normalLabel, String hotLabel){
        ItemStack itemStack = new ItemStack(template);

        int i = WorldConfig.getFile(main).getInt("Worlds." + planet.getWorld() + "." + settingKey);

        ItemMeta templateMeta = template.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        if (templateMeta.hasLore()) templateMeta.getLore().clear();
        // Unlike the two-label overload, these labels are not passed through '&' translation, and
        // this overload never adds or removes the Glow enchantment.
        lore.add(
                ((i == -1) ? ChatColor.AQUA.toString() + ChatColor.BOLD
                        : ChatColor.GRAY) + coldLabel
        );
        lore.add(
                ((i == 0) ? ChatColor.GOLD.toString() + ChatColor.BOLD
                        : ChatColor.GRAY) + normalLabel
        );
        lore.add(
                ((i == 1) ? ChatColor.RED.toString() + ChatColor.BOLD
                        : ChatColor.GRAY) + hotLabel
        );

        templateMeta.setLore(lore);

        itemStack.setItemMeta(templateMeta);

        return itemStack;
    }

    /**
     * Renders a boolean setting from WorldConfig as an Enabled or Disabled lore line, with the
     * Glow enchantment only when it is enabled. A missing key reads as false.
     */
    private static ItemStack registerStatus(Main main, ItemStack template, Planet planet, String settingKey){
        ItemStack itemStack = new ItemStack(template);

        boolean b = WorldConfig.getFile(main).getBoolean("Worlds." + planet.getWorld() + "." + settingKey);

        ItemMeta templateMeta = template.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        if (templateMeta.hasLore()) templateMeta.getLore().clear();
        lore.add((b)? ENABLED : DISABLED);
        // Glow is added or removed on every redraw, because the template may be the clicked item,
        // which can still carry glow from its earlier state.
        if (b){
            templateMeta.addEnchant(new Glow(main), 1, true);
        } else {
            templateMeta.removeEnchant(new Glow(main));
        }
        templateMeta.setLore(lore);

        itemStack.setItemMeta(templateMeta);

        return itemStack;
    }

	/**
	 * Routes clicks from the two world-manager screens; any other title falls through both
	 * branches and changes nothing. Clicks on empty slots are ignored.
	 */
	public static void attemptClick(Main main, InventoryClickEvent event){
        Player player = (Player) event.getWhoClicked();

        if (event.getCurrentItem() != null) {
            ItemStack itemStack = event.getCurrentItem();

            if (player.getOpenInventory().getTitle().equals(WORLDMANAGER_TITLE)){

                // The back button is matched with full ItemStack.equals, while the planet-view
                // toggles below are matched only by display name.
                if (main.getItems().gui_worldmanager_backbutton.equals(itemStack)){
                    openGUI(main, player);
                } else {

                    // Any item other than the back button is treated as a planet head, and its
                    // stripped, trimmed name is used for the lookup. If lookup or opening throws,
                    // the exception is swallowed and only the click is cancelled.
                    try {
                        openPlanetGUI(main, player, main.getWorldManager().getPlanetByName
                                (ChatColor.stripColor(
                                        itemStack.getItemMeta().getDisplayName()).trim()));
                    } catch (Exception e){
                        event.setCancelled(true);
                    }
                }


                // Always cancelled, so nothing can be taken out of the list screen.
                event.setCancelled(true);
            } else if (player.getOpenInventory().getTitle().contains(WORLDMANAGER_TITLE)) {
				
				// The planet is read back from the head in slot 19, since this view stores no
				// other reference to it.
				Planet planet = main.getWorldManager().getPlanetByName(ChatColor.stripColor(
                        event.getInventory().getItem(19).getItemMeta().getDisplayName()).trim());

                // Returns before the click is cancelled, so when the name matches no planet the
                // click goes ahead.
                if (planet == null){
                    return;
                }

                // Cancelled before the toggle checks, so every click on a known planet's view,
                // including on fillers, is blocked from moving items.
                event.setCancelled(true);

                // Each branch follows the same order: flip the Planet field, write it to the
                // config, save, reload, then redraw the clicked item from the config. The redraw
                // reads the file, so it must come after the write.
                if (equals(main.getItems().gui_worldmanager_oxygen, itemStack)) {
                    planet.setHasOxygen(!planet.hasOxygen());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".oxygen", planet.hasOxygen());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();

                    event.setCurrentItem(registerStatus(main, itemStack, planet, "oxygen"));
                    // The head in slot 19 is redrawn because its stock texture depends on
                    // hasOxygen.
                    event.getInventory().setItem(19, generateSkull(main, planet));
                }

                else if (equals(main.getItems().gui_worldmanager_microgravity, itemStack)) {
                    planet.setHasGravity(!planet.hasGravity());
                    // The config key "microgravity" stores the inverse of hasGravity, so this
                    // writes !hasGravity to keep the stored meaning.
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".microgravity", !planet.hasGravity());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();

                    event.setCurrentItem(registerStatus(main, itemStack, planet, "microgravity" ));
                }

                else if (equals(main.getItems().gui_worldmanager_item_microgravity, itemStack)) {
                    planet.setItemMicrogravity(!planet.hasItemMicrogravity());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".item-microgravity", planet.hasItemMicrogravity());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "item-microgravity"));
                }

                else if (equals(main.getItems().gui_worldmanager_mob_microgravity, itemStack)) {
                    planet.setMobGravity(!planet.hasMobGravity());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".mob-microgravity", planet.hasMobGravity());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "mob-microgravity"));
                }

                else if (equals(main.getItems().gui_worldmanager_enhanced_creepers, itemStack)) {
                    planet.setEnhancedCreepers(!planet.hasAdvancedCreepers());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".enhanced-creepers", planet.hasAdvancedCreepers());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "enhanced-creepers"));
                }

                else if (equals(main.getItems().gui_worldmanager_dead_astronauts, itemStack)) {
                    planet.setDeadAstronauts(!planet.hasDeadAstronauts());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".dead-astronauts", planet.hasDeadAstronauts());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "dead-astronauts"));
                }

                else if (equals(main.getItems().gui_worldmanager_radioactive, itemStack)) {
                    planet.setRadioactive(!planet.isRadioactive());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".radioactive", planet.isRadioactive());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "radioactive"));
                }

                else if (equals(main.getItems().gui_worldmanager_custom_ores, itemStack)) {
                    planet.setHasCustomOres(!planet.hasCustomOres());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".custom-ores", planet.hasCustomOres());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "custom-ores"));
                }

                else if (equals(main.getItems().gui_worldmanager_prevent_crops, itemStack)) {
                    planet.setPreventCrops(!planet.preventCrops());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".prevent-crops", planet.preventCrops());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "prevent-crops"));
                }

                else if (equals(main.getItems().gui_worldmanager_deny_flight, itemStack)) {
                    planet.setDenyFlight(!planet.hasDenyFlight());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".deny-flight", planet.hasDenyFlight());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "deny-flight"));
                }

                else if (equals(main.getItems().gui_worldmanager_prevent_passive, itemStack)) {
                    planet.setPreventPassive(!planet.hasPreventPassive());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".prevent-passive", planet.hasPreventPassive());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "prevent-passive"));
                }

                else if (equals(main.getItems().gui_worldmanager_use_jumpboost, itemStack)) {
                    planet.setJumpBoost(!planet.hasJumpBoost());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".use-jumpboost", planet.hasJumpBoost());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "use-jumpboost"));
                }

                else if (equals(main.getItems().gui_worldmanager_zero_gravity, itemStack)) {
                    planet.setZeroGravity(!planet.isZeroGravity());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".zero-gravity", planet.isZeroGravity());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "zero-gravity"));
                }

                else if (equals(main.getItems().gui_worldmanager_display_in_rocket, itemStack)) {
                    planet.setShouldDisplay(!planet.shouldDisplay());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".display-in-rocket", planet.shouldDisplay());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "display-in-rocket"));

                    if (planet.shouldDisplay()){
                        // Keeps the world manager's display list in step with the flag; toggling
                        // adds the planet when it is turned on and removes it when it is turned
                        // off.
                        main.getWorldManager().getPlanetsToDisplay().add(planet);
                    } else {
                        main.getWorldManager().getPlanetsToDisplay().remove(planet);
                    }
                }

                else if (equals(main.getItems().gui_worldmanager_safe_void, itemStack)) {
                    planet.setSafeVoid(!planet.hasSafeVoid());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".safe-void", planet.hasSafeVoid());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "safe-void"));
                }

                else if (equals(main.getItems().gui_worldmanager_acid_rain, itemStack)) {
                    planet.setAcidRain(!planet.acidRain());
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".acid-rain", planet.acidRain());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerStatus(main, itemStack, planet, "acid-rain"));
                }

                else if (equals(main.getItems().gui_worldmanager_rocket_mode, itemStack)) {
                    // Toggles between 0 and 1; any other stored value becomes 0.
                    planet.setRocketMode((planet.getRocketMode() == 0) ? 1 : 0);
                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".rocket-mode", planet.getRocketMode());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    // Redrawn from the configured template rather than the clicked item, with the
                    // same labels openPlanetGUI uses.
                    event.setCurrentItem(registerIntStatus(main, main.getItems().gui_worldmanager_rocket_mode, planet, "rocket-mode",
                            Lang.getFile(main).getString("GUI.Admin.World-Manager.Rocket-Mode.World-Mode"), Lang.getFile(main).getString("GUI.Admin.World-Manager.Rocket-Mode.Bungee-Mode")));
                }

                else if (equals(main.getItems().gui_worldmanager_temperature, itemStack)) {
                    // Cycles -1, 0, 1 and back to -1. Any other value is left as it is but is
                    // still written back.
                    if (planet.getTemperature() == -1){
                        planet.setTemperature(0);
                    } else if (planet.getTemperature() == 0){
                        planet.setTemperature(1);
                    } else if (planet.getTemperature() == 1){
                        planet.setTemperature(-1);
                    }

                    WorldConfig.getFile(main).set("Worlds." + planet.getWorld()+ ".temperature", planet.getTemperature());
                    WorldConfig.getFile(main).save();
                    WorldConfig.getFile(main).reloadFile();
                    event.setCurrentItem(registerIntStatus(main, main.getItems().gui_worldmanager_temperature, planet, "temperature",
                            Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Cold"), Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Normal"),
                            Lang.getFile(main).getString("GUI.Admin.World-Manager.Temperature.Hot")));
                }

                else if (main.getItems().gui_worldmanager_backbutton.equals(itemStack)){
                    openWorldManager(main, player);
                }
			}
        }
    }
	
	/**
     * This method checks if two ItemStacks have the same display_name
     *
     * @param itemStack1 The first ItemStack which is checked against itemStack2
     * @param itemStack2 The second ItemStack which itemStack1 is checked against
     * @return              A boolean which represents whether the names of ItemStack1 and ItemStack2 are equal
     */
    static boolean equals(ItemStack itemStack1, ItemStack itemStack2){
        // Returns false if either stack, its meta or its display name is null. Because of this,
        // fillers and items without a name never match a toggle.
        if (itemStack1 == null || itemStack2 == null || itemStack1.getItemMeta() == null || itemStack2.getItemMeta() == null ||
                itemStack1.getItemMeta().getDisplayName() == null || itemStack2.getItemMeta().getDisplayName() == null) return false;
        // Colour codes remain part of the compared names, so two items whose names differ only in
        // colour do not match.
        return itemStack1.getItemMeta().getDisplayName().toLowerCase().equals(itemStack2.getItemMeta().getDisplayName().toLowerCase());
    }

}
