// Stand-in for the Bukkit API (org.bukkit.entity.Player), for building and running Space without a server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's Player, this stub extends neither Conversable nor PluginMessageRecipient;
 * sendPluginMessage is declared on it directly instead.
 */
public interface Player extends HumanEntity, OfflinePlayer {

	String getDisplayName();

	void setDisplayName(String name);

	void kickPlayer(String message);

	void chat(String msg);

	boolean performCommand(String command);

	boolean isSneaking();

	void setSneaking(boolean sneak);

	boolean isFlying();

	void setFlying(boolean value);

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	void sendPluginMessage(Plugin source, String channel, byte[] message);

	void setResourcePack(String url);

	void setResourcePack(String url, byte[] hash);

	void setResourcePack(String url, byte[] hash, boolean force);

	void sendTitle(String title, String subtitle);

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	void playSound(org.bukkit.Location location, org.bukkit.Sound sound, float volume, float pitch);

	void playSound(org.bukkit.Location location, String sound, org.bukkit.SoundCategory category, float volume, float pitch);

	void playSound(Entity entity, org.bukkit.Sound sound, float volume, float pitch);

	<T> void spawnParticle(org.bukkit.Particle particle, org.bukkit.Location location, int count, T data);

	@Deprecated
	void sendBlockChange(org.bukkit.Location loc, org.bukkit.Material material, byte data);

	void sendBlockChange(org.bukkit.Location loc, org.bukkit.block.data.BlockData block);

	Spigot spigot();

	class Spigot {

		public void sendMessage(net.md_5.bungee.api.chat.BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		public void sendMessage(net.md_5.bungee.api.ChatMessageType position, net.md_5.bungee.api.chat.BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
