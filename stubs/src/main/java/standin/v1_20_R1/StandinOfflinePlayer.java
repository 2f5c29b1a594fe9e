// Stand-in server (org.bukkit.OfflinePlayer): a player the server has not seen, or knows by name only.
package standin.v1_20_R1;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StandinOfflinePlayer implements OfflinePlayer {
	private final StandinServer server;
	private final UUID id;
	private final String name;

	StandinOfflinePlayer(StandinServer server, UUID id, String name) {
		this.server = server;
		this.id = id;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean isOnline() {
		return getPlayer() != null;
	}

	@Override
	public boolean hasPlayedBefore() {
		// Always false here, even for a player who has joined before.
		return false;
	}

	@Override
	public Player getPlayer() {
		return server.getPlayer(id);
	}
}
