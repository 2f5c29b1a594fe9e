// Stand-in for the Bukkit API (org.bukkit.attribute.Attributable), for building and running Space without a server.
package org.bukkit.attribute;

public interface Attributable {

	AttributeInstance getAttribute(Attribute attribute);
}
