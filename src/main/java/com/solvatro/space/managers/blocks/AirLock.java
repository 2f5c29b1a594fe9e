/*
 * Runs a two-block sliding door made of an invisible armor stand that wears the airlock door item,
 * plus two barrier blocks: one in the stand's block and one above it. Placing a door spawns the
 * stand and the barriers. A right click on a barrier, or a redstone change next to one, calls
 * openDoor, which clears the barriers, sinks the stand two blocks and opens the four side
 * neighbours. 120 ticks later closeDoor lifts the door and finalDoor restores it. The custom name
 * holds the state: "AirLockDoor" while shut and usable, "AirLockDoorMoving" while in motion.
 */
package com.solvatro.space.managers.blocks;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.interface4.util.worldprotection.ProtectionManager;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.StandManager;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class AirLock {

    private Main main;

    /**
     * Horizontal directions searched for neighbouring doors, filled by the constructor in the
     * order south, west, north, east.
     */
    private ArrayList<BlockFace> adjacents = new ArrayList<>();

    public AirLock(Main main) {
        this.main = main;
        adjacents.add(BlockFace.SOUTH);
        adjacents.add(BlockFace.WEST);
        adjacents.add(BlockFace.NORTH);
        adjacents.add(BlockFace.EAST);
    }

    /**
     * Spawns a shut door stand at the centre of the given block. The player's yaw is made
     * non-negative first, so -90 becomes 90. A yaw between 45 and 135 (or 225 and 315) turns the
     * stand to 90. Any other yaw keeps the block location's own yaw, so a player at 180 gets a
     * stand at 0.
     */
    private void spawnDoor(Location location, float yaw) {
        Location l = location.getBlock().getLocation().add(0.5, 0.0, 0.5);
        if (yaw < 0) {
            yaw = yaw * -1.0f;
        }
        if (yaw > 45.0f && yaw < 135.0f) {
            l.setYaw(90.0f);
        }
        if (yaw > 225.0f && yaw < 315.0f) {
            l.setYaw(90.0f);
        }
        ArmorStand stand = (ArmorStand) l.getWorld().spawnEntity(l, EntityType.ARMOR_STAND);
        stand.setCustomName("AirLockDoor");
        stand.setGravity(false);
        stand.setVisible(false);
        stand.getEquipment().setHelmet(main.getItems().airlockDoor);
    }

    /**
     * Renaming to AirLockDoorMoving stops every caller that looks for AirLockDoor from opening
     * this door again mid-cycle. Clearing both barriers lets players pass. Neighbours are opened
     * with checkAdjacent false, so the spread stops one block away instead of recursing.
     */
    private void openDoor(ArmorStand stand, boolean checkAdjacent) {
        stand.setGravity(true);
        stand.setCustomName("AirLockDoorMoving");
        stand.getLocation().getBlock().setType(XMaterial.AIR.parseMaterial());
        stand.getLocation().add(0.0, 1.0, 0.0).getBlock().setType(XMaterial.AIR.parseMaterial());
        Location initial = stand.getLocation();
        initial.getWorld().playSound(initial, "space:airlock", SoundCategory.BLOCKS, 0.1f, 1.2f);
        // The starting height sets the point where sinking stops and the fixed height where the
        // cloud particles appear.
        double initialY = stand.getLocation().getY();
        // Runs every tick and sinks the stand 0.2 blocks per run until it is 2 blocks down. From Y
        // 64.0 it reaches about 62.0 after ten ticks; after that each run only makes sure gravity
        // is off.
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                if (stand.getLocation().getY() <= initialY - 2.0) {
                    if (stand.hasGravity()) {
                        stand.setGravity(false);
                    }
                }
                else {
                    stand.teleport(stand.getLocation().add(0.0, -0.2, 0.0));
                    initial.getWorld().spawnParticle(Particle.CLOUD, initial.getX(), initialY, initial.getZ(), 5);
                }
            }
        }, 0L, 1L);
        // At 120 ticks the sinking task is cancelled by its id and closeDoor begins, so the
        // doorway stays open for roughly the 110 ticks left after sinking.
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
            @Override
            public void run() {
                Bukkit.getScheduler().cancelTask(taskId);
                closeDoor(stand, initial);
            }
        }, 120L);
        if (checkAdjacent) {
            checkAdjacentDoors(stand);
        }
    }

    /**
     * Opens each shut door stand found in the four side blocks without spreading further. A stand
     * with no custom name throws on equals, and the empty catch skips it.
     */
    private void checkAdjacentDoors(ArmorStand stand) {
        ArrayList<Block> blocks = getAdjacentBlocks(stand.getLocation().getBlock());
        for (Block block : blocks) {
            ArmorStand standAtLocation = getStandAtLocation(block.getLocation());
            if (standAtLocation != null) {
                try {
                    if (standAtLocation.getCustomName().equals("AirLockDoor")) {
                        openDoor(standAtLocation, false);
                    }
                }
                catch (Exception ex) {}
            }
        }
    }

    /**
     * Returns the first armor stand of any name within 0.4 blocks on each axis of the block's
     * centre, or null if there is none. The small box keeps the search inside the one block.
     */
    public ArmorStand getStandAtLocation(Location location) {
        Location l = location.getBlock().getLocation();
        Collection<Entity> nearby = location.getWorld().getNearbyEntities(l.add(0.5, 0.5, 0.5), 0.4, 0.4, 0.4);
        for (Entity e : nearby) {
            if (e instanceof ArmorStand) {
                return (ArmorStand) e;
            }
        }
        return null;
    }

    /**
     * Builds a new list of the four side neighbours in the order of adjacents; the blocks above
     * and below are not included.
     */
    public ArrayList<Block> getAdjacentBlocks(Block block) {
        ArrayList<Block> adjacent = new ArrayList<>();
        for (int i = 0; i < adjacents.size(); i++) {
            adjacent.add(block.getRelative(adjacents.get(i)));
        }
        return adjacent;
    }

    /**
     * Scans all 27 blocks of the 3x3x3 cube around the redstone block, that block included. For
     * each barrier it searches 1.0 block up and down from the barrier's bottom centre, so the
     * stand is found from either the lower or the upper barrier. Once a door opens, its barriers
     * are air and its name has changed, so its second barrier in the cube cannot open it twice.
     */
    public void attemptPower(BlockRedstoneEvent event) {
        for (int x = -1; x < 2; x++) {
            for (int y = -1; y < 2; y++) {
                for (int z = -1; z < 2; z++) {
                    Block block = event.getBlock().getLocation().add(x, y, z).getBlock();
                    if (block.getType().equals(XMaterial.BARRIER.parseMaterial())) {
                        Location barrierLocation = block.getLocation();
                        Collection<Entity> nearby = barrierLocation.getWorld().getNearbyEntities(barrierLocation.add(0.5, 0.0, 0.5), 0.4, 1.0, 0.4);
                        for (Entity e : nearby) {
                            if (e instanceof ArmorStand) {
                                ArmorStand stand = (ArmorStand) e;
                                if ("AirLockDoor".equals(stand.getCustomName())) {
                                    openDoor(stand, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Here initialY is the lowered height and is used only to place particles. initial still holds
     * the position from before opening, and reaching that position ends the rise.
     */
    private void closeDoor(ArmorStand stand, Location initial) {
        stand.setGravity(false);
        double initialY = stand.getLocation().getY();
        initial.getWorld().playSound(initial, "space:airlock_close", SoundCategory.MASTER, 0.1f, 1.2f);
        // Each tick raises the stand 0.2 blocks until it reaches initial's Y. From two blocks down
        // this takes about ten ticks, well inside the 20-tick window below.
        int taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            @Override
            public void run() {
                if (stand.getLocation().getY() >= initial.getY()) {
                    if (!stand.hasGravity()) {
                        stand.setGravity(false);
                    }
                }
                else {
                    stand.teleport(stand.getLocation().add(0.0, 0.2, 0.0));
                    initial.getWorld().spawnParticle(Particle.CLOUD, initial.getX(), initialY, initial.getZ(), 5);
                }
            }
        }, 0L, 1L);
        // After 20 ticks the rise is stopped and the stand is snapped to the bottom centre of its
        // block with its current yaw. An overshoot of one step, such as Y 64.1, drops back to 64.0
        // before the barriers are rebuilt.
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
            @Override
            public void run() {
                Bukkit.getScheduler().cancelTask(taskId);
                Location l = stand.getLocation().getBlock().getLocation().add(0.5, 0.0, 0.5);
                l.setYaw(stand.getLocation().getYaw());
                stand.teleport(l);
                finalDoor(stand);
            }
        }, 20L);
    }

    /**
     * The barriers are rebuilt one tick later, and the stand is renamed to AirLockDoor only a tick
     * after that. The door therefore cannot be clicked or powered open before it is solid again.
     */
    private void finalDoor(ArmorStand stand) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new SyncBlockChanger(stand.getLocation().getBlock(), XMaterial.BARRIER.parseMaterial()), 1L);
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new SyncBlockChanger(stand.getLocation().add(0.0, 1.0, 0.0).getBlock(), XMaterial.BARRIER.parseMaterial()), 1L);
        Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
            @Override
            public void run() {
                stand.setCustomName("AirLockDoor");
            }
        }, 2L);
    }

    /**
     * Handles main-hand clicks on a door's barrier. A right click from anyone but a spectator
     * opens the door and its neighbours. A left click breaks the door if ProtectionManager allows
     * it and cancels the click otherwise. Exceptions such as a null hand or clicked block are
     * swallowed.
     */
    public void attemptClick(PlayerInteractEvent event) {
        try {
            if (event.getHand().equals(EquipmentSlot.HAND)
                    && event.getClickedBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                    if (event.getPlayer().getGameMode().equals(GameMode.SPECTATOR)) {
                        // do nothing
                    }
                    else {
                        Collection<Entity> nearby = event.getClickedBlock().getLocation().getWorld().getNearbyEntities(event.getClickedBlock().getLocation().add(0.5, 0.0, 0.5), 0.4, 1.0, 0.4);
                        for (Entity e : nearby) {
                            if (e instanceof ArmorStand) {
                                ArmorStand stand = (ArmorStand) e;
                                if ("AirLockDoor".equals(stand.getCustomName())) {
                                    openDoor(stand, true);
                                    return;
                                }
                            }
                        }
                    }
                }
                else if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
                    Collection<Entity> nearby = event.getClickedBlock().getLocation().getWorld().getNearbyEntities(event.getClickedBlock().getLocation().add(0.5, 0.0, 0.5), 0.4, 1.0, 0.4);
                    for (Entity e : nearby) {
                        if (e instanceof ArmorStand) {
                            ArmorStand stand = (ArmorStand) e;
                            if ("AirLockDoor".equals(stand.getCustomName())) {
                                if (ProtectionManager.canBreak(main, event.getClickedBlock().getLocation(), event.getPlayer())) {
                                    event.getClickedBlock().setType(XMaterial.AIR.parseMaterial());
                                    // The clicked barrier may be either half of the door. If a
                                    // barrier sits above, the click was on the lower half and the
                                    // top is cleared; otherwise the block below is cleared.
                                    if (event.getClickedBlock().getLocation().add(0.0, 1.0, 0.0).getBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                                        event.getClickedBlock().getLocation().add(0.0, 1.0, 0.0).getBlock().setType(XMaterial.AIR.parseMaterial());
                                    }
                                    else {
                                        event.getClickedBlock().getLocation().add(0.0, -1.0, 0.0).getBlock().setType(XMaterial.AIR.parseMaterial());
                                    }
                                    if (!event.getPlayer().getGameMode().equals(GameMode.CREATIVE)) {
                                        stand.getLocation().getWorld().dropItemNaturally(stand.getLocation(), main.getItems().airlockDoor);
                                    }
                                    stand.remove();
                                    return;
                                }
                                else {
                                    event.setCancelled(true);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // do nothing
        }
    }

    /**
     * Cancels the placement unless the block above is empty, because the door needs two free
     * blocks. Otherwise it spawns the stand using the player's yaw and fills both blocks with
     * barriers.
     */
    public void attemptPlace(Main main, BlockPlaceEvent event) {
        if (!event.getBlock().getRelative(BlockFace.UP).isEmpty()) {
            event.setCancelled(true);
            return;
        }
        spawnDoor(event.getBlock().getLocation(), event.getPlayer().getLocation().getYaw());
        event.getBlock().getLocation().getBlock().setType(XMaterial.BARRIER.parseMaterial());
        event.getBlock().getLocation().add(0.0, 1.0, 0.0).getBlock().setType(XMaterial.BARRIER.parseMaterial());
    }

    /**
     * Breaks a shut door that StandManager finds at the clicked block. It clears the stand's own
     * block and the barrier above it, and drops the item only in survival or adventure.
     */
    public void attemptBreak(Main main, PlayerInteractEvent event) {
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            ArmorStand standAtLocation = StandManager.getStandAtLocation(event.getClickedBlock().getLocation());
            if (standAtLocation != null) {
                if (standAtLocation.getCustomName() != null) {
                    if (standAtLocation.getCustomName().equals("AirLockDoor")) {
                        if (!ProtectionManager.canBreak(main, event.getClickedBlock().getLocation(), event.getPlayer())) {
                            event.setCancelled(true);
                            return;
                        }
                        Block block = standAtLocation.getLocation().getBlock();
                        standAtLocation.remove();
                        block.setType(XMaterial.AIR.parseMaterial());
                        if (block.getLocation().add(0.0, 1.0, 0.0).getBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                            block.getLocation().add(0.0, 1.0, 0.0).getBlock().setType(XMaterial.AIR.parseMaterial());
                        }
                        if (event.getPlayer().getGameMode().equals(GameMode.SURVIVAL) | event.getPlayer().getGameMode().equals(GameMode.ADVENTURE)) {
                            event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), main.getItems().airlockDoor);
                        }
                    }
                }
            }
        }
    }

    /**
     * Breaks a shut door when a player hits its stand, using the same protection check and drops
     * as above; a moving door only has the damage cancelled. Callers must pass an armor-stand
     * victim and a player damager, or the casts throw ClassCastException.
     */
    public void attemptBreak(Main main, EntityDamageByEntityEvent event) {
        ArmorStand entity = (ArmorStand) event.getEntity();
        Player damager = (Player) event.getDamager();
        if (entity.getCustomName() != null) {
            if (entity.getCustomName().equals("AirLockDoor")) {
                Block block = entity.getLocation().getBlock();
                if (!ProtectionManager.canBreak(main, block.getLocation(), damager)) {
                    event.setCancelled(true);
                    return;
                }
                block.setType(XMaterial.AIR.parseMaterial());
                if (block.getLocation().add(0.0, 1.0, 0.0).getBlock().getType().equals(XMaterial.BARRIER.parseMaterial())) {
                    block.getLocation().add(0.0, 1.0, 0.0).getBlock().setType(XMaterial.AIR.parseMaterial());
                }
                entity.remove();
                if (damager.getGameMode().equals(GameMode.SURVIVAL) | damager.getGameMode().equals(GameMode.ADVENTURE)) {
                    block.getWorld().dropItemNaturally(block.getLocation(), main.getItems().airlockDoor);
                }
            }
            else if (entity.getCustomName().equals("AirLockDoorMoving")) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Cancels right clicks on door stands in either state. A stand with no name throws on equals,
     * and the catch ignores it.
     */
    public void attemptClickStand(Main main, PlayerInteractAtEntityEvent event) {
        try {
            if (event.getRightClicked() instanceof ArmorStand) {
                ArmorStand stand = (ArmorStand) event.getRightClicked();
                if (stand.getCustomName().equals("AirLockDoor")) {
                    event.setCancelled(true);
                }
                else if (stand.getCustomName().equals("AirLockDoorMoving")) {
                    event.setCancelled(true);
                }
            }
        }
        catch (Exception ex) {
            // do nothing
        }
    }

}
