// Stand-in implementation of org.bukkit.block.Block (a view of one position of a StandinWorld), for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class StandinBlock implements Block {
	private final StandinWorld world;
	private final int x;
	private final int y;
	private final int z;

	public StandinBlock(StandinWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Block getRelative(int modX, int modY, int modZ) {
		return new StandinBlock(world, x + modX, y + modY, z + modZ);
	}

	@Override
	public Block getRelative(BlockFace face) {
		return getRelative(face, 1);
	}

	@Override
	public Block getRelative(BlockFace face, int distance) {
		return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
	}

	@Override
	public Material getType() {
		return world.getType(x, y, z);
	}

	// The stand-in keeps no block states, so the data is the block's material as it is now.
	@Override
	public BlockData getBlockData() {
		Material type = getType();
		return () -> type;
	}

	// Full sky light unless a solid block stands anywhere above.
	@Override
	public byte getLightFromSky() {
		// Sky light does not spread sideways here: any solid block above gives 0, where a server
		// can still light a spot under an overhang partly.
		for (int above = y + 1; above < world.getMaxHeight(); above++) {
			if (world.getType(x, above, z).isSolid()) {
				return 0;
			}
		}
		return 15;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public void setType(Material type) {
		setType(type, true);
	}

	@Override
	public void setType(Material type, boolean applyPhysics) {
		// applyPhysics is ignored, so neighbouring blocks get no physics update, unlike on a
		// server.
		world.setType(x, y, z, type);
	}

	// Implementation detail (Bukkit's legacy data value), e.g. a hopper's facing: 0 down, 2 north, 3 south, 4 west, 5 east.
	public void setData(byte data) {
		world.setData(x, y, z, data);
	}

	/**
	 * Only hoppers, chests and signs get their own state kind; other containers, such as a
	 * furnace, get a plain state here, unlike on a server.
	 */
	@Override
	public BlockState getState() {
		Material type = getType();
		if (type == Material.HOPPER) {
			return new StandinBlockState.StandinHopper(this);
		}
		if (type == Material.CHEST) {
			return new StandinBlockState.StandinChest(this);
		}
		if (type.name().endsWith("_SIGN")) {
			return new StandinBlockState.StandinSign(this);
		}
		return new StandinBlockState(this);
	}

	@Override
	public boolean isEmpty() {
		return getType().isAir();
	}

	@Override
	public boolean isPassable() {
		Material type = getType();
		return !type.isSolid() || type.name().endsWith("_SIGN");
	}

	// Drops the block's items and a container's contents, then leaves air.
	@Override
	public boolean breakNaturally() {
		if (isEmpty()) {
			return false;
		}
		Location at = getLocation().add(0.5, 0.5, 0.5);
		List<ItemStack> items = new ArrayList<>(getDrops());
		BlockState state = getState();
		if (state instanceof InventoryHolder) {
			for (ItemStack item : ((InventoryHolder) state).getInventory().getContents()) {
				if (item != null) {
					items.add(item);
				}
			}
		}
		setType(Material.AIR);
		for (ItemStack item : items) {
			world.dropItemNaturally(at, item);
		}
		return true;
	}

	@Override
	public Collection<ItemStack> getDrops() {
		List<ItemStack> drops = new ArrayList<>();
		Material type = getType();
		String name = type.name();
		// A fixed table stands in for loot tables: any other item block drops itself, so glass
		// drops glass here, where a server drops nothing.
		if (type.isAir() || !type.isItem() || type == Material.BEDROCK || type == Material.BARRIER || type == Material.STRUCTURE_VOID
				|| type == Material.COMMAND_BLOCK || type == Material.GRASS || name.endsWith("_LEAVES")) {
			return drops;
		}
		Material drop = type == Material.STONE ? Material.COBBLESTONE : type == Material.GRASS_BLOCK ? Material.DIRT
				: type == Material.COAL_ORE ? Material.COAL : name.matches("(IRON|GOLD)_ORE") ? Material.valueOf("RAW_" + name.substring(0, name.indexOf('_')))
				: type;
		drops.add(new ItemStack(drop));
		return drops;
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		world.blockMetadata(x, y, z, true).setMetadata(metadataKey, newMetadataValue);
	}

	@Override
	public List<MetadataValue> getMetadata(String metadataKey) {
		StandinMetadataStore store = world.blockMetadata(x, y, z, false);
		return store == null ? new ArrayList<>() : store.getMetadata(metadataKey);
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		StandinMetadataStore store = world.blockMetadata(x, y, z, false);
		return store != null && store.hasMetadata(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		StandinMetadataStore store = world.blockMetadata(x, y, z, false);
		if (store != null) {
			store.removeMetadata(metadataKey, owningPlugin);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandinBlock && ((StandinBlock) o).world == world && ((StandinBlock) o).x == x && ((StandinBlock) o).y == y
				&& ((StandinBlock) o).z == z;
	}

	@Override
	public int hashCode() {
		return ((y << 24 ^ x) << 8 ^ z) ^ world.hashCode();
	}

	@Override
	public String toString() {
		return "StandinBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + "}";
	}
}
