// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.manager.AdvancementManager), for building and running Space without it.
package eu.endercentral.crazy_advancements.manager;

import eu.endercentral.crazy_advancements.NameKey;
import eu.endercentral.crazy_advancements.advancement.Advancement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

// Keeps which advancements each player has, and saves them to
// plugins/CrazyAdvancementsAPI/saved_data/<namespace>/<key>/<player uuid>.txt, one advancement name a line.
public class AdvancementManager {

	private final NameKey name;
	private final Map<NameKey, Advancement> advancements = new LinkedHashMap<>();
	private final Set<Player> players = new HashSet<>();
	private final Map<UUID, Set<NameKey>> progress = new HashMap<>();

	public AdvancementManager(NameKey name, Player... players) {
		this.name = name;
		for (Player player : players) addPlayer(player);
	}

	public void addAdvancement(Advancement... advancements) {
		for (Advancement advancement : advancements) this.advancements.put(advancement.getName(), advancement);
	}

	public Advancement getAdvancement(NameKey name) {
		return advancements.get(name);
	}

	public void addPlayer(Player player) {
		players.add(player);
	}

	public void removePlayer(Player player) {
		players.remove(player);
	}

	// Each advancement here has one criterion, so the progress is 1 once granted and 0 before.
	public int getCriteriaProgress(Player player, Advancement advancement) {
		return granted(player).contains(advancement.getName()) ? 1 : 0;
	}

	public void grantAdvancement(Player player, Advancement advancement) {
		granted(player).add(advancement.getName());
	}

	public void revokeAdvancement(Player player, Advancement advancement) {
		granted(player).remove(advancement.getName());
	}

	// Visibility only changes what a player's advancement screen shows; the stand-in server has none.
	public void updateVisibility(Player player) {
	}

	// Saves the given advancements, or all of this manager's when none are given.
	public void saveProgress(Player player, Advancement... advancements) {
		File file = file(player);
		Set<String> lines = new HashSet<>(read(file));
		for (Advancement advancement : chosen(advancements)) {
			lines.remove(advancement.getName().toString());
			if (getCriteriaProgress(player, advancement) == 1) lines.add(advancement.getName().toString());
		}
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), lines);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot save advancements to " + file, e);
		}
	}

	// Loads the given advancements, or all of this manager's when none are given.
	public void loadProgress(Player player, Advancement... advancements) {
		List<String> lines = read(file(player));
		for (Advancement advancement : chosen(advancements)) {
			if (lines.contains(advancement.getName().toString())) grantAdvancement(player, advancement);
			else revokeAdvancement(player, advancement);
		}
	}

	private Set<NameKey> granted(Player player) {
		return progress.computeIfAbsent(player.getUniqueId(), id -> new HashSet<>());
	}

	private List<Advancement> chosen(Advancement[] advancements) {
		return advancements.length == 0 ? new ArrayList<>(this.advancements.values()) : Arrays.asList(advancements);
	}

	private File file(Player player) {
		File folder = Bukkit.getPluginManager().getPlugin("CrazyAdvancementsAPI").getDataFolder();
		return new File(folder, "saved_data/" + name.getNamespace() + "/" + name.getKey() + "/" + player.getUniqueId() + ".txt");
	}

	private static List<String> read(File file) {
		try {
			return file.isFile() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read advancements from " + file, e);
		}
	}
}
