package com.solvatro.space.managers.skulls;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

import com.solvatro.space.main.Main;

public class SkullManager {

	private static final String TEXTURES = "https://textures.minecraft.net/texture/";

	// A head named after what it shows (earth, secondaryPlanet, station, moon)
	public static ItemStack getHead(String key) {
		return withProfile(Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(key.getBytes()), key));
	}

	// A head wearing the texture with this id; the name is not used as the profile name, as world names may be longer than a player name
	public static ItemStack createSkull(String skullId, String name, UUID uuid) {
		PlayerProfile profile = Bukkit.createPlayerProfile(uuid, null);
		try {
			profile.getTextures().setSkin(new URL(TEXTURES + skullId));
		} catch (MalformedURLException e) {
			Bukkit.getLogger().warning("Invalid skull id for " + name + ": " + skullId);
		}
		return withProfile(profile);
	}

	public static ItemStack createPlayerSkull(Main main, UUID uuid) {
		ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
		skull.setItemMeta(meta);
		return skull;
	}

	private static ItemStack withProfile(PlayerProfile profile) {
		ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		meta.setOwnerProfile(profile);
		skull.setItemMeta(meta);
		return skull;
	}
}
