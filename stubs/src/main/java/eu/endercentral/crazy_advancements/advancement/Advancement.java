// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.advancement.Advancement), for building and running Space without it.
package eu.endercentral.crazy_advancements.advancement;

import eu.endercentral.crazy_advancements.NameKey;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Advancement {

	private final Advancement parent;
	private final NameKey name;
	private final AdvancementDisplay display;

	public Advancement(NameKey name, AdvancementDisplay display, AdvancementFlag... flags) {
		this(null, name, display, flags);
	}

	public Advancement(Advancement parent, NameKey name, AdvancementDisplay display, AdvancementFlag... flags) {
		this.parent = parent;
		this.name = name;
		this.display = display;
	}

	public Advancement getParent() {
		return parent;
	}

	public NameKey getName() {
		return name;
	}

	public AdvancementDisplay getDisplay() {
		return display;
	}

	// The chat line the game shows everybody when a player completes an advancement.
	public void displayMessageToEverybody(Player player) {
		String message = player.getName() + " " + display.getFrame().getMessage() + " [" + display.getTitle().getJson().toLegacyText() + "]";
		for (Player online : Bukkit.getOnlinePlayers()) online.sendMessage(message);
	}
}
