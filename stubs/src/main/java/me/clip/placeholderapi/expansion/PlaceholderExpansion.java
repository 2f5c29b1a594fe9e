// Stand-in for PlaceholderAPI (me.clip.placeholderapi.expansion.PlaceholderExpansion), for building and running Space without it.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

	public abstract String getIdentifier();

	public abstract String getAuthor();

	public abstract String getVersion();

	public boolean canRegister() {
		return true;
	}

	// null leaves the placeholder as written
	public String onRequest(OfflinePlayer player, String params) {
		return null;
	}

	// An expansion with the same identifier is replaced.
	public boolean register() {
		return canRegister() && PlaceholderAPI.registerExpansion(this);
	}
}
