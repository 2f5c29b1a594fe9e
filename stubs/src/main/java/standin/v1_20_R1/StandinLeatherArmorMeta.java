// Stand-in implementation of org.bukkit.inventory.meta.LeatherArmorMeta, for running Space without a server.
package standin.v1_20_R1;

import java.util.Map;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StandinLeatherArmorMeta extends StandinItemMeta implements LeatherArmorMeta {
	private static final Color DEFAULT_LEATHER_COLOR = Color.fromRGB(0xA06540);
	private Color color = DEFAULT_LEATHER_COLOR;

	public StandinLeatherArmorMeta() {
	}

	public StandinLeatherArmorMeta(StandinItemMeta from) {
		super(from);
		if (from instanceof StandinLeatherArmorMeta) {
			color = ((StandinLeatherArmorMeta) from).color;
		}
	}

	@Override
	String metaType() {
		return "LEATHER_ARMOR";
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color == null ? DEFAULT_LEATHER_COLOR : color;
	}

	@Override
	public StandinLeatherArmorMeta clone() {
		return new StandinLeatherArmorMeta(this);
	}

	@Override
	public Map<String, Object> serialize() {
		Map<String, Object> map = super.serialize();
		if (!color.equals(DEFAULT_LEATHER_COLOR)) {
			map.put("color", color.asRGB());
		}
		return map;
	}

	@Override
	void load(Map<String, Object> map) {
		super.load(map);
		if (map.get("color") instanceof Number) {
			color = Color.fromRGB(((Number) map.get("color")).intValue());
		}
	}
}
