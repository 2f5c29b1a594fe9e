package com.solvatro.space.managers.worlds;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

/**
 * One entry of the Worlds section of worlds.yml. The keys are those the world manager GUI writes
 * (AdminGUI), plus the text, head, fuel, permission, level and respawn keys that only the file
 * sets. A missing key reads as false or 0, the same value the GUI shows for it. The setters only
 * change this object; AdminGUI writes the file itself.
 */
public class Planet {

	private String world;
	private String displayName;
	private String skullID;
	private String skullLore;
	private String permission;
	private String respawnWorld;

	private boolean oxygen;
	private boolean gravity;
	private boolean itemMicrogravity;
	private boolean mobMicrogravity;
	private boolean enhancedCreepers;
	private boolean deadAstronauts;
	private boolean radioactive;
	private boolean customOres;
	private boolean preventCrops;
	private boolean denyFlight;
	private boolean preventPassive;
	private boolean jumpBoost;
	private boolean zeroGravity;
	private boolean display;
	private boolean safeVoid;
	private boolean acidRain;

	private int microgravityLevel;
	private int jumpBoostLevel;
	private int rocketMode;
	private int temperature;
	private int fuelRequirement;

	/**
	 * @param world
	 * 			The world name (the BungeeCord server name when rocket-mode is 1).
	 * @param section
	 * 			The section Worlds.<world> of worlds.yml.
	 */
	public Planet(String world, ConfigurationSection section) {
		this.world = world;
		this.displayName = ChatColor.translateAlternateColorCodes('&', section.getString("display-name", world));
		this.skullID = section.getString("skull-id");
		this.skullLore = section.getString("lore");
		this.permission = section.getString("permission");
		this.respawnWorld = section.getString("respawn-world", world);

		this.oxygen = section.getBoolean("oxygen");
		// The file keeps the opposite: microgravity true means no normal gravity
		this.gravity = !section.getBoolean("microgravity");
		this.itemMicrogravity = section.getBoolean("item-microgravity");
		this.mobMicrogravity = section.getBoolean("mob-microgravity");
		this.enhancedCreepers = section.getBoolean("enhanced-creepers");
		this.deadAstronauts = section.getBoolean("dead-astronauts");
		this.radioactive = section.getBoolean("radioactive");
		this.customOres = section.getBoolean("custom-ores");
		this.preventCrops = section.getBoolean("prevent-crops");
		this.denyFlight = section.getBoolean("deny-flight");
		this.preventPassive = section.getBoolean("prevent-passive");
		this.jumpBoost = section.getBoolean("use-jumpboost");
		this.zeroGravity = section.getBoolean("zero-gravity");
		this.display = section.getBoolean("display-in-rocket");
		this.safeVoid = section.getBoolean("safe-void");
		this.acidRain = section.getBoolean("acid-rain");

		this.microgravityLevel = section.getInt("microgravity-level");
		this.jumpBoostLevel = section.getInt("jumpboost-level");
		this.rocketMode = section.getInt("rocket-mode");
		this.temperature = section.getInt("temperature");
		this.fuelRequirement = section.getInt("fuel");
	}

	public String getWorld() {
		return world;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getSkullID() {
		return skullID;
	}

	public boolean hasLore() {
		return skullLore != null;
	}

	public String getSkullLore() {
		return skullLore;
	}

	public boolean hasPermission() {
		return permission != null && !permission.isEmpty();
	}

	public String getPermission() {
		return permission;
	}

	public String getRespawnWorld() {
		return respawnWorld;
	}

	public boolean hasOxygen() {
		return oxygen;
	}

	public void setHasOxygen(boolean b) {
		oxygen = b;
	}

	public boolean hasGravity() {
		return gravity;
	}

	public void setHasGravity(boolean b) {
		gravity = b;
	}

	public int getMicrogravityLevel() {
		return microgravityLevel;
	}

	public boolean hasItemMicrogravity() {
		return itemMicrogravity;
	}

	public void setItemMicrogravity(boolean b) {
		itemMicrogravity = b;
	}

	// True when animals float and monsters get masks (key mob-microgravity)
	public boolean hasMobGravity() {
		return mobMicrogravity;
	}

	public void setMobGravity(boolean b) {
		mobMicrogravity = b;
	}

	// Key enhanced-creepers
	public boolean hasAdvancedCreepers() {
		return enhancedCreepers;
	}

	public void setEnhancedCreepers(boolean b) {
		enhancedCreepers = b;
	}

	public boolean hasDeadAstronauts() {
		return deadAstronauts;
	}

	public void setDeadAstronauts(boolean b) {
		deadAstronauts = b;
	}

	public boolean isRadioactive() {
		return radioactive;
	}

	public void setRadioactive(boolean b) {
		radioactive = b;
	}

	public boolean hasCustomOres() {
		return customOres;
	}

	public void setHasCustomOres(boolean b) {
		customOres = b;
	}

	public boolean preventCrops() {
		return preventCrops;
	}

	public void setPreventCrops(boolean b) {
		preventCrops = b;
	}

	public boolean hasDenyFlight() {
		return denyFlight;
	}

	public void setDenyFlight(boolean b) {
		denyFlight = b;
	}

	public boolean hasPreventPassive() {
		return preventPassive;
	}

	public void setPreventPassive(boolean b) {
		preventPassive = b;
	}

	public boolean hasJumpBoost() {
		return jumpBoost;
	}

	public void setJumpBoost(boolean b) {
		jumpBoost = b;
	}

	// The jump boost amplifier
	public int getJumpBoostLevel() {
		return jumpBoostLevel;
	}

	public boolean isZeroGravity() {
		return zeroGravity;
	}

	public void setZeroGravity(boolean b) {
		zeroGravity = b;
	}

	public boolean shouldDisplay() {
		return display;
	}

	public void setShouldDisplay(boolean b) {
		display = b;
	}

	public boolean hasSafeVoid() {
		return safeVoid;
	}

	public void setSafeVoid(boolean b) {
		safeVoid = b;
	}

	public boolean acidRain() {
		return acidRain;
	}

	public void setAcidRain(boolean b) {
		acidRain = b;
	}

	// 0 teleports within this server, 1 sends the player to the BungeeCord server named getWorld()
	public int getRocketMode() {
		return rocketMode;
	}

	public void setRocketMode(int i) {
		rocketMode = i;
	}

	// -1 cold, 0 normal, 1 hot
	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int i) {
		temperature = i;
	}

	public boolean requiresFuel() {
		return fuelRequirement > 0;
	}

	public int getFuelRequirement() {
		return fuelRequirement;
	}
}
