// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.JSONMessage), for building and running Space without it.
package eu.endercentral.crazy_advancements;

import net.md_5.bungee.api.chat.BaseComponent;

public class JSONMessage {

	private final BaseComponent json;

	public JSONMessage(BaseComponent json) {
		this.json = json;
	}

	public BaseComponent getJson() {
		return json;
	}
}
