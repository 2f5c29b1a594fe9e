// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.advancement.ToastNotification), for building and running Space without it.
package eu.endercentral.crazy_advancements.advancement;

import eu.endercentral.crazy_advancements.JSONMessage;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ToastNotification {

	// A toast is a pop-up that the game client draws from advancement packets; the stand-in
	// server has no client and no packets, so there is nothing to keep or send.
	public ToastNotification(ItemStack icon, JSONMessage message, AdvancementDisplay.AdvancementFrame frame) {
	}

	public void send(Player player) {
	}
}
