// Stand-in implementation of org.bukkit.metadata.Metadatable (values per key and plug-in, in memory), for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.metadata.Metadatable;
import org.bukkit.plugin.Plugin;

public class StandinMetadataStore implements Metadatable {
	private final Map<String, Map<Plugin, MetadataValue>> values = new LinkedHashMap<>();

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		// A value with no owning plug-in is kept here under a null key, where a server throws
		// IllegalArgumentException.
		values.computeIfAbsent(metadataKey, k -> new LinkedHashMap<>()).put(newMetadataValue.getOwningPlugin(), newMetadataValue);
	}

	@Override
	public List<MetadataValue> getMetadata(String metadataKey) {
		Map<Plugin, MetadataValue> byPlugin = values.get(metadataKey);
		return byPlugin == null ? new ArrayList<>() : new ArrayList<>(byPlugin.values());
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		return values.containsKey(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		Map<Plugin, MetadataValue> byPlugin = values.get(metadataKey);
		if (byPlugin != null) {
			byPlugin.remove(owningPlugin);
			if (byPlugin.isEmpty()) {
				values.remove(metadataKey);
			}
		}
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}
}
