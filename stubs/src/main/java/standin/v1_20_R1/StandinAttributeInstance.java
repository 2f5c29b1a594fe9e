// Stand-in implementation of org.bukkit.attribute.AttributeInstance, for running Space without a server.
package standin.v1_20_R1;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

// An entity's attribute: its base value, from the attribute's default (worn items' modifiers are not applied).
public class StandinAttributeInstance implements AttributeInstance {
	private double baseValue;

	public StandinAttributeInstance(Attribute attribute) {
		this.baseValue = attribute.getDefaultValue();
	}

	@Override
	public void setBaseValue(double value) {
		baseValue = value;
	}

	@Override
	public double getValue() {
		return baseValue;
	}
}
