// Stand-in implementation of org.bukkit.entity.Player, for running Space without a server.
package standin.v1_20_R1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

// A player: what it is sent goes to the server's console output as "[to NAME] ...", and so does an inventory that opens,
// with its title and items, once the plug-in has filled it (see flushView).
public class StandinPlayer extends StandinLivingEntity implements Player {
	private final String name;
	private final StandinPlayerInventory inventory = new StandinPlayerInventory(this);
	private final StandinInventory enderChest = new StandinInventory(this, InventoryType.ENDER_CHEST, 27, null);
	private final InventoryView ownView = new StandinInventoryView(this, new StandinCraftingInventory(this, InventoryType.CRAFTING), inventory,
			InventoryType.CRAFTING.getDefaultTitle());
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final Map<Material, Long> cooldowns = new HashMap<>();
	private final Map<Location, Material> clientBlocks = new HashMap<>();
	private final Player.Spigot spigot = new Player.Spigot() {
		@Override
		public void sendMessage(BaseComponent... components) {
			StandinPlayer.this.sendMessage(BaseComponent.toLegacyText(components));
		}

		@Override
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			if (position == ChatMessageType.ACTION_BAR) {
				show("action bar", BaseComponent.toLegacyText(components));
			} else {
				sendMessage(components);
			}
		}
	};
	private InventoryView openView;
	private boolean viewShown = true;
	private boolean closing;
	private ItemStack cursor;
	private String displayName;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	private boolean op;
	private boolean sneaking;
	private boolean flying;
	private boolean allowFlight;

	public StandinPlayer(String name, UUID uniqueId, Location location) {
		super(EntityType.PLAYER, uniqueId, location, 0);
		this.name = name;
		ENTITIES.put(uniqueId, this);
	}

	private void show(String what, String text) {
		flushView();
		server().print("[" + (what == null ? "" : what + " ") + "to " + name + "] " + text);
	}

	// Prints the open inventory's title and items, once, if not yet shown: as soon as the plug-in has put items in,
	// else at the end of the next tick (the plug-in may fill it from a task) or when it closes.
	public void flushView() {
		flushView(false);
	}

	private void flushView(boolean force) {
		if (viewShown || openView == null || !force && openView.getTopInventory().isEmpty()) {
			return;
		}
		viewShown = true;
		StringBuilder line = new StringBuilder("[" + name + " opens \"" + openView.getTitle() + "\"]");
		Inventory top = openView.getTopInventory();
		for (int slot = 0; slot < top.getSize(); slot++) {
			ItemStack item = top.getItem(slot);
			if (item != null) {
				line.append(" ").append(slot).append(": ").append(item.getType().name()).append(" x").append(item.getAmount());
				if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
					line.append(" \"").append(item.getItemMeta().getDisplayName()).append("\"");
				}
				line.append(";");
			}
		}
		server().print(line.toString());
	}

	@Override
	void tick() {
		if (isOnline()) {
			super.tick();
			flushView(true);
		}
	}

	@Override
	public void sendMessage(String message) {
		show(null, message);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isOnline() {
		return server().getPlayer(getUniqueId()) == this;
	}

	// Set when the player quits: a server saves the player's data then
	boolean playedBefore;

	@Override
	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	@Override
	public Player getPlayer() {
		return isOnline() ? this : null;
	}

	@Override
	public boolean hasPermission(String node) {
		Boolean set = permissions.get(node.toLowerCase());
		return set != null ? set : server().hasDefaultPermission(node, op);
	}

	// Gives or takes a permission node, as a permission plug-in would.
	public void setPermission(String node, boolean value) {
		permissions.put(node.toLowerCase(), value);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void setOp(boolean value) {
		op = value;
	}

	@Override
	boolean canBeHurt() {
		return gameMode == GameMode.SURVIVAL || gameMode == GameMode.ADVENTURE;
	}

	@Override
	public double getEyeHeight() {
		return sneaking ? 1.27 : 1.62;
	}

	// A plug-in's teleport: the event, leaving any vehicle, closing an open inventory, and the world-change event.
	@Override
	public boolean teleport(Location location) {
		if (!getPassengers().isEmpty() || isDead()) {
			return false;
		}
		Location from = getLocation();
		PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, location, PlayerTeleportEvent.TeleportCause.PLUGIN);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		leaveVehicle();
		closeInventory();
		setLocation(event.getTo());
		World fromWorld = from.getWorld();
		if (fromWorld != getWorld()) {
			Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, fromWorld));
		}
		return true;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public Inventory getEnderChest() {
		return enderChest;
	}

	@Override
	public InventoryView getOpenInventory() {
		return openView == null ? ownView : openView;
	}

	@Override
	public InventoryView openInventory(Inventory inventory) {
		String title = inventory instanceof StandinInventory ? ((StandinInventory) inventory).getTitle() : inventory.getType().getDefaultTitle();
		openInventory(new StandinInventoryView(this, inventory, this.inventory, title));
		return getOpenInventory();
	}

	// As on a server, an inventory already open is closed first; then the open event, which may cancel.
	@Override
	public void openInventory(InventoryView view) {
		closeInventory();
		InventoryOpenEvent event = new InventoryOpenEvent(view);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		openView = view;
		viewShown = false;
	}

	@Override
	public InventoryView openWorkbench(Location location, boolean force) {
		Inventory bench = new StandinCraftingInventory(this, InventoryType.WORKBENCH);
		return openInventory(bench);
	}

	// Closes the open inventory with its close event (which may open another); what the cursor held goes back to the inventory or drops.
	@Override
	public void closeInventory() {
		if (openView == null || closing) {
			return;
		}
		flushView(true);
		InventoryView view = openView;
		closing = true;
		try {
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
		} finally {
			closing = false;
		}
		if (openView == view) {
			openView = null;
		}
		if (cursor != null) {
			for (ItemStack left : inventory.addItem(cursor).values()) {
				getWorld().dropItemNaturally(getLocation(), left);
			}
			cursor = null;
		}
		server().print("[" + name + " closes \"" + view.getTitle() + "\"]");
	}

	@Override
	public ItemStack getItemInHand() {
		return inventory.getItemInMainHand();
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItemInMainHand(item);
	}

	@Override
	public ItemStack getItemOnCursor() {
		return cursor == null ? new ItemStack(Material.AIR) : cursor;
	}

	@Override
	public void setItemOnCursor(ItemStack item) {
		cursor = StandinInventory.isEmpty(item) ? null : item.clone();
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
		allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
		flying &= allowFlight;
	}

	@Override
	public int getFoodLevel() {
		return foodLevel;
	}

	@Override
	public void setFoodLevel(int value) {
		foodLevel = value;
	}

	// Hunger is not simulated, so saturation is not kept.
	@Override
	public void setSaturation(float value) {
	}

	@Override
	public String getDisplayName() {
		return displayName == null ? name : displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void kickPlayer(String message) {
		show("kick", message);
		server().quit(this);
	}

	// A line the player types: a command if it starts with "/", else chat.
	@Override
	public void chat(String msg) {
		if (msg.startsWith("/")) {
			performCommand(msg.substring(1));
		} else {
			server().handle(name + " chat " + msg);
		}
	}

	@Override
	public boolean performCommand(String command) {
		return server().dispatchCommand(this, command);
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	@Override
	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	@Override
	public boolean isFlying() {
		return flying;
	}

	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) {
			throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		}
		flying = value;
	}

	@Override
	public boolean getAllowFlight() {
		return allowFlight;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	// Shows the strings a plug-in message carries, e.g. BungeeCord's "Connect" and the server name.
	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server().getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin (" + source.getName() + ") tried to send a plugin message on an unregistered channel (" + channel + ")");
		}
		List<String> parts = new ArrayList<>();
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
			while (in.available() > 0) {
				parts.add(in.readUTF());
			}
		} catch (IOException e) {
			parts.add("(" + message.length + " bytes)");
		}
		show("plugin message on " + channel, String.join(" ", parts));
	}

	@Override
	public void setResourcePack(String url) {
		show("resource pack", url);
	}

	@Override
	public void setResourcePack(String url, byte[] hash) {
		setResourcePack(url);
	}

	@Override
	public void setResourcePack(String url, byte[] hash, boolean force) {
		setResourcePack(url);
	}

	@Override
	public void sendTitle(String title, String subtitle) {
		sendTitle(title, subtitle, 10, 70, 20);
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		show("title", (title == null ? "" : title) + (subtitle == null ? "" : " | " + subtitle));
	}

	// Sounds, particles and client-side block changes are only seen and heard, so nothing is kept or shown.
	@Override
	public void sendBlockChange(Location loc, Material material, byte data) {
		clientBlocks.put(loc.getBlock().getLocation(), material);
	}

	@Override
	public void sendBlockChange(Location loc, BlockData block) {
		clientBlocks.put(loc.getBlock().getLocation(), block.getMaterial());
	}

	// Implementation detail: the block this player's client shows, the one last sent to it or else the world's.
	public Material getClientBlock(Location loc) {
		return clientBlocks.getOrDefault(loc.getBlock().getLocation(), loc.getBlock().getType());
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	@Override
	public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
	}

	@Override
	public void playSound(Entity entity, Sound sound, float volume, float pitch) {
	}

	@Override
	public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
	}

	// Ticks left of an item type's cooldown, counted from the server tick it was set.
	@Override
	public int getCooldown(Material material) {
		return (int) Math.max(0, cooldowns.getOrDefault(material, 0L) - server().getCurrentTick());
	}

	@Override
	public void setCooldown(Material material, int ticks) {
		cooldowns.put(material, server().getCurrentTick() + ticks);
	}

	@Override
	public Player.Spigot spigot() {
		return spigot;
	}
}
