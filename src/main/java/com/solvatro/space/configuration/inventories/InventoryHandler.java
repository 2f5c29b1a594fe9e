/*
 * Keeps block-bound inventories in a static in-memory map keyed by Location and mirrors them into
 * the InventoryConfig file under Inventories.<Base64 key>, with Size, Title and Items entries.
 * Readers go through getStoredInventory, which returns the cached InventoryPlus inventory or
 * rebuilds one from the file with load and caches it. The save methods write the current contents
 * back, or delete the whole entry and uncache it once no kept item remains. removeInventory can
 * first drop the items into the world for survival or adventure players, then deletes both the
 * file entry and the cache entry. A stored size of 10 marks a workbench and 5 a five-slot layout,
 * and both are mapped to other sizes on load.
 */
package com.solvatro.space.configuration.inventories;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.configuration.InventoryConfig;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.InventoryPlus;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryHandler {

    /**
     * Shared cache for all callers: entries are added by load, loadNoGUI and addStoredInventory,
     * and removed by save when the inventory is empty and by removeInventory. getStoredInventories
     * returns this same map, so callers can change it directly.
     */
    private static HashMap<Location, InventoryPlus> storedInventories = new HashMap<Location, InventoryPlus>();

    private static boolean hasStoredInventory(Location location) {
        return storedInventories.containsKey(location);
    }

    public static Inventory getStoredInventory(Main main, Location location, Player player) {
        if(hasStoredInventory(location)) {
            // A cached inventory of size 10 is a workbench's top inventory, so it is not returned
            // as is. It is rebuilt from the file through load, which opens a workbench for this
            // player for a saved size of 10. If the file has no entry, null comes back.
            if(storedInventories.get(location).getInventory().getSize() == 10) {
                return load(main, location, player);
            }
            return storedInventories.get(location).getInventory();
        }
        return load(main, location, player);
    }

    /**
     * Same lookup without a player, so a size-10 entry is never reopened as a workbench. On a
     * miss, load builds an 18-slot inventory for it instead.
     */
    public static Inventory getStoredInventory(Main main, Location location) {
        if(hasStoredInventory(location)) {
            return storedInventories.get(location).getInventory();
        }
        return load(main, location);
    }

    public static HashMap<Location, InventoryPlus> getStoredInventories() {
        return storedInventories;
    }

    /**
     * Replaces any cached entry for the location. Nothing is written to the file until save runs,
     * and the main parameter is not used.
     */
    public static void addStoredInventory(Main main, Location location, Inventory inventory, String title) {
        storedInventories.put(location, new InventoryPlus(inventory, title));
    }

    /**
     * Persists only the slots the machine lists. Example: with slots {0, 2} and items in 0, 1 and
     * 2, slot 1 is nulled in the items array, so Items holds the items of slots 0 and 2 at their
     * positions. If none of the listed slots hold anything, the whole entry is deleted and the
     * location is uncached instead.
     */
    public static void save(Main main, Location location, InventoryPlus inv, Machine mac) {
        // Size and Title are written first and then cleared again below if the inventory turns out
        // to be empty.
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", inv.getInventory().getSize());
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", inv.getTitle());
        ItemStack[] items = inv.getInventory().getContents();
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null) {
                if(mac.getSlots().contains(i)) {
                } else {
                    items[i] = null;
                }
            }
        }
        boolean nullInv = true;
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null) {
                nullInv = false;
            }
        }
        // Clearing the children and then the parent key removes the entry entirely. After that,
        // load finds no Title and returns null for this location.
        if(nullInv) {
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location), null);
            // Every write path saves to disk and then reloads the file.
            InventoryConfig.getFile(main).save();
            InventoryConfig.getFile(main).reloadFile();
            if(storedInventories.containsKey(location)) {
                storedInventories.remove(location);
            }
        } else {
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", items);
            InventoryConfig.getFile(main).save();
            InventoryConfig.getFile(main).reloadFile();
        }
    }

    /**
     * Same flow as the machine variant, except every slot is kept. Slots holding AIR are nulled,
     * so an inventory of only air counts as empty and its entry is deleted.
     */
    public static void save(Main main, Location location, InventoryPlus inv) {
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", inv.getInventory().getSize());
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", inv.getTitle());
        ItemStack[] items = inv.getInventory().getContents();
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null) {
                if(items[i].getType().equals(XMaterial.AIR.parseMaterial())) {
                    items[i] = null;
                }
            }
        }
        boolean nullInv = true;
        for(int i = 0; i < items.length; i++) {
            if(items[i] != null) {
                nullInv = false;
            }
        }
        if(nullInv) {
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", null);
            InventoryConfig.getFile(main).set("Inventories." + encode(location), null);
            InventoryConfig.getFile(main).save();
            InventoryConfig.getFile(main).reloadFile();
            if(storedInventories.containsKey(location)) {
                storedInventories.remove(location);
            }
        } else {
            InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", items);
            InventoryConfig.getFile(main).save();
            InventoryConfig.getFile(main).reloadFile();
        }
    }

    // Config key for a location: Base64 of its string form
    private static String encode(Location location) {
        // getBytes uses the platform default charset. The key is the Base64 of
        // Location.toString(), so two locations share an entry only when their string forms match
        // exactly.
        byte[] byteCode = location.toString().getBytes();
        byteCode = Base64.getEncoder().encode(byteCode);
        return new String(byteCode);
    }

    @SuppressWarnings("deprecation")
    private static Inventory load(Main main, Location location, Player player) {
        if(InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title") != null) {
            ArrayList items = (ArrayList) InventoryConfig.getFile(main).getList("Inventories." + encode(location) + ".Items");
            int size = InventoryConfig.getFile(main).getInt("Inventories." + encode(location) + ".Size");
            Inventory inv;
            // A stored size of 10 stands for a workbench, opened for the player
            if(size == 10) {
                // openWorkbench with force set to true opens a workbench view for the player at
                // this location. Its top inventory, the result slot plus the 3x3 grid, is the one
                // filled and cached.
                inv = player.openWorkbench(location, true).getTopInventory();
            } else {
                // Custom inventories need a multiple of 9 slots, so a five-slot layout gets 9.
                // Items saved at indices 0 to 4 keep their places.
                if(size == 5) {
                    size = 9;
                }

                if(size == 10) {
                    size = 9;
                }

                // The holder is null, so the inventory is tied to no block or entity. The link to
                // the location lives only in the cache key.
                inv = main.getServer().createInventory(null, size,
                        ChatColor.translateAlternateColorCodes('&', InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            }
            // i counts every list entry, including the null and AIR ones that are skipped, so each
            // item returns to the slot index it was saved from. Example: [A, null, B] puts A in
            // slot 0 and B in slot 2.
            int i = 0;
            if(items != null) {
                for(Object stored : items) {
                    if(stored != null) {
                        ItemStack item = (ItemStack) stored;
                        if(item != null) {
                            if(!item.getType().equals(Material.AIR)) {
                                inv.setItem(i, item);
                            }
                        }
                    }
                    i++;
                }
            }
            storedInventories.put(location,
                    new InventoryPlus(inv, InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            return inv;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static Inventory load(Main main, Location location) {
        if(InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title") != null) {
            ArrayList items = (ArrayList) InventoryConfig.getFile(main).getList("Inventories." + encode(location) + ".Items");
            int size = InventoryConfig.getFile(main).getInt("Inventories." + encode(location) + ".Size");
            boolean isFiveSlot = size == 5;
            boolean isWorkbench = size == 10;
            if(isFiveSlot | isWorkbench) {
                size = isWorkbench ? 18 : 9;
            }

            Inventory inv = main.getServer().createInventory(null, size,
                    ChatColor.translateAlternateColorCodes('&', InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            int i = 0;
            if(items != null) {
                for(Object stored : items) {
                    if(stored != null) {
                        ItemStack item = (ItemStack) stored;
                        if(item != null) {
                            if(!item.getType().equals(Material.AIR)) {
                                inv.setItem(i, item);
                            }
                        }
                    }
                    i++;
                }
            }
            storedInventories.put(location,
                    new InventoryPlus(inv, InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            return inv;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private static Inventory loadNoGUI(Main main, Location location, Player player) {
        if(InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title") != null) {
            ArrayList items = (ArrayList) InventoryConfig.getFile(main).getList("Inventories." + encode(location) + ".Items");
            int size = InventoryConfig.getFile(main).getInt("Inventories." + encode(location) + ".Size");
            Inventory inv;
            if(size == 10) {
                inv = main.getServer().createInventory(null, 18,
                        ChatColor.translateAlternateColorCodes('&', InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            } else {
                boolean isFiveSlot = size == 5;
                boolean isWorkbench = size == 10;
                if(isFiveSlot | isWorkbench) {
                    size = 9;
                }

                inv = main.getServer().createInventory(null, size,
                        ChatColor.translateAlternateColorCodes('&', InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            }
            int i = 0;
            if(items != null) {
                for(Object stored : items) {
                    if(stored != null) {
                        ItemStack item = (ItemStack) stored;
                        if(item != null) {
                            if(!item.getType().equals(Material.AIR)) {
                                inv.setItem(i, item);
                            }
                        }
                    }
                    i++;
                }
            }
            storedInventories.put(location,
                    new InventoryPlus(inv, InventoryConfig.getFile(main).getString("Inventories." + encode(location) + ".Title")));
            return inv;
        }
        return null;
    }

    /**
     * Items are dropped only when withItems is set and the player is in survival or adventure
     * mode, so creative and spectator removals just delete. The file and cache entries are removed
     * in every case, and only after any drop, because the drop reads them.
     */
    public static void removeInventory(Main main, Location location, boolean withItems, boolean workbench, Player player) {
        if(withItems & (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE))) {
            if(workbench) {
                // The workbench path reads through loadNoGUI, so dropping the items does not open
                // a workbench for the player.
                dropWorkbenchInv(main, location, player);
            } else {
                dropInventory(main, location, player);
            }
        }

        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", null);
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", null);
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", null);

        InventoryConfig.getFile(main).set("Inventories." + encode(location), null);
        InventoryConfig.getFile(main).save();
        InventoryConfig.getFile(main).reloadFile();

        if(storedInventories.containsKey(location)) {
            storedInventories.remove(location);
        }
    }

    /**
     * When dropping applies, only the machine's listed slots are emptied into the world. The entry
     * is then deleted from the file and the cache, as in the other overload.
     */
    public static void removeInventory(Main main, Machine mac, Location location, boolean withItems, Player player, boolean f) {
        if(withItems & (player.getGameMode().equals(GameMode.SURVIVAL) | player.getGameMode().equals(GameMode.ADVENTURE))) {
            dropInventory(main, mac, location, player, f);
        }

        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Size", null);
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Title", null);
        InventoryConfig.getFile(main).set("Inventories." + encode(location) + ".Items", null);

        InventoryConfig.getFile(main).set("Inventories." + encode(location), null);
        InventoryConfig.getFile(main).save();
        InventoryConfig.getFile(main).reloadFile();

        if(storedInventories.containsKey(location)) {
            storedInventories.remove(location);
        }
    }

    private static void dropInventory(Main main, Location location, Player player) {
        // Goes through getStoredInventory, so a cache miss loads from the file, and a missing
        // entry (null) means there is nothing to drop. Each non-air item is dropped naturally,
        // with a small scatter, at the block location.
        Inventory inv = getStoredInventory(main, location, player);
        if(inv == null) {
            return;
        }

        for(ItemStack item : inv.getContents()) {
            if(item != null) {
                if(!item.getType().equals(Material.AIR)) {
                    location.getWorld().dropItemNaturally(location, item);
                }
            }
        }
    }

    private static void dropInventory(Main main, Machine mac, Location location, Player player, boolean f) {
        Inventory inv = getStoredInventory(main, location, player);
        if(inv == null) {
            return;
        }

        // Only the indexes the machine lists are read, so items in other slots are never dropped.
        // Each listed slot must be a valid index of the loaded inventory.
        for(int i : mac.getSlots()) {
            ItemStack item = inv.getItem(i);
            if(item != null) {
                if(!item.getType().equals(XMaterial.AIR.parseMaterial())) {
                    location.getWorld().dropItemNaturally(location, item);
                }
            }
        }
    }

    private static void dropWorkbenchInv(Main main, Location location, Player player) {
        Inventory inv = loadNoGUI(main, location, player);
        if(inv == null) {
            return;
        }

        // The first slot is skipped when dropping
        int i = 0;
        // i tracks the slot index. With the 18-slot inventory built from a saved size of 10, slots
        // 1 to 17 are dropped and slot 0 stays behind.
        for(ItemStack item : inv.getContents()) {
            if(i > 0) {
                if(item != null) {
                    if(!item.getType().equals(Material.AIR)) {
                        location.getWorld().dropItemNaturally(location, item);
                    }
                }
            }
            i++;
        }
    }

}
