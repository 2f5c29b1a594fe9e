// Stand-in implementation of org.bukkit.block.BlockState and its kinds (hopper, chest, sign), for running Space without a server.
package standin.v1_20_R1;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class StandinBlockState implements BlockState {
	protected final StandinBlock block;
	protected final StandinWorld world;
	private final Material type;
	private final byte data;

	public StandinBlockState(StandinBlock block) {
		this.block = block;
		this.world = (StandinWorld) block.getWorld();
		this.type = block.getType();
		this.data = world.getData(block.getX(), block.getY(), block.getZ());
	}

	@Override
	public Block getBlock() {
		return block;
	}

	@Override
	public Material getType() {
		return type;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public Location getLocation() {
		return block.getLocation();
	}

	@Override
	public byte getRawData() {
		return data;
	}

	@Override
	public boolean update() {
		return update(false);
	}

	@Override
	public boolean update(boolean force) {
		if (block.getType() != type) {
			if (!force) {
				return false;
			}
			block.setType(type);
		}
		// No physics runs after the write-back, unlike a server's update(force), which applies
		// physics.
		block.setData(data);
		return true;
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		block.setMetadata(metadataKey, newMetadataValue);
	}

	@Override
	public List<MetadataValue> getMetadata(String metadataKey) {
		return block.getMetadata(metadataKey);
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		return block.hasMetadata(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		block.removeMetadata(metadataKey, owningPlugin);
	}

	// The inventory lives with the block in the world, so every state of the block shares it.
	public abstract static class StandinContainer extends StandinBlockState implements org.bukkit.block.Container {
		private final InventoryType inventoryType;

		protected StandinContainer(StandinBlock block, InventoryType inventoryType) {
			super(block);
			this.inventoryType = inventoryType;
		}

		@Override
		public Inventory getInventory() {
			Object tile = world.getTile(block.getX(), block.getY(), block.getZ());
			if (!(tile instanceof Inventory)) {
				tile = Bukkit.createInventory(this, inventoryType);
				world.setTile(block.getX(), block.getY(), block.getZ(), tile);
			}
			return (Inventory) tile;
		}
	}

	public static class StandinHopper extends StandinContainer implements Hopper {
		public StandinHopper(StandinBlock block) {
			super(block, InventoryType.HOPPER);
		}
	}

	public static class StandinChest extends StandinContainer implements Chest {
		public StandinChest(StandinBlock block) {
			super(block, InventoryType.CHEST);
		}
	}

	public static class StandinSign extends StandinBlockState implements Sign {
		private final String[] lines;

		public StandinSign(StandinBlock block) {
			super(block);
			Object tile = world.getTile(block.getX(), block.getY(), block.getZ());
			lines = tile instanceof String[] ? ((String[]) tile).clone() : new String[] {"", "", "", ""};
		}

		@Override
		public String[] getLines() {
			return lines.clone();
		}

		@Override
		public String getLine(int index) {
			return lines[index];
		}

		@Override
		public void setLine(int index, String line) {
			lines[index] = line == null ? "" : line;
		}

		@Override
		public boolean update(boolean force) {
			if (!super.update(force)) {
				return false;
			}
			world.setTile(block.getX(), block.getY(), block.getZ(), lines.clone());
			return true;
		}
	}
}
