// Stand-in implementation of org.bukkit.entity.LivingEntity, for running Space without a server.
package standin.v1_20_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// Health, attributes, equipment and potion effects. An effect's time left is counted from the server tick it began.
public class StandinLivingEntity extends StandinEntity implements LivingEntity {
	private static final Random RANDOM = new Random();
	private final Map<Attribute, StandinAttributeInstance> attributes = new EnumMap<>(Attribute.class);
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private final Map<PotionEffectType, Long> effectStarts = new LinkedHashMap<>();
	private final StandinEntityEquipment equipment;
	private double health;
	private boolean gliding;

	protected StandinLivingEntity(EntityType type, UUID uniqueId, Location location, float dropChance) {
		super(type, uniqueId, location);
		this.health = getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
		this.equipment = new StandinEntityEquipment(this, dropChance);
	}

	@Override
	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, StandinAttributeInstance::new);
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		double max = getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
		if (health < 0 || health > max) {
			throw new IllegalArgumentException("Health must be between 0 and " + max + "(" + health + ")");
		}
		this.health = health;
	}

	@Override
	public boolean isDead() {
		return super.isDead() || health <= 0;
	}

	@Override
	public void damage(double amount) {
		damage(amount, null);
	}

	@Override
	public void damage(double amount, Entity source) {
		damage(amount, source, source == null ? EntityDamageEvent.DamageCause.CUSTOM : EntityDamageEvent.DamageCause.ENTITY_ATTACK);
	}

	// Damage with the cause the server gives it (an explosion, a fall...).
	void damage(double amount, Entity source, EntityDamageEvent.DamageCause cause) {
		if (isDead() || isInvulnerable() || !canBeHurt()) {
			return;
		}
		EntityDamageEvent event = source == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(source, this, cause, amount);
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		setLastDamageCause(event);
		setHealth(Math.max(0, health - event.getFinalDamage()));
		if (health == 0 && this instanceof Player) {
			StandinActions.die(server(), (Player) this);
		} else if (health == 0) {
			die();
		}
	}

	// As on a server: fire hurts 1 a second, full freezing 1 every 2 seconds, wither 1 and poison (not below 1) every 40 >> level and 25 >> level ticks.
	@Override
	void tick() {
		if (fireTicks > 0 && fireTicks-- % 20 == 0) {
			damage(1, null, EntityDamageEvent.DamageCause.FIRE_TICK);
		}
		freezeTicks = Math.max(0, freezeTicks - 2);
		if (freezeTicks >= getMaxFreezeTicks() && server().getCurrentTick() % 40 == 0) {
			damage(1, null, EntityDamageEvent.DamageCause.FREEZE);
		}
		for (PotionEffect effect : getActivePotionEffects()) {
			boolean wither = effect.getType() == PotionEffectType.WITHER;
			int every = (wither ? 40 : 25) >> effect.getAmplifier();
			if ((wither || effect.getType() == PotionEffectType.POISON && health > 1) && (every == 0 || effect.getDuration() % every == 0)) {
				damage(1, null, wither ? EntityDamageEvent.DamageCause.WITHER : EntityDamageEvent.DamageCause.POISON);
			}
		}
	}

	boolean canBeHurt() {
		return true;
	}

	// A mob killed by damage drops its equipment by the drop chances; the death event may change the drops.
	void die() {
		// Only the equipment is dropped, with no loot-table items and no experience, unlike a mob
		// killed on a server.
		List<ItemStack> drops = equipment.rollDrops(RANDOM);
		EntityDeathEvent event = new EntityDeathEvent(this, drops);
		Bukkit.getPluginManager().callEvent(event);
		for (ItemStack drop : event.getDrops()) {
			getWorld().dropItemNaturally(getLocation(), drop);
		}
		remove();
	}

	@Override
	public double getEyeHeight() {
		// Every living entity gets a standing player's eye height here, while on a server it
		// follows the entity type and pose.
		return 1.62;
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, getEyeHeight(), 0);
	}

	// Breath is not simulated, so it is not kept.
	@Override
	public void setRemainingAir(int ticks) {
	}

	@Override
	public int getMaximumAir() {
		return 300;
	}

	@Override
	public EntityEquipment getEquipment() {
		return equipment;
	}

	private void expire() {
		long now = server().getCurrentTick();
		Iterator<Map.Entry<PotionEffectType, PotionEffect>> it = effects.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<PotionEffectType, PotionEffect> entry = it.next();
			if (now - effectStarts.get(entry.getKey()) >= entry.getValue().getDuration()) {
				it.remove();
				effectStarts.remove(entry.getKey());
			}
		}
	}

	private PotionEffect left(PotionEffect effect) {
		long passed = server().getCurrentTick() - effectStarts.get(effect.getType());
		return new PotionEffect(effect.getType(), (int) (effect.getDuration() - passed), effect.getAmplifier(), effect.isAmbient(),
				effect.hasParticles(), effect.hasIcon());
	}

	// As on a server, a weaker or shorter effect does not replace a stronger or longer one of the same type.
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		expire();
		PotionEffect old = effects.get(effect.getType());
		if (old != null) {
			PotionEffect now = left(old);
			if (effect.getAmplifier() < now.getAmplifier()
					|| effect.getAmplifier() == now.getAmplifier() && effect.getDuration() <= now.getDuration()) {
				return true;
			}
		}
		effects.put(effect.getType(), effect);
		effectStarts.put(effect.getType(), server().getCurrentTick());
		return true;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
		effectStarts.remove(type);
	}

	@Override
	public Collection<PotionEffect> getActivePotionEffects() {
		expire();
		List<PotionEffect> active = new ArrayList<>();
		for (PotionEffect effect : effects.values()) {
			active.add(left(effect));
		}
		return active;
	}

	// Mobs neither despawn nor pick items up here, so these keep nothing.
	@Override
	public void setRemoveWhenFarAway(boolean remove) {
	}

	@Override
	public void setCanPickupItems(boolean pickup) {
	}

	@Override
	public boolean isGliding() {
		return gliding;
	}

	@Override
	public void setGliding(boolean gliding) {
		this.gliding = gliding;
	}

	@Override
	public boolean isSwimming() {
		// True whenever the entity's block is water, while on a server this is the swimming state,
		// so a player standing in water is not swimming.
		return getLocation().getBlock().getType().name().equals("WATER");
	}

	@Override
	public boolean isCollidable() {
		return true;
	}
}
