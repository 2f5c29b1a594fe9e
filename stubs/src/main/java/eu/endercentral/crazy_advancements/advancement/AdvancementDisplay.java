// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.advancement.AdvancementDisplay), for building and running Space without it.
package eu.endercentral.crazy_advancements.advancement;

import eu.endercentral.crazy_advancements.JSONMessage;
import org.bukkit.inventory.ItemStack;

/**
 * Only TASK exists here; the library also has GOAL and CHALLENGE frames.
 */
public class AdvancementDisplay {

	public enum AdvancementFrame {
		TASK("has made the advancement");

		private final String message;

		AdvancementFrame(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private final ItemStack icon;
	private final JSONMessage title, description;
	private final AdvancementFrame frame;
	private final AdvancementVisibility visibility;
	/**
	 * Stored but never read here, unlike the library's screen layout.
	 */
	private String backgroundTexture;
	private float x, y;

	public AdvancementDisplay(ItemStack icon, JSONMessage title, JSONMessage description, AdvancementFrame frame, AdvancementVisibility visibility) {
		this.icon = icon;
		this.title = title;
		this.description = description;
		this.frame = frame;
		this.visibility = visibility;
	}

	public ItemStack getIcon() {
		return icon;
	}

	public JSONMessage getTitle() {
		return title;
	}

	public JSONMessage getDescription() {
		return description;
	}

	public AdvancementFrame getFrame() {
		return frame;
	}

	public void setBackgroundTexture(String backgroundTexture) {
		this.backgroundTexture = backgroundTexture;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
