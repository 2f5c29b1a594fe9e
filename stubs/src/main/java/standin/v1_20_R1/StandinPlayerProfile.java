// Stand-in implementation of org.bukkit.profile.PlayerProfile and PlayerTextures, for running Space without a server.
package standin.v1_20_R1;

import java.net.URL;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class StandinPlayerProfile implements PlayerProfile, PlayerTextures {
	private final UUID uniqueId;
	private final String name;
	private URL skin;

	public StandinPlayerProfile(UUID uniqueId, String name) {
		if (uniqueId == null && (name == null || name.isBlank())) {
			throw new IllegalArgumentException("Either the UUID or the name must be given");
		}
		this.uniqueId = uniqueId;
		this.name = name;
	}

	StandinPlayerProfile copy() {
		StandinPlayerProfile copy = new StandinPlayerProfile(uniqueId, name);
		copy.skin = skin;
		return copy;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public PlayerTextures getTextures() {
		// Returns the profile itself as its textures, where Bukkit's server gives a separate
		// textures object.
		return this;
	}

	@Override
	public URL getSkin() {
		return skin;
	}

	@Override
	public void setSkin(URL skinUrl) {
		skin = skinUrl;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof StandinPlayerProfile && Objects.equals(uniqueId, ((StandinPlayerProfile) obj).uniqueId)
				&& Objects.equals(name, ((StandinPlayerProfile) obj).name) && Objects.equals(String.valueOf(skin), String.valueOf(((StandinPlayerProfile) obj).skin));
	}

	@Override
	public int hashCode() {
		return Objects.hash(uniqueId, name);
	}
}
