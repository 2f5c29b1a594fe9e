// Stand-in implementation of org.bukkit.inventory.meta.SkullMeta, for running Space without a server.
package standin.v1_20_R1;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;

public class StandinSkullMeta extends StandinItemMeta implements SkullMeta {
	private StandinPlayerProfile profile;

	public StandinSkullMeta() {
	}

	public StandinSkullMeta(StandinItemMeta from) {
		super(from);
		if (from instanceof StandinSkullMeta) {
			profile = ((StandinSkullMeta) from).profile;
		}
	}

	@Override
	String metaType() {
		return "SKULL";
	}

	/**
	 * Always returns true, while a server refuses a name longer than 16 characters with false.
	 */
	@Override
	public boolean setOwner(String owner) {
		profile = owner == null ? null : new StandinPlayerProfile(null, owner);
		return true;
	}

	@Override
	public boolean setOwningPlayer(OfflinePlayer owner) {
		profile = owner == null ? null : new StandinPlayerProfile(owner.getUniqueId(), owner.getName());
		return true;
	}

	// The profile is copied in and out, as on a server.
	@Override
	public PlayerProfile getOwnerProfile() {
		return profile == null ? null : profile.copy();
	}

	@Override
	public void setOwnerProfile(PlayerProfile profile) {
		this.profile = profile == null ? null : ((StandinPlayerProfile) profile).copy();
	}

	@Override
	public StandinSkullMeta clone() {
		return new StandinSkullMeta(this);
	}

	/**
	 * Writes the owner as separate name, UUID and skin strings, while a server writes one
	 * serialized profile under skull-owner.
	 */
	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if (profile != null) {
			if (profile.getName() != null) {
				map.put("skull-owner", profile.getName());
			}
			if (profile.getUniqueId() != null) {
				map.put("skull-owner-uuid", profile.getUniqueId().toString());
			}
			if (profile.getSkin() != null) {
				map.put("skull-skin", profile.getSkin().toString());
			}
		}
		return map;
	}

	@Override
	void load(Map<String, Object> map) {
		super.load(map);
		if (map.containsKey("skull-owner") || map.containsKey("skull-owner-uuid")) {
			Object uuid = map.get("skull-owner-uuid");
			profile = new StandinPlayerProfile(uuid == null ? null : UUID.fromString(uuid.toString()), (String) map.get("skull-owner"));
			try {
				profile.setSkin(map.containsKey("skull-skin") ? new URL(map.get("skull-skin").toString()) : null);
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}
}
