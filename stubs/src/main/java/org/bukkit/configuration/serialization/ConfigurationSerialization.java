// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization), for building and running Space without a server.
package org.bukkit.configuration.serialization;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.ItemStack;

// A class is restored from its map through a static deserialize(Map) or valueOf(Map), or a constructor
// taking the map, as Bukkit does; the "==" key names the class by its alias.
public class ConfigurationSerialization {
	public static final String SERIALIZED_TYPE_KEY = "==";
	private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

	static {
		registerClass(ItemStack.class);
		registerClass(AttributeModifier.class);
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
		registerClass(clazz, clazz.getName());
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
		aliases.put(alias, clazz);
	}

	public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			for (Map.Entry<String, Class<? extends ConfigurationSerializable>> entry : aliases.entrySet()) {
				if (entry.getValue() == c) {
					return entry.getKey();
				}
			}
		}
		return clazz.getName();
	}

	public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
		Class<? extends ConfigurationSerializable> clazz = aliases.get(String.valueOf(args.get(SERIALIZED_TYPE_KEY)));
		if (clazz == null) {
			throw new IllegalArgumentException("Specified class does not exist ('" + args.get(SERIALIZED_TYPE_KEY) + "')");
		}
		try {
			for (String name : new String[] { "deserialize", "valueOf" }) {
				try {
					Method method = clazz.getDeclaredMethod(name, Map.class);
					if (Modifier.isStatic(method.getModifiers())) {
						method.setAccessible(true);
						return (ConfigurationSerializable) method.invoke(null, args);
					}
				} catch (NoSuchMethodException e) {
					// tries the next form
				}
			}
			return clazz.getConstructor(Map.class).newInstance(args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
		}
	}
}
