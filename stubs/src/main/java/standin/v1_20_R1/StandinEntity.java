// Stand-in implementation of org.bukkit.entity.Entity, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Animals;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;

// Every entity of every world is kept here from spawning to removal; a world asks for its own with inWorld.
public class StandinEntity implements Entity {
	static final Map<UUID, StandinEntity> ENTITIES = new LinkedHashMap<>();
	private static final AtomicInteger IDS = new AtomicInteger();

	private final UUID uniqueId;
	private final int entityId = IDS.incrementAndGet();
	private final EntityType type;
	private final StandinServer server = server();
	private final long spawnTick;
	private final StandinMetadataStore metadata = new StandinMetadataStore();
	private final StandinPersistentDataContainer container = new StandinPersistentDataContainer();
	private final List<Entity> passengers = new ArrayList<>();
	private Location location;
	private Vector velocity = new Vector();
	private Entity vehicle;
	private boolean dead;
	private EntityDamageEvent lastDamageCause;
	private String customName;
	private boolean invulnerable;
	private boolean gravity = true;
	int fireTicks;
	int freezeTicks;

	protected StandinEntity(EntityType type, UUID uniqueId, Location location) {
		this.type = type;
		this.uniqueId = uniqueId;
		this.location = location.clone();
		this.spawnTick = server.getCurrentTick();
	}

	static StandinServer server() {
		return (StandinServer) Bukkit.getServer();
	}

	// Spawns an entity of the given kind, with the spawn event a server calls; if that was cancelled, the entity is returned but not in the world.
	@SuppressWarnings("unchecked")
	public static <T extends Entity> T spawn(Location location, Class<T> clazz) {
		// Only armour stands, zombies, primed TNT, dropped items, item frames, animals and
		// creepers can be spawned here, and any other class throws IllegalArgumentException, while
		// a server spawns every spawnable type.
		StandinEntity entity;
		if (ArmorStand.class.isAssignableFrom(clazz)) {
			entity = new StandinArmorStand(location);
		} else if (Zombie.class.isAssignableFrom(clazz)) {
			entity = new StandinZombie(location);
		} else if (TNTPrimed.class.isAssignableFrom(clazz)) {
			entity = new StandinTNTPrimed(location);
		} else if (Item.class.isAssignableFrom(clazz)) {
			entity = new StandinItem(location);
		} else if (ItemFrame.class.isAssignableFrom(clazz)) {
			entity = new StandinItemFrame(location);
		} else if (Animals.class.isAssignableFrom(clazz)) {
			entity = new StandinAnimal(location);
		} else if (Creeper.class.isAssignableFrom(clazz)) {
			entity = new StandinCreeper(location);
		} else {
			throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
		}
		EntitySpawnEvent event = entity instanceof LivingEntity
				? new CreatureSpawnEvent((LivingEntity) entity, CreatureSpawnEvent.SpawnReason.CUSTOM) : new EntitySpawnEvent(entity);
		ENTITIES.put(entity.uniqueId, entity);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			entity.remove();
		}
		return (T) entity;
	}

	// One server tick for every entity (lit TNT burns down, a player's open inventory gets shown); those of a server
	// started before this one are dropped.
	public static void tickAll() {
		ENTITIES.values().removeIf(entity -> entity.server != server());
		for (StandinEntity entity : new ArrayList<>(ENTITIES.values())) {
			entity.tick();
		}
	}

	void tick() {
	}

	// The entities in a world; players only while online.
	public static List<Entity> inWorld(World world) {
		List<Entity> found = new ArrayList<>();
		for (StandinEntity entity : ENTITIES.values()) {
			if (entity.location.getWorld() == world && (!(entity instanceof Player) || ((Player) entity).isOnline())) {
				found.add(entity);
			}
		}
		return found;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public Vector getVelocity() {
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	void setLocation(Location location) {
		this.location = location.clone();
		// A player keeps the chunk it stands in loaded
		if (this instanceof Player && location.getWorld() instanceof StandinWorld) {
			((StandinWorld) location.getWorld()).chunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
		}
		for (Entity passenger : passengers) {
			((StandinEntity) passenger).setLocation(location);
		}
	}

	@Override
	public boolean teleport(Location location) {
		if (!passengers.isEmpty() || dead) {
			return false;
		}
		if (vehicle != null) {
			leaveVehicle();
		}
		setLocation(location);
		return true;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> found = new ArrayList<>(getWorld().getNearbyEntities(location, x, y, z));
		found.remove(this);
		return found;
	}

	// The box an entity of this type fills: width and height by type, as on a server.
	@Override
	public BoundingBox getBoundingBox() {
		// Any type not in the switch keeps 0.6 by 1.8, so a creeper's box is 1.8 tall here, while
		// on a server it is 1.7.
		double width = 0.6;
		double height = 1.8;
		switch (type) {
		case ARMOR_STAND:
			width = ((ArmorStand) this).isSmall() ? 0.25 : 0.5;
			height = width * 3.95;
			break;
		case ZOMBIE:
			width = ((StandinZombie) this).isBaby() ? 0.3 : 0.6;
			height = width * 3.25;
			break;
		case DROPPED_ITEM:
			width = height = 0.25;
			break;
		case PRIMED_TNT:
			width = height = 0.98;
			break;
		default:
		}
		return new BoundingBox(location.getX() - width / 2, location.getY(), location.getZ() - width / 2,
				location.getX() + width / 2, location.getY() + height, location.getZ() + width / 2);
	}

	@Override
	public int getEntityId() {
		return entityId;
	}

	// Burning and freezing hurt a living entity as its ticks pass (StandinLivingEntity.tick).
	@Override
	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	@Override
	public int getMaxFreezeTicks() {
		return 140;
	}

	@Override
	public void setFreezeTicks(int ticks) {
		freezeTicks = ticks;
	}

	@Override
	public void remove() {
		eject();
		leaveVehicle();
		dead = true;
		ENTITIES.remove(uniqueId);
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public List<Entity> getPassengers() {
		return new ArrayList<>(passengers);
	}

	@Override
	public boolean addPassenger(Entity passenger) {
		if (passenger == this || passengers.contains(passenger)) {
			return false;
		}
		if (passenger.getVehicle() != null && !passenger.leaveVehicle()) {
			return false;
		}
		// No mount event is called before riding, while a server calls EntityMountEvent and lets a
		// listener cancel the ride, even though dismounting below does call its event.
		passengers.add(passenger);
		((StandinEntity) passenger).vehicle = this;
		((StandinEntity) passenger).setLocation(location);
		return true;
	}

	@Override
	public boolean removePassenger(Entity passenger) {
		if (!passengers.contains(passenger) || ((StandinEntity) passenger).vehicle != this) {
			return false;
		}
		// the rider is off before the event, as on a server, so a listener removing this vehicle meanwhile does not dismount it again
		((StandinEntity) passenger).vehicle = null;
		EntityDismountEvent event = new EntityDismountEvent(passenger, this);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			((StandinEntity) passenger).vehicle = this;
			return false;
		}
		passengers.remove(passenger);
		return true;
	}

	@Override
	public boolean eject() {
		boolean any = false;
		for (Entity passenger : getPassengers()) {
			any |= removePassenger(passenger);
		}
		return any;
	}

	@Override
	public void setRotation(float yaw, float pitch) {
		// The angles are stored as given, while a server normalizes the yaw, clamps the pitch and
		// rejects angles that are not finite.
		location.setYaw(yaw);
		location.setPitch(pitch);
	}

	// Falls are not simulated, so the distance is not kept.
	@Override
	public void setFallDistance(float distance) {
	}

	@Override
	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	@Override
	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public int getTicksLived() {
		return (int) (server().getCurrentTick() - spawnTick);
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public boolean leaveVehicle() {
		return vehicle != null && vehicle.removePassenger(this);
	}

	@Override
	public Entity getVehicle() {
		return vehicle;
	}

	@Override
	public boolean isOnGround() {
		// Standing is judged from the block 0.05 below the feet, while a server keeps the flag
		// from its movement physics.
		return location.clone().subtract(0, 0.05, 0).getBlock().getType().isSolid();
	}

	// Effects, sounds and particles are seen and heard only, so nothing is kept.
	@Override
	public void playEffect(EntityEffect type) {
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	// What only changes how an entity looks or sounds is not kept.
	@Override
	public void setCustomNameVisible(boolean flag) {
	}

	@Override
	public void setGlowing(boolean flag) {
	}

	@Override
	public void setInvulnerable(boolean flag) {
		invulnerable = flag;
	}

	@Override
	public boolean isInvulnerable() {
		return invulnerable;
	}

	@Override
	public void setSilent(boolean flag) {
	}

	@Override
	public boolean hasGravity() {
		return gravity;
	}

	@Override
	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	@Override
	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		metadata.setMetadata(metadataKey, newMetadataValue);
	}

	@Override
	public List<MetadataValue> getMetadata(String metadataKey) {
		return metadata.getMetadata(metadataKey);
	}

	@Override
	public boolean hasMetadata(String metadataKey) {
		return metadata.hasMetadata(metadataKey);
	}

	@Override
	public void removeMetadata(String metadataKey, Plugin owningPlugin) {
		metadata.removeMetadata(metadataKey, owningPlugin);
	}

	@Override
	public PersistentDataContainer getPersistentDataContainer() {
		return container;
	}

	// Messages to an entity that is not a player go nowhere, as on a server.
	@Override
	public void sendMessage(String message) {
	}

	@Override
	public void sendMessage(String... messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	@Override
	public Server getServer() {
		return Bukkit.getServer();
	}

	@Override
	public String getName() {
		if (customName != null) {
			return customName;
		}
		StringBuilder name = new StringBuilder();
		for (String word : type.name().toLowerCase(Locale.ROOT).split("_")) {
			name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return name.toString();
	}

	@Override
	public boolean hasPermission(String name) {
		return server().hasDefaultPermission(name, isOp());
	}

	@Override
	public boolean isOp() {
		return false;
	}

	@Override
	public void setOp(boolean value) {
		throw new UnsupportedOperationException("Cannot change op value for an entity");
	}

	@Override
	public String toString() {
		return "Standin" + getClass().getSimpleName().replace("Standin", "") + "{" + getName() + "}";
	}
}
