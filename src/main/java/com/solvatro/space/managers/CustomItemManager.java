/*
 * Drives the behaviour of the plugin's custom items: each public method takes a Bukkit event and
 * looks for an NBT tag under "spaceRecipeManager" on the held or worn item to decide what that
 * item does. Alongside these event handlers, the constructor starts a repeating task every 3 ticks
 * for effects that last, such as the explorer leggings' swim boost, the sneak-to-glide chestplate
 * and the parachute's slow falling. Charge is read and written through EnergizedItem, and most
 * changes are followed by setCorrectDisplayCharge so the value shown on the item keeps up. The
 * portable generator keeps its fuel in the held item's NBT and feeds a battery through a GUI whose
 * scheduled task is cancelled when the GUI closes. The particle wrapper is picked once from the
 * server version, and the Random is shared by every chance-based step.
 */
package com.solvatro.space.managers;

import com.solvatro.interface4.util.InventoryUtils;
import com.solvatro.interface4.util.ParticleUtils;
import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.gui.BorderStyle;
import com.solvatro.interface4.util.gui.ClickAction;
import com.solvatro.interface4.util.gui.GUI;
import com.solvatro.interface4.util.hologram.DebugMarker;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.energy.machines.network.EnergyNetwork;
import com.solvatro.space.events.api.ChainsawUseEvent;
import com.solvatro.space.gui.TeleporterGUI;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.particles.ParticleWrapper;
import com.solvatro.space.particles.ParticleWrapper_1_16;
import com.solvatro.space.particles.ParticleWrapper_1_17;
import com.solvatro.space.particles.ParticleWrapper_1_18;
import com.solvatro.space.particles.ParticleWrapper_1_19;
import com.solvatro.space.particles.ParticleWrapper_1_20;
import com.solvatro.space.particles.ParticleWrapper_OTHER;
import com.solvatro.space.utils.EnergizedItem;
import com.solvatro.space.utils.TracingUtils;
import com.solvatro.space.utils.forcefield.ForcefieldUtils;
import com.solvatro.space.utils.forcefield.TemporaryBlock;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class CustomItemManager {
    private Main main;

    /**
     * Shared by the repeating task, the kinetic leggings roll and the helmet's charge roll; none
     * of them needs a fixed seed.
     */
    private Random r = new Random();

    /**
     * Set once in the constructor and used only by the titanium gauntlet's sendVibration call, so
     * the version-specific particle code stays in one object.
     */
    private ParticleWrapper wrapper;

    /**
     * Picks the particle wrapper for the running server version, then schedules the passive armour
     * loop, which lives as long as the plugin does.
     */
    public CustomItemManager(Main main) {
        this.main = main;

        // The CraftBukkit server class sits in a package whose name carries the version, so a name
        // containing "1_19" selects the 1.19 wrapper. Each branch tests a plain substring, so the
        // order of the checks only matters if a name held more than one of them.
        String mcVersion = Bukkit.getServer().getClass().getPackage().getName();

        if (mcVersion.contains("1_16")){
            wrapper = new ParticleWrapper_1_16();
        } else if (mcVersion.contains("1_17")){
            wrapper = new ParticleWrapper_1_17();
        } else if (mcVersion.contains("1_18")){
            wrapper = new ParticleWrapper_1_18();
        } else if (mcVersion.contains("1_19")){
            wrapper = new ParticleWrapper_1_19();
        } else if (mcVersion.contains("1_20")){
            wrapper = new ParticleWrapper_1_20();
        } else {
            // Any other version still gets a wrapper object, so later sendVibration calls never
            // meet a null field. The log line is the only sign that the fallback is in use.
            main.log("Unsupported particle version - please contact support if you see this");
            wrapper = new ParticleWrapper_OTHER();
        }

        // Runs on the main thread every 3 ticks, starting 3 ticks after construction, so every
        // rate below is per 3 ticks. For example, one charge per run is about 6.7 charge per
        // second at 20 ticks per second.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    // The boost only applies while the player is swimming in a water block and no
                    // velocity component is above 1.0. Negative components always pass, so only
                    // fast motion along a positive axis stops it, and repeated boosts are kept
                    // from stacking in that direction.
                    if (p.isSwimming() && p.getLocation().getBlock().getType().equals(XMaterial.WATER.parseMaterial()) && p.getVelocity().getX() <= 1.0 && p.getVelocity().getY() <= 1.0 && p.getVelocity().getZ() <= 1.0) {
                        // Requires charge minus 1 to be above zero, so the leggings stop boosting
                        // with 1 charge left. getDirection is a unit vector, so multiply(1) sets a
                        // speed of one block per tick along the player's view.
                        if (p.getInventory().getLeggings() != null && EnergizedItem.isChargedItem(main, p.getInventory().getLeggings()) && isExplorerItem(main, p.getInventory().getLeggings()) && EnergizedItem.getCharge(p.getInventory().getLeggings()) - 1 > 0) {
                            p.setVelocity(p.getLocation().getDirection().multiply(1));
                            // nextInt(3) == 1 holds one time in three, so on average one charge is
                            // spent every 9 ticks of swimming, and never in creative or spectator.
                            if (r.nextInt(3) == 1) {
                                if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
                                    depleteCharge(main, p.getInventory().getLeggings(), 1);
                                    EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getLeggings());
                                }
                            }
                        }
                    }
                    // Sneaking in mid-air with a charged explorer chestplate starts gliding
                    // without an elytra. toggleGlide cancels the server's attempt to end that
                    // glide while the same conditions hold.
                    if (p.isSneaking()){
                        if (p.getInventory().getChestplate() != null) {
                            if (EnergizedItem.isChargedItem(main, p.getInventory().getChestplate()) && isExplorerItem(main, p.getInventory().getChestplate()) && EnergizedItem.getCharge(p.getInventory().getChestplate()) > 0){
                                // The block at the feet and the block one above must both be AIR
                                // or CAVE_AIR, so the glide never starts with the body inside a
                                // block or liquid.
                                if ((p.getLocation().add(0.0, 0.0, 0.0).getBlock().getType().equals(XMaterial.AIR.parseMaterial()) || p.getLocation().add(0.0, 0.0, 0.0).getBlock().getType().equals(XMaterial.CAVE_AIR.parseMaterial())) && (p.getLocation().add(0.0, 1.0, 0.0).getBlock().getType().equals(XMaterial.AIR.parseMaterial()) || p.getLocation().add(0.0, 1.0, 0.0).getBlock().getType().equals(XMaterial.CAVE_AIR.parseMaterial()))){
                                    if (!p.isOnGround() && inAir(p)){
                                        if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
                                            depleteCharge(main, p.getInventory().getChestplate(), 1);
                                            EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getChestplate());
                                        }
                                        // Resetting fall distance on every run means a player who
                                        // stops gliding mid-air only takes fall damage for the
                                        // distance fallen after the last run.
                                        p.setFallDistance(0);
                                        p.setGliding(true);
                                        p.setVelocity(p.getLocation().getDirection().multiply(1));
                                    }
                                }
                            }
                        }
                    }
                    // In Java the | is applied before the &&, so this reads as not on ground AND
                    // (survival or adventure). Creative and spectator players never get the
                    // parachute effect.
                    if (!p.isOnGround() && p.getGameMode().equals(GameMode.SURVIVAL) | p.getGameMode().equals(GameMode.ADVENTURE)) {
                        if (holdingParachute(p)){
                            p.setFallDistance(0);
                            // The slow falling lasts 5 ticks and is given again every 3 ticks, so
                            // it stays on without a gap while the parachute is held and ends about
                            // 2 ticks after the player lets go or lands.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 5, 2, true, true));
                        }
                    }
                }
            }
        }, 3L, 3L);
    }

    /**
     * Returns true if either hand holds an item tagged "parachute". The main hand is checked
     * first, but the order does not change the result.
     */
    private boolean holdingParachute(Player p) {
        if (p.getInventory().getItemInMainHand() != null) {
            if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "parachute", "spaceRecipeManager")) {
                return true;
            }
        }
        if (p.getInventory().getItemInOffHand() != null) {
            if (SpaceStack.hasNBT(main, p.getInventory().getItemInOffHand(), "parachute", "spaceRecipeManager")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles right-click and left-click uses of the held custom item. Only the first matching tag
     * in the chain below runs, so an item is handled as at most one tool. Each branch decides on
     * its own whether to cancel the vanilla interaction.
     */
    public void attemptInteract(PlayerInteractEvent e){
        Player p = e.getPlayer();
        if (p.getInventory().getItemInMainHand() != null) {
            // The emergency kit is matched with isSimilar against a stored item, not by NBT tag,
            // so any difference in meta makes it fall through to the tag checks below. One kit is
            // used up and the interaction is cancelled.
            if (p.getInventory().getItemInMainHand().isSimilar(main.getItems().emergencyKit)) {
                p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                e.setCancelled(true);
                // The same pattern is used for all four armour slots: the piece already worn goes
                // into the inventory if InventoryUtils.slotFree allows it, or is dropped at the
                // player's feet if not, and then the Voyager 1 piece is equipped. An empty slot
                // simply gets the new piece.
                if (p.getInventory().getHelmet() != null) {
                    if (InventoryUtils.slotFree(p)) {
                        p.getInventory().addItem(p.getInventory().getHelmet());
                    } else {
                        p.getWorld().dropItemNaturally(p.getLocation(), p.getInventory().getHelmet());
                    }
                    p.getInventory().setHelmet(main.getItems().spaceSuits.voyager1Helmet);
                } else {
                    p.getInventory().setHelmet(main.getItems().spaceSuits.voyager1Helmet);
                }
                if (p.getInventory().getChestplate() != null) {
                    if (InventoryUtils.slotFree(p)) {
                        p.getInventory().addItem(p.getInventory().getChestplate());
                    } else {
                        p.getWorld().dropItemNaturally(p.getLocation(), p.getInventory().getChestplate());
                    }
                    p.getInventory().setChestplate(main.getItems().spaceSuits.voyager1Chestplate);
                } else {
                    p.getInventory().setChestplate(main.getItems().spaceSuits.voyager1Chestplate);
                }
                if (p.getInventory().getLeggings() != null) {
                    if (InventoryUtils.slotFree(p)) {
                        p.getInventory().addItem(p.getInventory().getLeggings());
                    } else {
                        p.getWorld().dropItemNaturally(p.getLocation(), p.getInventory().getLeggings());
                    }
                    p.getInventory().setLeggings(main.getItems().spaceSuits.voyager1Leggings);
                } else {
                    p.getInventory().setLeggings(main.getItems().spaceSuits.voyager1Leggings);
                }
                if (p.getInventory().getBoots() != null) {
                    if (InventoryUtils.slotFree(p)) {
                        p.getInventory().addItem(p.getInventory().getBoots());
                    } else {
                        p.getWorld().dropItemNaturally(p.getLocation(), p.getInventory().getBoots());
                    }
                    p.getInventory().setBoots(main.getItems().spaceSuits.voyager1Boots);
                } else {
                    p.getInventory().setBoots(main.getItems().spaceSuits.voyager1Boots);
                }
                // A stone sword, a stone pickaxe and 3 apples go into the inventory or are
                // dropped. Each one is checked for space on its own, so some can land in the
                // inventory and others on the ground.
                if (InventoryUtils.slotFree(p)) {
                    p.getInventory().addItem(new ItemStack(XMaterial.STONE_SWORD.parseMaterial()));
                } else {
                    p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(XMaterial.STONE_SWORD.parseMaterial()));
                }
                if (InventoryUtils.slotFree(p)) {
                    p.getInventory().addItem(new ItemStack(XMaterial.STONE_PICKAXE.parseMaterial()));
                } else {
                    p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(XMaterial.STONE_PICKAXE.parseMaterial()));
                }
                if (InventoryUtils.slotFree(p)) {
                    p.getInventory().addItem(new ItemStack(XMaterial.APPLE.parseMaterial(), 3));
                } else {
                    p.getWorld().dropItemNaturally(p.getLocation(), new ItemStack(XMaterial.APPLE.parseMaterial(), 3));
                }

                // The advancement is only granted when the plugin-wide ADVANCEMENTS flag is on.
                if (Main.ADVANCEMENTS) {
                    SpaceAdvancementManager.grant(p, SpaceAdvancementManager.evasion);
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "portableGenerator", "spaceRecipeManager")) {
                openPortableGenerator(p);
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "wrench", "spaceRecipeManager")){
                // The wrench only reacts to a right click on a block with the main hand. Clicks on
                // other blocks, or on blocks with no network, leave the event alone.
                if (e.getHand() == EquipmentSlot.HAND && e.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    if (e.getClickedBlock() != null) {
                        Block block = e.getClickedBlock();
                        // & is applied before |, so this is BARRIER or (reduced hitboxes enabled
                        // and STRUCTURE_VOID): structure voids only count as conduits when the
                        // config switches on the reduced hitboxes.
                        if (block.getType().equals(XMaterial.BARRIER.parseMaterial()) | main.getConfig().getBoolean("Variables.Energy.Conduits-Use-Reduced-Hitboxes") & e.getClickedBlock().getType().equals(XMaterial.STRUCTURE_VOID.parseMaterial())){
                            EnergyNetwork network = main.getNetworkManager().getUtils().getNetworkByBlock(main.getNetworkManager().getNetworks(), block);
                            if (network != null) {
                                // Each use adds one point of durability until 250 is reached. For
                                // example, at durability 249 the check passes and it becomes 250;
                                // the next use fails the check and the wrench is removed with a
                                // break sound. Creative players never add durability.
                                if (250 - e.getPlayer().getInventory().getItemInMainHand().getDurability() > 0) {
                                    if (!e.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                                        e.getPlayer().getInventory().getItemInMainHand().setDurability((short) (e.getPlayer().getInventory().getItemInMainHand().getDurability() + 1));
                                        e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.BLOCK_TRIPWIRE_CLICK_ON, 1F, 1F);
                                    }
                                } else {
                                    e.getPlayer().getInventory().getItemInMainHand().setAmount(0);
                                    e.getPlayer().playSound(e.getPlayer().getLocation(), Sound.ENTITY_ITEM_BREAK, 1F, 1F);
                                }

                                // Sneaking with the visualiser on shows markers only to this
                                // player and returns before the totals message, without cancelling
                                // the event.
                                if (p.isSneaking() & main.getConfig().getBoolean("Variables.Energy.Wrench.Visualiser.Enabled")){
                                    ArrayList<Player> players = new ArrayList<>();
                                    players.add(p);

                                    for (Machine machine : network.getMachines()) {
                                        try {
                                            // Active and inactive machines get their own colours
                                            // from config. Glow-Time is multiplied by 50, the
                                            // length of one server tick in milliseconds. A marker
                                            // that throws InvocationTargetException is skipped and
                                            // the rest are still drawn.
                                            new DebugMarker(machine.getLocation(), machine.isActive() ? new Color(
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Enabled.Red"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Enabled.Green"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Enabled.Blue"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Enabled.Alpha")
                                            ) : new Color(
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Disabled.Red"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Disabled.Green"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Disabled.Blue"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Machine.Disabled.Alpha")
                                            ), "", main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Glow-Time") * 50, players);
                                        } catch (InvocationTargetException err) {

                                        }
                                    }
                                    for (Location location : network.getConduits()) {
                                        try {
                                            new DebugMarker(location, new Color(
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Conduit.Red"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Conduit.Green"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Conduit.Blue"),
                                                main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Colours.Conduit.Alpha")
                                            ), "", main.getConfig().getInt("Variables.Energy.Wrench.Visualiser.Glow-Time") * 50, players);
                                        } catch (InvocationTargetException err) {

                                        }
                                    }
                                    // This return leaves the event uncancelled, unlike the totals
                                    // path below.
                                    return;
                                }

                                int maxTotalEnergy = network.wrenchTotalsEnergyMax();
                                int maxTotalOxygen = network.wrenchTotalsOxygenMax();
                                int maxTotalCoolant = network.wrenchTotalsCoolantMax();

                                int currentTotalEnergy = network.wrenchTotalsEnergyCurrent();
                                int currentTotalOxygen = network.wrenchTotalsOxygenCurrent();
                                int currentTotalCoolant = network.wrenchTotalsCoolantCurrent();

                                String text = "";
                                // A network with a tesseract shows ∞ for all six values in place
                                // of the summed totals. replaceAll reads its first argument as a
                                // regex; the %name% placeholders have no special characters, so
                                // they match literally.
                                if (network.hasTesseract()) {
                                    text = ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Wrench.Format")
                                            .replaceAll("%current_energy%", "∞").replaceAll("%current_oxygen%", "∞").replaceAll("%current_coolant%", "∞")
                                            .replaceAll("%max_energy%", "∞").replaceAll("%max_oxygen%", "∞").replaceAll("%max_coolant%", "∞"));
                                } else {
                                    text = ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Items.General.Wrench.Format")
                                            .replaceAll("%current_energy%", currentTotalEnergy + "").replaceAll("%current_oxygen%", currentTotalOxygen + "").replaceAll("%current_coolant%", currentTotalCoolant + "")
                                            .replaceAll("%max_energy%", maxTotalEnergy + "").replaceAll("%max_oxygen%", maxTotalOxygen + "").replaceAll("%max_coolant%", maxTotalCoolant + ""));
                                }

                                // The language string marks line breaks with _N_, so each piece is
                                // sent as its own chat line with the plugin prefix in front.
                                for (String message : text.split("_N_")) {
                                    p.sendMessage(main.getPrefix() + message);
                                }

                                e.setCancelled(true);
                                return;
                            }
                        }
                    }
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "photonicBarrier", "spaceRecipeManager")){
                // The barrier is cancelled before any check, so a refused placement still does not
                // trigger a vanilla block interaction.
                e.setCancelled(true);
                
                Location location = p.getLocation();
                if (e.getClickedBlock() != null) {
                    location = e.getClickedBlock().getLocation();
                }
                
                // The protection check uses the clicked block when there is one, and the player's
                // own position for clicks in the air.
                if (!ProtectionManager.canPlace(main, location, p)) {
                    return;
                }

                // Cooldown is kept per material, so any item sharing the barrier's material also
                // blocks it. A barrier used during the cooldown is neither consumed nor placed.
                if (e.getPlayer().getCooldown(main.getItems().photonicBarrier.getType()) == 0) {
                    p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                    // Every location in the returned set gets the "photonicBarrier" metadata,
                    // whatever its block. Only blocks that are not solid are wrapped in
                    // TemporaryBlock and given a glow marker, so solid blocks in the sphere stay
                    // as they are.
                    Set<Location> locs = ForcefieldUtils.sphere(location, main.getConfig().getInt("Variables.Photonic-Barrier.Radius"), true);

                    ArrayList<TemporaryBlock> blocks = new ArrayList<TemporaryBlock>();

                    for (Location l : locs) {
                        l.getBlock().setMetadata("photonicBarrier", new FixedMetadataValue(main, true));
                        if (!l.getBlock().getType().isSolid()) {
                            blocks.add(new TemporaryBlock(l.getBlock()));
                            if (main.getConfig().getBoolean("Variables.Photonic-Barrier.Glow.Enabled")) {
                                try {
                                    // The glow is shown to every player online at the time of use.
                                    // Its length uses the barrier cooldown, multiplied by 50 from
                                    // ticks to milliseconds, so it fades at about the same time
                                    // the barrier is removed.
                                    new DebugMarker(l, new Color(main.getConfig().getInt("Variables.Photonic-Barrier.Glow.Color.Red"), main.getConfig().getInt("Variables.Photonic-Barrier.Glow.Color.Green"), main.getConfig().getInt("Variables.Photonic-Barrier.Glow.Color.Blue"), main.getConfig().getInt("Variables.Photonic-Barrier.Glow.Color.Alpha")), "",  main.getConfig().getInt("Variables.Cooldowns.Photonic-Barrier") * 50, new ArrayList<>(main.getServer().getOnlinePlayers()));
                                } catch (InvocationTargetException err) {

                                }
                            }
                        }
                    }

                    e.getPlayer().playSound(e.getPlayer().getLocation(), "space:photonic_barrier", SoundCategory.MASTER, 1F, 1F);

                    // The same config value sets both the item cooldown and the delay of the
                    // cleanup task below, so a player cannot place a second barrier from this
                    // material until the first one has been removed.
                    e.getPlayer().setCooldown(main.getItems().photonicBarrier.getType(), main.getConfig().getInt("Variables.Cooldowns.Photonic-Barrier"));

                    // Runs after the cooldown's number of ticks. It removes the metadata from
                    // every location in the sphere and then resets each TemporaryBlock, using the
                    // same locs and blocks collections that were captured when the barrier was
                    // placed.
                    main.getServer().getScheduler().runTaskLater(main, new Runnable() {
                        public void run() {
                            for (Location l : locs) {
                                l.getBlock().removeMetadata("photonicBarrier", main);
                            }

                            for (TemporaryBlock tb : blocks) {
                                tb.reset();
                            }
                        }
                    }, main.getConfig().getInt("Variables.Cooldowns.Photonic-Barrier"));
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "laserGun", "spaceRecipeManager")){
                // Only main-hand clicks fire, so the off-hand event for the same click does not
                // shoot a second time. No shot is fired unless the charge covers Charge-Per-Shot
                // and the item's material is off cooldown.
                if (e.getHand() == EquipmentSlot.HAND) {
                    int charge = EnergizedItem.getCharge(p.getInventory().getItemInMainHand());

                    if (charge >= main.getConfig().getInt("Variables.Tools.Laser-Gun.Charge-Per-Shot")) {
                        if (p.getCooldown(p.getInventory().getItemInMainHand().getType()) == 0) {
                            EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), charge - main.getConfig().getInt("Variables.Tools.Laser-Gun.Charge-Per-Shot"));
                            EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());

                            p.setCooldown(p.getInventory().getItemInMainHand().getType(), main.getConfig().getInt("Variables.Cooldowns.Laser-Gun"));

                            // Charge and cooldown are spent before the trace, so a shot that hits
                            // nothing still costs both. Fluids are ignored by the ray, and 0.5 is
                            // passed as the ray's size.
                            RayTraceResult result = TracingUtils.traceRay(p, main.getConfig().getInt("Variables.Tools.Laser-Gun.Max-Distance"), 0.5, FluidCollisionMode.NEVER);

                            if (result != null) {
                                if (result.getHitEntity() != null) {
                                    if (result.getHitEntity() instanceof LivingEntity) {
                                        LivingEntity entity = (LivingEntity) result.getHitEntity();
                                        ParticleUtils.drawLine(p.getEyeLocation(), entity.getEyeLocation(), 0.1D, Particle.REDSTONE, new Particle.DustOptions(org.bukkit.Color.RED, 0.5F));

                                        // Armour stands get the beam and are set on fire but are
                                        // never damaged. Every other living entity takes Damage as
                                        // if the player had hit it, so damage events and kill
                                        // credit go to the shooter.
                                        if (!(result.getHitEntity() instanceof ArmorStand)) {
                                            entity.damage(main.getConfig().getInt("Variables.Tools.Laser-Gun.Damage"), p);
                                        }

                                        // Fire time is the laser cooldown times 2.5, cut to an
                                        // int. For example, a 20-tick cooldown sets 50 fire ticks.
                                        entity.setFireTicks((int)(main.getConfig().getInt("Variables.Cooldowns.Laser-Gun") * 2.5));
                                    } else {
                                        ParticleUtils.drawLine(p.getEyeLocation(), result.getHitEntity().getLocation(), 0.1D, Particle.REDSTONE, new Particle.DustOptions(org.bukkit.Color.RED, 0.5F));
                                    }
                                } else {
                                    if (result.getHitPosition() != null) {
                                        ParticleUtils.drawLine(p.getEyeLocation(), result.getHitPosition().toLocation(p.getWorld()), 0.1D, Particle.REDSTONE, new Particle.DustOptions(org.bukkit.Color.RED, 0.5F));
                                    }
                                }
                            } else {
                                // On a miss the beam ends Max-Distance blocks along the look
                                // direction, measured from the player's feet rather than the eye,
                                // while it is drawn starting from the eye.
                                Location newLocation = p.getLocation().toVector().add(p.getLocation().getDirection().multiply(main.getConfig().getInt("Variables.Tools.Laser-Gun.Max-Distance"))).toLocation(p.getWorld());
                                ParticleUtils.drawLine(p.getEyeLocation(), newLocation, 0.1D, Particle.REDSTONE, new Particle.DustOptions(org.bukkit.Color.RED, 0.5F));
                            }
                        }
                    }
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "portableWorkbench", "spaceRecipeManager")) {
                e.setCancelled(true);
                // Passing a null location with force set to true opens a crafting grid at the
                // player without needing a real crafting table.
                p.openWorkbench(null, true);
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "portableEnderChest", "spaceRecipeManager")) {
                e.setCancelled(true);
                // Opens the player's own ender chest contents, the same inventory a placed ender
                // chest shows them.
                p.openInventory(p.getEnderChest());
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "titaniumGauntlet", "spaceRecipeManager")) {
                // The gauntlet pushes nearby entities outward and costs one charge per entity
                // moved. Items that fail isChargedItem do nothing.
                ItemStack gauntlet = p.getInventory().getItemInMainHand();

                if (EnergizedItem.isChargedItem(main, gauntlet)) {
                    if (EnergizedItem.getCharge(gauntlet) > 0) {
                        // The search is a box reaching 5 blocks along each axis from the player's
                        // feet. The player, armour stands, boats and minecarts are skipped.
                        for (Entity entity : p.getWorld().getNearbyEntities(p.getLocation(), 5, 5, 5)) {
                            if (!entity.equals(p) && !(entity instanceof ArmorStand) && !(entity instanceof Boat) && !(entity instanceof Minecart)) {
                                // Charge is checked again for each entity, so pushing stops
                                // partway through once the gauntlet runs out. For example, with 2
                                // charge and 5 entities, only the first 2 in iteration order are
                                // pushed.
                                if (EnergizedItem.getCharge(gauntlet) > 0) { 
                                    Location entityLoc = entity.getLocation();
                                    Location playerLoc = p.getLocation();

                                    Vector vector;
                                    // The vector runs from the player to the entity, so it pushes
                                    // away from the player. For entities with gravity the origin
                                    // is moved one block down, which adds 1 to the rise. For
                                    // example, an entity 4 blocks east at the same height gets
                                    // (4,1,0) times 0.5 = (2,0.5,0); without gravity it gets
                                    // (2,0,0).
                                    if (entity.hasGravity()) {
                                        vector = entityLoc.toVector().subtract(playerLoc.toVector().add(new Vector(0, -1, 0)));
                                    } else {
                                        vector = entityLoc.toVector().subtract(playerLoc.toVector().add(new Vector(0, 0, 0)));
                                    }

                                    entity.setVelocity(vector.multiply(0.5D));

                                    EnergizedItem.setCharge(gauntlet, EnergizedItem.getCharge(gauntlet) - 1);
                                    EnergizedItem.setCorrectDisplayCharge(main, gauntlet);

                                    // The vibration particle goes through the version-chosen
                                    // wrapper, so this line never touches version-specific
                                    // particle classes directly.
                                    wrapper.sendVibration(p, entity, 5);
                                }
                            }
                        }
                    }
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "handheldTeleporter", "spaceRecipeManager")) {
                e.setCancelled(true);
                // The handheld teleporter needs at least 20 charge just to open its GUI, and
                // passes 5 to openGUI. The drive below passes 7 and has no charge check here.
                if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) >= 20) {
                    TeleporterGUI.openGUI(main, p, 5);
                } else {
                    p.sendMessage(main.getPrefix() + Lang.getFile(main).getString("Messages.Teleporter.Insufficient-Charge"));
                }
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "teleporterDrive", "spaceRecipeManager")) {
                e.setCancelled(true);
                TeleporterGUI.openGUI(main, p, 7);
            } else if (SpaceStack.hasNBT(main, p.getInventory().getItemInMainHand(), "medkit", "spaceRecipeManager")) {
                // The medkit is used up and the interaction is not cancelled. Health is set to the
                // fixed value 20, not to the player's max-health attribute, and every active
                // potion effect is removed, good ones included.
                p.getInventory().getItemInMainHand().setAmount(p.getInventory().getItemInMainHand().getAmount() - 1);
                p.setHealth(20.0D);
                p.setFoodLevel(20);
                p.setSaturation(20F);

                p.playSound(p.getLocation(), Sound.ITEM_TOTEM_USE, 1F, 1F);

                for (PotionEffect pe : p.getActivePotionEffects()) {
                    p.removePotionEffect(pe.getType());
                }
            }
        }
    }

    /**
     * Charges the powered cutting tools for block breaks, cancelling the break when the charge
     * falls short. Chainsaws also clear connected logs (and leaves for the advanced one)
     * themselves. Creative and spectator breaks go through untouched.
     */
    public void attemptBreak(BlockBreakEvent e){
        if (e.getPlayer() != null) {
            Player p = e.getPlayer();
            // Bitwise | on two booleans gives the same result as || here; both sides are cheap
            // enum comparisons.
            if (p.getGameMode().equals(GameMode.SURVIVAL) | p.getGameMode().equals(GameMode.ADVENTURE)) {
                ItemStack heldItem = p.getInventory().getItemInMainHand();
                if (heldItem != null) {
                    if (SpaceStack.hasNBT(main, heldItem, "rotarySaw", "spaceRecipeManager")) {
                        // When ProtectionManager refuses the break, this code neither charges nor
                        // cancels, and the break is left to other handlers. Otherwise the rotary
                        // saw spends 1 charge per block and cancels the break at 0 charge.
                        if (ProtectionManager.canBreak(main, e.getBlock().getLocation(), p)) {
                            if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) > 0) {
                                EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - 1);
                                EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());
                            } else {
                                e.setCancelled(true);
                            }
                        }
                    } else if (SpaceStack.hasNBT(main, heldItem, "chainsaw", "spaceRecipeManager")) {
                        if (ProtectionManager.canBreak(main, e.getBlock().getLocation(), p)) {
                            if (isLog(e.getBlock())) {
                                // For a log, the connected set is collected first and offered to
                                // listeners through ChainsawUseEvent. A listener may cancel it,
                                // which cancels the whole break, or change the set that getBlocks
                                // returns, and charge is computed from the set after the event.
                                Set<Block> blocks = getConnectedChainsawBlocks(e.getBlock());

                                ChainsawUseEvent chainsawEvent = new ChainsawUseEvent(p, blocks, e.getBlock());
                                Bukkit.getPluginManager().callEvent(chainsawEvent);

                                if (!chainsawEvent.isCancelled()) {
                                    int size = chainsawEvent.getBlocks().size();
                                    // An empty set, such as a lone log with no log neighbours,
                                    // still costs 1 charge, the same as a normal break.
                                    if (size == 0) size = 1;

                                    if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - size >= 0) {
                                        // If the set is larger than Max-Blocks, no charge is spent
                                        // and no extra blocks are felled, but the event is not
                                        // cancelled, so only the struck block breaks normally.
                                        // Sets from getConnectedChainsawBlocks stay within the
                                        // cap, so this mostly applies to sets that a listener
                                        // enlarged.
                                        if (size <= main.getConfig().getInt("Variables.Tools.Chainsaw.Max-Blocks")) {
                                            EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - size);
                                            EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());
                                            for (Block b : chainsawEvent.getBlocks()) {
                                                // Each block is checked again for being a log and
                                                // for break permission, since listeners may have
                                                // added other blocks. Drops are spawned by hand and
                                                // the block set to air, so no BlockBreakEvent fires
                                                // for these extra blocks.
                                                if (isLog(b) && ProtectionManager.canBreak(main, b.getLocation(), p)) {
                                                    for (ItemStack item : b.getDrops()) {
                                                        b.getWorld().dropItemNaturally(b.getLocation(), item);
                                                    }
                                                    b.setType(Material.AIR);
                                                }
                                            }
                                        }
                                    } else {
                                        e.setCancelled(true);
                                    }
                                } else {
                                    e.setCancelled(true);
                                }
                            } else {
                                // A chainsaw on a block that is not a log acts like the rotary
                                // saw: 1 charge, or a cancelled break at 0.
                                if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - 1 >= 0) {
                                    EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - 1);
                                    EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());
                                } else {
                                    e.setCancelled(true);
                                }
                            }
                        }
                    } else if (SpaceStack.hasNBT(main, heldItem, "advancedChainsaw", "spaceRecipeManager")) {
                        if (ProtectionManager.canBreak(main, e.getBlock().getLocation(), p)) {
                            // Same flow as the chainsaw, but logs and leaves both start the fell,
                            // both are collected, and the cap comes from
                            // Advanced-Chainsaw.Max-Blocks.
                            if (isLog(e.getBlock()) | isLeaves(e.getBlock())) {
                                Set<Block> blocks = getConnectedAdvancedChainsawBlocks(e.getBlock());

                                ChainsawUseEvent chainsawEvent = new ChainsawUseEvent(p, blocks, e.getBlock());
                                Bukkit.getPluginManager().callEvent(chainsawEvent);

                                if (!chainsawEvent.isCancelled()) {
                                    int size = chainsawEvent.getBlocks().size();
                                    if (size == 0) size = 1;

                                    if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - size >= 0) {
                                        if (size <= main.getConfig().getInt("Variables.Tools.Advanced-Chainsaw.Max-Blocks")) {
                                            EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - size);
                                            EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());
                                            for (Block b : chainsawEvent.getBlocks()) {
                                                // && binds after |, so this reads as (log or leaves)
                                                // and breakable.
                                                if (isLog(b) | isLeaves(b) && ProtectionManager.canBreak(main, b.getLocation(), p)) {
                                                    for (ItemStack item : b.getDrops()) {
                                                        b.getWorld().dropItemNaturally(b.getLocation(), item);
                                                    }
                                                    b.setType(Material.AIR);
                                                }
                                            }
                                        }
                                    } else {
                                        e.setCancelled(true);
                                    }
                                } else {
                                    e.setCancelled(true);
                                }
                            } else {
                                if (EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - 1 >= 0) {
                                    EnergizedItem.setCharge(p.getInventory().getItemInMainHand(), EnergizedItem.getCharge(p.getInventory().getItemInMainHand()) - 1);
                                    EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getItemInMainHand());
                                } else {
                                    e.setCancelled(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares the material name in lower case, so every material whose name contains "log",
     * stripped logs included, counts, as does any name containing "mangrove_root".
     */
    private boolean isLog(Block block){
        return block.getType().toString().toLowerCase().contains("log") | block.getType().toString().toLowerCase().contains("mangrove_root");
    }

    /**
     * Any material whose name contains "leaves" counts, whatever the wood type.
     */
    private boolean isLeaves(Block block){
        return block.getType().toString().toLowerCase().contains("leaves");
    }

    /**
     * Only the six faces that touch: the search never steps diagonally, so a branch joined to the
     * trunk only by an edge or a corner is not collected.
     */
    private final BlockFace[] faces = new BlockFace[] { BlockFace.DOWN, BlockFace.UP, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST };

    /**
     * Expands one block: each face neighbour that is a log and not already found is added to both
     * found and the queue. It stops early once found reaches Max-Blocks, which caps the size of
     * the result.
     */
    private void getConnectedChainsawBlocks(Block start, Set<Block> found, List<Block> queue) {
        for (BlockFace face : faces) {
            if (found.size() >= main.getConfig().getInt("Variables.Tools.Chainsaw.Max-Blocks")) break;
            Block block = start.getRelative(face);
            if (isLog(block) && found.add(block)) {
                queue.add(block);
            }
        }
    }

    /**
     * Breadth-first search from the struck block. The start is put in the queue but not in found,
     * so it only appears in the result when a neighbouring log reaches back to it, and a lone log
     * gives an empty set. Max-Blocks is read from config on each step.
     */
    private Set<Block> getConnectedChainsawBlocks(Block start) {
        Set<Block> found = new HashSet<>();
        LinkedList<Block> queue = new LinkedList<>();

        queue.add(start);

        Block next;
        while ((next = queue.poll()) != null) {
            // The loop also ends once the queue still waiting reaches Max-Blocks. By then found is
            // at least that large, so expanding further would add nothing.
            if (queue.size() >= main.getConfig().getInt("Variables.Tools.Chainsaw.Max-Blocks")) break;
            getConnectedChainsawBlocks(next, found, queue);
        }

        return found;
    }

    /**
     * Same expansion as the chainsaw helper, but leaves also count as connected, and the cap is
     * Advanced-Chainsaw.Max-Blocks.
     */
    private void getConnectedAdvancedChainsawBlocks(Block start, Set<Block> found, List<Block> queue) {
        for (BlockFace face : faces) {
            if (found.size() >= main.getConfig().getInt("Variables.Tools.Advanced-Chainsaw.Max-Blocks")) break;
            Block block = start.getRelative(face);
            if ((isLog(block) | isLeaves(block)) && found.add(block)) {
                queue.add(block);
            }
        }
    }

    /**
     * Breadth-first search over logs and leaves from the struck block, with the same start-block
     * and cap behaviour as getConnectedChainsawBlocks.
     */
    private Set<Block> getConnectedAdvancedChainsawBlocks(Block start) {
        Set<Block> found = new HashSet<>();
        LinkedList<Block> queue = new LinkedList<>();

        queue.add(start);

        Block next;
        while ((next = queue.poll()) != null) {
            if (queue.size() >= main.getConfig().getInt("Variables.Tools.Advanced-Chainsaw.Max-Blocks")) break;
            getConnectedAdvancedChainsawBlocks(next, found, queue);
        }

        return found;
    }

    /**
     * Turns a fishing rod tagged "grapplingHook" into a grapple that pulls the player toward the
     * hook. Durability is charged for reels and catches but not for landing in the ground.
     */
    public void attemptReel(PlayerFishEvent e) {
        FishHook rod = e.getHook();

        if (e.getPlayer().getInventory().getItemInMainHand() != null) {
            // Any exception thrown while handling the hook is caught and dropped, so whatever
            // changes were already made stay in place and the fish event goes on.
            try {
                if (SpaceStack.hasNBT(main, e.getPlayer().getInventory().getItemInMainHand(), "grapplingHook", "spaceRecipeManager")) {
                    boolean active = false;

                    // IN_GROUND fires when the hook lands in a block, and REEL_IN when the player
                    // reels in a hook that caught nothing.
                    if (e.getState() == PlayerFishEvent.State.IN_GROUND | e.getState() == PlayerFishEvent.State.REEL_IN) {
                        // With gravity turned off and the speed raised by 1.75 times, the hook
                        // flies straighter. Both happen before the Requires-Land check, so they
                        // apply even when that check returns early.
                        rod.setGravity(false);

                        rod.setVelocity(rod.getVelocity().multiply(1.75));

                        // With Requires-Land on, only a hook stuck in the ground pulls the player;
                        // reeling in from the air does nothing more.
                        if (main.getConfig().getBoolean("Variables.Grappling-Hook.Requires-Land") & e.getState() != PlayerFishEvent.State.IN_GROUND) return;

                        Location rodLoc = e.getHook().getLocation();
                        Location pLoc = e.getPlayer().getEyeLocation();

                        // The pull runs from the player's eye to the hook. Players with gravity
                        // get half the vector and players without get a fifth. For example, a hook
                        // 10 blocks away gives a launch speed of 5 or 2 blocks per tick. Fall
                        // distance is reset so the landing does not count the earlier fall.
                        Vector vector = rodLoc.toVector().subtract(pLoc.toVector());

                        if (e.getPlayer().hasGravity()) {
                            e.getPlayer().setVelocity(vector.multiply(0.5D));
                            e.getPlayer().setFallDistance(0.0F);
                        } else {
                            e.getPlayer().setVelocity(vector.multiply(0.2D));
                            e.getPlayer().setFallDistance(0.0F);
                        }

                        active = true;
                    } else if (e.getState() == PlayerFishEvent.State.CAUGHT_ENTITY | e.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
                        // Catching something gives no experience, and a caught item entity, such
                        // as the fish loot, is removed so the rod only grapples.
                        if (e.getCaught() != null) {
                            e.setExpToDrop(0);

                            if (e.getCaught() instanceof Item) {
                                e.getCaught().remove();
                            }

                            // Catches never pull while Requires-Land is on, since the hook is
                            // attached to an entity or item and not to land.
                            if (main.getConfig().getBoolean("Variables.Grappling-Hook.Requires-Land")) return;

                            Location rodLoc = e.getHook().getLocation();
                            Location pLoc = e.getPlayer().getEyeLocation();

                            Vector vector = rodLoc.toVector().subtract(pLoc.toVector());

                            if (e.getPlayer().hasGravity()) {
                                e.getPlayer().setVelocity(vector.multiply(0.5D));
                                e.getPlayer().setFallDistance(0.0F);
                            } else {
                                e.getPlayer().setVelocity(vector.multiply(0.2D));
                                e.getPlayer().setFallDistance(0.0F);
                            }

                            active = true;
                        }
                    }

                    // Only active pulls that did not come from IN_GROUND cost one damage. The rod
                    // is removed once its damage reaches the material's maximum durability.
                    if (active & e.getState() != PlayerFishEvent.State.IN_GROUND) {
                        Damageable im = (Damageable)e.getPlayer().getInventory().getItemInMainHand().getItemMeta();
                        im.setDamage(im.getDamage() + 1);
                        e.getPlayer().getInventory().getItemInMainHand().setItemMeta(im);
                        if (im.getDamage() >= e.getPlayer().getInventory().getItemInMainHand().getType().getMaxDurability()) {
                            e.getPlayer().getInventory().getItemInMainHand().setAmount(0);
                        }
                    }
                }
            } catch (Exception exception) {}
        }
    }

    /**
     * Adds 1 charge to every rechargeable charged item in the inventory that is below its maximum.
     * The display is only refreshed for items whose shouldShowDisplay is true.
     */
    protected void tickEnergeticInventory(Main main, Player player) {
        for (ItemStack item : player.getInventory()) {
            if (item != null && EnergizedItem.isChargedItem(main, item)) {
                if (EnergizedItem.canBeRecharged(main, item)) {
                    if (EnergizedItem.getCharge(item) < EnergizedItem.getMaxCharge(item)) {
                        EnergizedItem.setCharge(item, EnergizedItem.getCharge(item) + 1);
                        if (EnergizedItem.shouldShowDisplay(main, item)) {
                            EnergizedItem.setCorrectDisplayCharge(main, item);
                        }
                    }
                }
            }
        }
    }

    /**
     * Kinetic leggings recharge the inventory by one point for about one in sixteen moves, since
     * four nextBoolean calls must all be true and each has a one in two chance.
     */
    public void attemptUseKineticLeggings(Main main, PlayerMoveEvent e) {
        if (r.nextBoolean() && r.nextBoolean() && r.nextBoolean() && r.nextBoolean()) {
            // As above, | binds before &&: the player must not be flying and must be in survival
            // or adventure.
            if (!e.getPlayer().isFlying() && e.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | e.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
                // Only moves that cross into a new block count, so turning the head or small steps
                // inside one block do not recharge. Casting to int cuts toward zero, so moving
                // from x = -0.5 to x = 0.5 leaves the cast unchanged and does not count.
                if ((int)e.getFrom().getX() != (int)e.getTo().getX() || (int)e.getFrom().getY() != (int)e.getTo().getY() || (int)e.getFrom().getZ() != (int)e.getTo().getZ()) {
                    if (isWearingKineticLeggings(main, e.getPlayer())) {
                        tickEnergeticInventory(main, e.getPlayer());
                    }
                }
            }
        }
    }

    /**
     * A missing or air leggings slot returns false before the NBT lookup.
     */
    protected boolean isWearingKineticLeggings(Main main, Player player) {
        if (player.getInventory().getLeggings() == null) {
            return false;
        }
        if (player.getInventory().getLeggings().getType().equals(XMaterial.AIR.parseMaterial())) {
            return false;
        }

        return SpaceStack.hasNBT(main, player.getInventory().getLeggings(), "kineticLeggings", "spaceRecipeManager");
    }

    /**
     * Lets a charged galactic chestplate soak up damage with charge, then lets charged explorer
     * boots take fall and wall-collision damage. Events that another handler already cancelled are
     * ignored.
     */
    public void attemptUseGalacticChestplate(EntityDamageEvent e) {
        if (e.isCancelled()) return;

        if (e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();

            if (p.getInventory().getChestplate() != null) {
                if (SpaceStack.hasNBT(main, p.getInventory().getChestplate(), "galacticChestplate", "spaceRecipeManager")) {
                    if (EnergizedItem.isChargedItem(main, p.getInventory().getChestplate())) {
                        String mcVersion = Bukkit.getServer().getClass().getPackage().getName();
                        // EntityType.WARDEN only exists from 1.19 onwards
                        if (mcVersion.contains("1_19") | mcVersion.contains("1_20") && e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager().getType().equals(EntityType.WARDEN)) {
                            return;
                        }

                        int damage;

                        // Damage is cut to an int and held between 1 and 25. For example, 0.5
                        // damage costs 1 charge, and 40 damage costs only 25 charge yet is blocked
                        // in full.
                        damage = (int)e.getDamage();

                        if (damage == 0) damage = 1;
                        if (damage > 25) damage = 25;

                        // At 0 charge the chestplate does nothing. When the charge covers the
                        // damage, the whole event is cancelled.
                        if (EnergizedItem.getCharge(p.getInventory().getChestplate()) != 0){
                            if (EnergizedItem.getCharge(p.getInventory().getChestplate()) - damage >= 0) {
                                EnergizedItem.setCharge(p.getInventory().getChestplate(), EnergizedItem.getCharge(p.getInventory().getChestplate()) - damage);
                                EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getChestplate());
                                e.setCancelled(true);
                            } else if (EnergizedItem.getCharge(p.getInventory().getChestplate()) - damage < 0) {
                                e.setDamage(-1 * (EnergizedItem.getCharge(p.getInventory().getChestplate()) - damage));
                                EnergizedItem.setCharge(p.getInventory().getChestplate(), 0);
                                EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getChestplate());
                            }
                        }
                    }
                }
            }

            // Boots only respond to fall damage and to flying into a wall while gliding. This
            // check runs whether or not the chestplate above already cancelled the event.
            if (e.getCause() == EntityDamageEvent.DamageCause.FLY_INTO_WALL | e.getCause() == EntityDamageEvent.DamageCause.FALL) {
                if (p.getInventory().getBoots() != null) {
                    if (EnergizedItem.isChargedItem(main, p.getInventory().getBoots()) && isExplorerItem(main, p.getInventory().getBoots())){
                        int damage;

                        // getFinalDamage is used here, so armour and other reductions are applied
                        // before the cut to an int and the hold between 1 and 20.
                        damage = (int)e.getFinalDamage();

                        if (damage == 0) damage = 1;
                        if (damage > 20) damage = 20;

                        // The test is strictly greater than 0, so charge equal to the damage goes
                        // to the branch below. For example, charge 12 against 12 damage is set to
                        // 0 and the fall is still cancelled.
                        if (EnergizedItem.getCharge(p.getInventory().getBoots()) - damage > 0) {
                            if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
                                depleteCharge(main, p.getInventory().getBoots(), damage);
                                EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getBoots());
                                e.setCancelled(true);
                            }
                        } else if (p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR && EnergizedItem.getCharge(p.getInventory().getBoots()) > 0) {
                            EnergizedItem.setCharge(p.getInventory().getBoots(), 0);
                            EnergizedItem.setCorrectDisplayCharge(main, p.getInventory().getBoots());
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the sneak glide started by the repeating task alive: when the server tries to stop
     * gliding (isGliding false) for a sneaking player over air with a charged explorer chestplate,
     * the change is cancelled.
     */
    public void toggleGlide(EntityToggleGlideEvent e) {
        if (e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();

            if (p.isSneaking()) {
                if (p.getInventory().getChestplate() != null) {
                    if (EnergizedItem.isChargedItem(main, p.getInventory().getChestplate()) && isExplorerItem(main, p.getInventory().getChestplate()) && EnergizedItem.getCharge(p.getInventory().getChestplate()) > 0){
                        if (!e.isGliding() && inAir(p)) {
                            e.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    public void onToggleSneak(PlayerToggleSneakEvent e) {
        if (!e.getPlayer().isSneaking()) { //Effectively when they start to sneak
            // A pitch of 85 or more means the player is looking almost straight down, so sneaking
            // while looking down triggers the explorer helmet's scan.
            if (e.getPlayer().getLocation().getPitch() >= 85.0F) {
                if (e.getPlayer().getInventory().getHelmet() != null) {
                    if (EnergizedItem.isChargedItem(main, e.getPlayer().getInventory().getHelmet()) && isExplorerItem(main, e.getPlayer().getInventory().getHelmet())){
                        // The count uses a 16-block box, while glow reaches 25 blocks, so entities
                        // between 16 and 25 blocks away light up for free.
                        int i = getAmountOfNearbyEntities(e.getPlayer());

                        if (i > 0) {
                            // Charge must cover one point per counted entity, or nothing happens.
                            // In survival and adventure the cost is only taken half the time. For
                            // example, with 3 nearby mobs and 10 charge, all mobs glow and the
                            // charge becomes 7 or stays 10.
                            if (EnergizedItem.getCharge(e.getPlayer().getInventory().getHelmet()) - i >= 0) {
                                glow(main, e.getPlayer());

                                if (e.getPlayer().getGameMode() != GameMode.CREATIVE && e.getPlayer().getGameMode() != GameMode.SPECTATOR) {
                                    if (r.nextBoolean()) {
                                        EnergizedItem.setCharge(e.getPlayer().getInventory().getHelmet(), EnergizedItem.getCharge(e.getPlayer().getInventory().getHelmet()) - i);
                                        EnergizedItem.setCorrectDisplayCharge(main, e.getPlayer().getInventory().getHelmet());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks only at the block under the feet: anything passable, or any material whose name
     * contains AIR, SNOW, CARPET, SLAB or GRASS, counts as air. The equals tests match names that
     * contain already covers, so the result rests on the contains tests and isPassable.
     */
    private boolean inAir(Player p){
        if (p.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("AIR") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("AIR") | p.getLocation().add(0, -1, 0).getBlock().isPassable() | p.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("SNOW") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("SNOW") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("CARPET") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("CARPET") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("SLAB") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("SLAB") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().contains("GRASS") | p.getLocation().add(0, -1, 0).getBlock().getType().toString().equals("GRASS")) {
            return true;
        }
        return false;
    }

    /**
     * Counts living entities in a 16-block box around the player, leaving out armour stands and
     * item frames.
     */
    private int getAmountOfNearbyEntities(Player p) {
        int i = 0;

        for (Entity entity : p.getNearbyEntities(16.0D, 16.0D, 16.0D)) {
            if (entity instanceof LivingEntity) {
                if (!(entity instanceof ArmorStand) && !(entity instanceof ItemFrame)) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Each qualifying entity within 25 blocks gets its own pair of tasks. The glow is set on the
     * entity itself, so every player sees it, not just the player who triggered it.
     */
    private void glow(Main main, Player p) {
        for (Entity e : p.getNearbyEntities(25.0D, 25.0D, 25.0D)) {
            if (e instanceof LivingEntity) {
                if (!(e instanceof ArmorStand) && !(e instanceof ItemFrame)) {
                    // Glowing is set again every tick, so anything that turns it off during the
                    // window is overridden on the next tick.
                    int ID = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
                        public void run() {
                            addGlow(p, e);
                        }
                    }, 1L, 1L);

                    // After 200 ticks, about 10 seconds, the repeating task for this entity is
                    // cancelled and glowing is turned off. Each trigger makes new tasks, so a
                    // second trigger during the window can end the glow at the first trigger's
                    // deadline.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                        public void run() {
                            Bukkit.getScheduler().cancelTask(ID);

                            if (e != null) {
                                removeGlow(p, e);
                            }
                        }
                    }, 200L);
                }
            }
        }
    }

    /**
     * The player argument is unused; glowing is an entity-wide flag.
     */
    public void addGlow(Player p, Entity e) {
        e.setGlowing(true);
    }

    public void removeGlow(Player p, Entity e) {
        e.setGlowing(false);
    }

    /**
     * True if the item carries any of the four explorer armour tags. Every piece is accepted, so a
     * chestplate tag on boots would still pass the boot checks.
     */
    private boolean isExplorerItem(Main main, ItemStack item) {
        return SpaceStack.hasNBT(main, item, "explorerHelmet", "spaceRecipeManager") | SpaceStack.hasNBT(main, item, "explorerChestplate", "spaceRecipeManager") | SpaceStack.hasNBT(main, item, "explorerLeggings", "spaceRecipeManager") | SpaceStack.hasNBT(main, item, "explorerBoots", "spaceRecipeManager");
    }

    /**
     * Takes amount from a charged item only when that does not go below zero; otherwise the charge
     * stays the same.
     */
    private void depleteCharge(Main main, ItemStack item, int amount) {
        if (item != null) {
            if (EnergizedItem.isChargedItem(main, item)) {
                // The display is refreshed before the charge changes, so it shows the old value;
                // every caller in this class calls setCorrectDisplayCharge again afterwards.
                EnergizedItem.setCorrectDisplayCharge(main, item);

                if (EnergizedItem.getCharge(item) - amount >= 0) {
                    EnergizedItem.setCharge(item, EnergizedItem.getCharge(item) - amount);
                }
            }
        }
    }

    /**
     * In the 27-slot, three-row grid these eight slots make a ring around slot 16, which holds the
     * fuel gauge in its middle.
     */
    int[] slots = new int[] { 6, 7, 8, 15, 17, 24, 25, 26 };

    /**
     * Shared click handler for filler and display items, so nothing in those slots can be taken
     * out.
     */
    ClickAction cancel = (e) -> e.setCancelled(true);
    /**
     * Opens a three-row GUI where slot 10 takes a battery to charge and slot 13 takes a fuel
     * bucket. Every other slot is locked filler or a gauge. A repeating task turns fuel from the
     * held generator into battery charge until the GUI closes.
     */
    public void openPortableGenerator(Player p) {
        ItemStack fuelFillInactive = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&7-->", "portableGeneratorForwards", 265).toItemStack();

        GUI gui = new GUI(main, 27, Lang.getFile(main).getString("GUI.Portable-Generator.GUI-Title"), new Player[] {p});
        // Drag locking is off so the GUI's own drag action below can handle a fuel bucket dragged
        // into slot 13.
        gui.setDragLocked(false);

        gui.setBorder(main.getItems().gui_nothing, BorderStyle.FULL);
        gui.setItem(11, main.getItems().gui_nothing, cancel);
        gui.setItem(12, main.getItems().gui_nothing, cancel);
        gui.setItem(14, fuelFillInactive, cancel);

        // The generator is captured as the main-hand item at opening time. Fuel is read from and
        // written to that ItemStack's NBT for as long as the GUI is open, which is why the click
        // action refuses to move any portable generator.
        ItemStack generator = p.getInventory().getItemInMainHand();

        ItemStack fuelBase = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + getFuel(generator) + "&8/ &f" + getMaxFuel(), "portableGeneratorFuelStatusBackground", 26).hideAllTags().toItemStack();
        ItemStack fuelMiddle = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + getFuel(generator) + "&8/ &f" + getMaxFuel(), "portableGeneratorFuelStatusMiddle", middleFuelFrame(getFuel(generator))).hideAllTags().toItemStack();

        for (int i : slots) {
            gui.setItem(i, fuelBase, cancel);
        }

        gui.setItem(16, fuelMiddle, cancel);

        // Each run moves one unit of fuel into one point of charge for the item in slot 10, as
        // long as fuel is above zero and the item is a charged item below its maximum. The period
        // is half the network speed plus one, at least 1 tick; for example, a speed of 10 runs
        // every 6 ticks.
        int batteryTask = main.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                ItemStack item = gui.getRawInventory().getItem(10);

                int fuel = getFuel(generator);

                if (fuel > 0) {
                    if (item != null && !item.getType().equals(XMaterial.AIR.parseMaterial())) {
                        if (EnergizedItem.isChargedItem(main, item) && EnergizedItem.getCharge(item) < EnergizedItem.getMaxCharge(item)) {
                            EnergizedItem.setCharge(item, EnergizedItem.getCharge(item) + 1);
                            setFuel(p, generator, fuel - 1);
                            redrawDisplay(gui, getFuel(generator));
                        }
                    }
                }
            }
        }, main.getNetworkManager().getUtils().getSpeed(main) / 2 + 1, main.getNetworkManager().getUtils().getSpeed(main) / 2 + 1);

        // Any click on a portable generator item is cancelled first, so the ItemStack that holds
        // the fuel cannot be moved out from under the open GUI.
        gui.addClickAction(e -> {
            if (e.getCurrentItem() != null && !e.getCurrentItem().getType().equals(XMaterial.AIR.parseMaterial())) {
                if (SpaceStack.hasNBT(main, e.getCurrentItem(), "portableGenerator", "spaceRecipeManager")) {
                    e.setCancelled(true);
                    return;
                }
            }

            // Placing a fuel bucket from the cursor into slot 13 of the top inventory only goes
            // ahead when changeFuel succeeds. It comes last in the && chain, so fuel is only added
            // once every other condition matches.
            if (e.getSlot() == 13 && e.getCursor() != null && e.getClickedInventory().equals(e.getView().getTopInventory())
                    && SpaceStack.hasNBT(main, e.getCursor(), "fuelBucket", "spaceRecipeManager") && changeFuel(generator, p)) {
                e.setCancelled(true);
                // The click is cancelled and the swap is done by hand: the cursor takes whatever
                // was in slot 13 and slot 13 receives an empty bucket, which stands for the
                // used-up fuel.
                e.setCursor(e.getInventory().getItem(13));
                e.getInventory().setItem(13, XMaterial.BUCKET.parseItem());
                redrawDisplay(gui, getFuel(generator));
            } else if (e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY) && e.getClickedInventory().equals(e.getView().getBottomInventory())
                    && e.getView().getTopInventory().getItem(13) == null
                    && SpaceStack.hasNBT(main, e.getCurrentItem(), "fuelBucket", "spaceRecipeManager") && changeFuel(generator, p)) {
                // A shift-click of a fuel bucket from the player's inventory while slot 13 is
                // empty adds fuel, clears the clicked player slot and puts an empty bucket in slot
                // 13.
                e.setCancelled(true);
                e.setCurrentItem(null);
                e.getInventory().setItem(13, XMaterial.BUCKET.parseItem());
                redrawDisplay(gui, getFuel(generator));
            }
        });

        // Drags that place nothing are ignored. A fuel bucket dragged onto slot 13 is handled one
        // tick later, after the drag has put the item into the inventory.
        gui.addDragAction(e -> {
            if (e.getNewItems().isEmpty()) return;
            
            if (e.getInventorySlots().contains(13)) {
                if (SpaceStack.hasNBT(main, e.getOldCursor(), "fuelBucket", "spaceRecipeManager")) {
                    // The delayed check reads slot 13 again, so fuel is only added if a fuel
                    // bucket actually ended up there and changeFuel accepted it.
                    main.getServer().getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
                        public void run() {
                            if (SpaceStack.hasNBT(main, e.getInventory().getItem(13), "fuelBucket", "spaceRecipeManager")) {
                                if (changeFuel(generator, p)) {
                                    e.getInventory().setItem(13, XMaterial.BUCKET.parseItem());
                                    redrawDisplay(gui, getFuel(generator));
                                }
                            }
                        }
                    });
                }
            }
        });

        // Closing stops the charging task, then returns whatever is in the battery slot 10 and the
        // fuel slot 13 to the player, or drops it when the inventory has no free slot.
        gui.setCloseAction(e -> {
            main.getServer().getScheduler().cancelTask(batteryTask);

            for (int i : new int[] { 10, 13 } ) {
                ItemStack item = e.getInventory().getItem(i);

                if (item != null && item.getType() != Material.AIR) {
                    if (InventoryUtils.slotFree(p)) {
                        p.getInventory().addItem(item);
                    } else {
                        p.getWorld().dropItemNaturally(p.getLocation(), item);
                    }
                }
            }
        });
    }

    /**
     * Adds 200 fuel when that stays under the maximum, fills to the maximum otherwise, and returns
     * false only when the tank is already full. For example, with a maximum of 1000: 700 becomes
     * 900, 900 becomes 1000, and 1000 is refused.
     */
    private boolean changeFuel(ItemStack item, Player p) {
        if (getFuel(item) + 200 < getMaxFuel()) {
            setFuel(p, item, getFuel(item) + 200);
            return true;
        } else {
            if (getFuel(item) < getMaxFuel()) {
                setFuel(p, item, getMaxFuel());
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the gauge centre and its ring of eight background items with the new fuel figure in
     * their names. The click and drag handlers call it after each fuel change, and the battery
     * task after each unit spent.
     */
    private void redrawDisplay(GUI gui, int fuel) {
        ItemStack fuelMiddle = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + fuel + "&8/ &f" + getMaxFuel(), "portableGeneratorFuelStatusMiddle", middleFuelFrame(fuel)).hideAllTags().toItemStack();
        ItemStack fuelBase = new SpaceStack(main, XMaterial.REDSTONE_LAMP, "&f" + fuel + "&8/ &f" + getMaxFuel(), "portableGeneratorFuelStatusBackground", 26).hideAllTags().toItemStack();

        gui.setItem(16, fuelMiddle, cancel);

        for (int i : slots) {
            gui.setItem(i, fuelBase, cancel);
        }
    }

    /**
     * Maps the fuel fraction onto 17 steps starting at 365: the fraction times 16, cut to an int,
     * is added to 365. For example, 500 of 1000 gives 373, and a full tank gives 381.
     */
    private int middleFuelFrame(int fuel) {
        double maxFuel = getMaxFuel();
        double percentage = fuel / maxFuel;
        int newFrame = (int)(percentage * 16);

        return 365 + newFrame;
    }

    /**
     * The player argument is unused; fuel lives only in the item's "generatorFuel" NBT value.
     */
    private void setFuel(Player player, ItemStack item, int fuel) {
        SpaceStack.setNBT(main, item, fuel, "generatorFuel");
    }

    /**
     * Read from config each time it is called, so a reload changes the capacity of generators that
     * are already open.
     */
    private int getMaxFuel() {
        return main.getConfig().getInt("Variables.Tools.Portable-Generator.Max-Fuel");
    }

    /**
     * Reads the same "generatorFuel" NBT value that setFuel writes.
     */
    private int getFuel(ItemStack item) {
        return SpaceStack.getNBT(main, item, "generatorFuel");
    }
}
