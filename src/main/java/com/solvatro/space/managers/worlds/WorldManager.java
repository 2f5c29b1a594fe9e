package com.solvatro.space.managers.worlds;

import com.solvatro.space.configuration.WorldConfig;
import com.solvatro.space.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Holds the planets of worlds.yml and loads their worlds. The lists are cleared by /space reload
 * before loadPlanets runs again, and callers compare planets by identity, so lookups return the
 * objects held here.
 */
public class WorldManager {

	// Power of a creeper blast on a planet with enhanced creepers (a normal creeper is 3)
	private static final float ENHANCED_CREEPER_POWER = 6F;

	private Main main;
	private ArrayList<Planet> planets = new ArrayList<>();
	private ArrayList<Planet> planetsToDisplay = new ArrayList<>();

	public WorldManager(Main main) {
		this.main = main;
	}

	/**
	 * Reads every Worlds.<world> entry of worlds.yml into a planet, then loads the world of each
	 * planet played on this server, and the space station world, with this plugin's generator. A
	 * planet with rocket-mode 1 is another BungeeCord server, so no world is made for it.
	 */
	public void loadPlanets() {
		ConfigurationSection worlds = WorldConfig.getFile(main).getConfigurationSection("Worlds");
		if (worlds != null) {
			for (String world : worlds.getKeys(false)) {
				ConfigurationSection section = worlds.getConfigurationSection(world);
				if (section == null) continue;

				Planet planet = new Planet(world, section);
				planets.add(planet);
				if (planet.shouldDisplay()) planetsToDisplay.add(planet);

				if (planet.getRocketMode() != 1) loadWorld(world);
			}
		}

		String station = main.getConfig().getString("Variables.Space-Stations.World-Name");
		if (station != null) loadWorld(station);

		main.log("&aLoaded " + planets.size() + " planets");
	}

	// A world that is already loaded keeps the generator it has
	private void loadWorld(String world) {
		if (Bukkit.getWorld(world) != null) return;
		try {
			new WorldCreator(world).generator(main.getDefaultWorldGenerator(world, null)).createWorld();
		} catch (Exception e) {
			main.log("&cThe world " + world + " could not be loaded: " + e.getMessage());
		}
	}

	public ArrayList<Planet> getPlanets() {
		return planets;
	}

	public ArrayList<Planet> getPlanetsToDisplay() {
		return planetsToDisplay;
	}

	/**
	 * @param name
	 * 			A display name without colours, as the GUIs read it back from a planet's head.
	 * 			The world name is accepted too.
	 * @return
	 * 			The planet, or null.
	 */
	public Planet getPlanetByName(String name) {
		if (name == null) return null;
		name = name.trim();
		for (Planet planet : planets) {
			if (ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', planet.getDisplayName())).trim().equals(name)) return planet;
		}
		for (Planet planet : planets) {
			if (planet.getWorld().equalsIgnoreCase(name)) return planet;
		}
		return null;
	}

	public Planet getPlanetByLocation(Location location) {
		if (location == null || location.getWorld() == null) return null;
		return getPlanet(location.getWorld().getName());
	}

	// World names are matched as Bukkit.getWorld matches them, ignoring case
	private Planet getPlanet(String world) {
		for (Planet planet : planets) {
			if (planet.getWorld().equalsIgnoreCase(world)) return planet;
		}
		return null;
	}

	public boolean isInSpaceWorld(Player player) {
		return player != null && getPlanetByLocation(player.getLocation()) != null;
	}

	public boolean isPlanet(World world) {
		return world != null && getPlanet(world.getName()) != null;
	}

	// On a planet with enhanced creepers a creeper's blast is replaced by a stronger one that sets fires
	public void attemptCreeperExplosion(EntityExplodeEvent event) {
		if (event.isCancelled() || event.getEntityType() != EntityType.CREEPER) return;
		Planet planet = getPlanetByLocation(event.getLocation());
		if (planet == null || !planet.hasAdvancedCreepers()) return;

		event.setCancelled(true);
		Location location = event.getLocation();
		location.getWorld().createExplosion(location, ENHANCED_CREEPER_POWER, true, true);
	}

	// On a planet that prevents passive mobs no animal spawns
	public void attemptPassivePrevention(CreatureSpawnEvent event) {
		if (!(event.getEntity() instanceof Animals)) return;
		Planet planet = getPlanetByLocation(event.getLocation());
		if (planet != null && planet.hasPreventPassive()) {
			event.setCancelled(true);
		}
	}

	// On a planet that prevents crops nothing grows
	public void attemptGrow(BlockGrowEvent event) {
		Planet planet = getPlanetByLocation(event.getBlock().getLocation());
		if (planet != null && planet.preventCrops()) {
			event.setCancelled(true);
		}
	}
}
