/*
 * Turns some zombie spawns on planets into dead astronauts, and can also spawn one directly.
 * attemptSpawn screens a creature spawn and rolls the configured chance. It then fires a
 * DeadAstronautSpawnEvent so listeners can veto it, cancels the original zombie and calls spawn.
 * Both spawn overloads take health and name visibility from the config and the name from the
 * language file. They then dress the zombie in a randomly tiered helmet, chestplate and leggings
 * plus fixed boots. One static Random is shared by every roll in the class.
 */
package com.solvatro.space.mobs;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.events.api.DeadAstronautSpawnEvent;
import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DeadAstronaut {
    /**
     * Shared by the armour rolls, the spawn-chance roll and the baby roll, so all of them draw
     * from one sequence.
     */
    private static Random random = new Random();

    /**
     * Builds a fresh copy of the voyager5 boots each call, so the modifiers and flags below never
     * touch the shared suit item.
     */
    private static ItemStack makeBoots(Main main) {
            ItemStack boots = new ItemStack(main.getItems().getSuits().voyager5Boots);
            ItemMeta meta = boots.getItemMeta();
            // These modifiers add 3 attack damage and 0.2 movement speed to the zombie wearing the
            // boots.
            meta.addAttributeModifier(Attribute.GENERIC_ATTACK_DAMAGE, new AttributeModifier("generic.attackDamage", 3.0D, AttributeModifier.Operation.ADD_NUMBER));
            meta.addAttributeModifier(Attribute.GENERIC_MOVEMENT_SPEED, new AttributeModifier("generic.movementSpeed", 0.2D, AttributeModifier.Operation.ADD_NUMBER));
            // Each flag hides one kind of tooltip detail, so the boosted stats stay invisible if
            // the boots are ever seen.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
            meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
            meta.addItemFlags(ItemFlag.HIDE_DYE);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.addItemFlags(ItemFlag.HIDE_PLACED_ON);
            meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
            meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
            boots.setItemMeta(meta);
            return boots;
    }

    /**
     * Spawns an adult-or-default zombie and turns it into a dead astronaut; it repeats the same
     * steps as the three-argument overload.
     */
    public static void spawn(Main main, Location location) {
        Zombie zombie = (Zombie)location.getWorld().spawnEntity(location, EntityType.ZOMBIE);
        // The max-health base must be raised before setHealth, because Bukkit rejects a health
        // value above the current maximum.
        zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(main.getConfig().getInt("Variables.Mobs.Dead-Astronaut.Max-Health"));
        zombie.setHealth(main.getConfig().getInt("Variables.Mobs.Dead-Astronaut.Max-Health"));
        zombie.setCustomName(Lang.getFile(main).getString("Mobs.Dead-Astronaut.Name"));
        zombie.setCustomNameVisible(main.getConfig().getBoolean("Variables.Mobs.Dead-Astronaut.Display-Name"));
        zombie.setRemoveWhenFarAway(true);
        zombie.setSilent(false);
        // Amplifier 2 is Jump Boost level III, and Integer.MAX_VALUE ticks keeps it active for the
        // zombie's whole life.
        zombie.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 2, true, true));
        EntityEquipment equip = zombie.getEquipment();
        equip.setHelmet(randomHelmet(main));
        equip.setChestplate(randomChestplate(main));
        equip.setLeggings(randomLeggings(main));
        equip.setBoots(makeBoots(main));
        // A zero chance means the boosted boots are never dropped on death; the other armour
        // pieces keep their default drop chance.
        equip.setBootsDropChance(0.0F);
        zombie.setCanPickupItems(true);
    }

    /**
     * Each later coin flip overrides the earlier ones, so the tiers are not equally likely:
     * voyager5 1/2, voyager4 1/4, voyager3 1/8, voyager2 1/16, and voyager1 1/16 (all four flips
     * false).
     */
    private static ItemStack randomHelmet(Main main) {
        ItemStack helmet = main.getItems().getSuits().voyager1Helmet;
        if (random.nextBoolean())
            helmet = main.getItems().getSuits().voyager2Helmet;
        if (random.nextBoolean())
            helmet = main.getItems().getSuits().voyager3Helmet;
        if (random.nextBoolean())
            helmet = main.getItems().getSuits().voyager4Helmet;
        if (random.nextBoolean())
            helmet = main.getItems().getSuits().voyager5Helmet;
        return helmet;
    }

    /**
     * Same cascading coin flips as randomHelmet, with the same 1/2 down to 1/16 odds per tier.
     */
    private static ItemStack randomChestplate(Main main) {
        ItemStack chestplate = main.getItems().getSuits().voyager1Chestplate;
        if (random.nextBoolean())
            chestplate = main.getItems().getSuits().voyager2Chestplate;
        if (random.nextBoolean())
            chestplate = main.getItems().getSuits().voyager3Chestplate;
        if (random.nextBoolean())
            chestplate = main.getItems().getSuits().voyager4Chestplate;
        if (random.nextBoolean())
            chestplate = main.getItems().getSuits().voyager5Chestplate;
        return chestplate;
    }

    /**
     * Same cascading coin flips as randomHelmet, applied to leggings.
     */
    private static ItemStack randomLeggings(Main main) {
        ItemStack leggings = main.getItems().getSuits().voyager1Leggings;
        if (random.nextBoolean())
            leggings = main.getItems().getSuits().voyager2Leggings;
        if (random.nextBoolean())
            leggings = main.getItems().getSuits().voyager3Leggings;
        if (random.nextBoolean())
            leggings = main.getItems().getSuits().voyager4Leggings;
        if (random.nextBoolean())
            leggings = main.getItems().getSuits().voyager5Leggings;
        return leggings;
    }

    /**
     * Identical setup to the two-argument spawn, plus an optional switch to a baby zombie at the
     * end.
     */
    public static void spawn(Main main, Location location, boolean baby) {
        Zombie zombie = (Zombie)location.getWorld().spawnEntity(location, EntityType.ZOMBIE);
        zombie.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(main.getConfig().getInt("Variables.Mobs.Dead-Astronaut.Max-Health"));
        zombie.setHealth(main.getConfig().getInt("Variables.Mobs.Dead-Astronaut.Max-Health"));
        zombie.setCustomName(Lang.getFile(main).getString("Mobs.Dead-Astronaut.Name"));
        zombie.setCustomNameVisible(main.getConfig().getBoolean("Variables.Mobs.Dead-Astronaut.Display-Name"));
        zombie.setRemoveWhenFarAway(true);
        zombie.setSilent(false);
        zombie.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 2, true, true));
        EntityEquipment equip = zombie.getEquipment();
        equip.setHelmet(randomHelmet(main));
        equip.setChestplate(randomChestplate(main));
        equip.setLeggings(randomLeggings(main));
        equip.setBoots(makeBoots(main));
        equip.setBootsDropChance(0.0F);
        zombie.setCanPickupItems(true);
        if (baby)
            zombie.setBaby();
    }

    /**
     * Each nested check must pass in turn: the entity is a zombie, the world is a planet, a planet
     * is found at the location, and that planet allows dead astronauts. nextInt(100) returns 0 to
     * 99, so with Spawn-Chance 25 rolls 0 through 24 pass, giving a 25% chance. A value of 0 never
     * passes and 100 or more always does.
     */
    public void attemptSpawn(Main main, CreatureSpawnEvent event) {
        if (event.getEntity() instanceof Zombie)
            if (main.getWorldManager().isPlanet(event.getLocation().getWorld()))
                if (main.getWorldManager().getPlanetByLocation(event.getLocation()) != null)
                    if (main.getWorldManager().getPlanetByLocation(event.getLocation()).hasDeadAstronauts())
                        if (random.nextInt(100) < main.getConfig().getInt("Variables.Mobs.Dead-Astronaut.Spawn-Chance")) {
                            DeadAstronautSpawnEvent spawnEvent = new DeadAstronautSpawnEvent(event.getLocation());
                            // Listeners see the event before anything spawns and may cancel it.
                            Bukkit.getPluginManager().callEvent(spawnEvent);
                            // The natural zombie is cancelled even when a listener cancels the
                            // custom event, and in that case no zombie appears at all.
                            event.setCancelled(true);
                            // Spawns at the location the event reports, not the original event
                            // location, and a coin flip decides whether it is a baby.
                            if (!spawnEvent.isCancelled())
                                spawn(main, spawnEvent.getSpawnLocation(), random.nextBoolean());
                        }
    }
}
