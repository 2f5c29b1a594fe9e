// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeInstance), for building and running Space without a server.
package org.bukkit.attribute;

public interface AttributeInstance {

	void setBaseValue(double value);

	double getValue();
}
