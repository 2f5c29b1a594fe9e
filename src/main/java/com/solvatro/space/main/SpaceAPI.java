/*
 * Gives other plugins a simple entry point to energy networks, machine items, worlds and stored
 * player locations. Every call goes through the static Main.apiInstance, so nothing works until
 * onEnable has passed the dependency check; before that, getSpace returns null and the other
 * methods throw. The network methods also need the task that runs on the first server tick,
 * because the network manager is null until that task has run. Each lookup creates a new
 * NetworkUtils object.
 */
package com.solvatro.space.main;

import com.solvatro.space.configuration.DatabaseManager;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.energy.machines.network.EnergyNetwork;
import com.solvatro.space.energy.machines.network.NetworkManager;
import com.solvatro.space.energy.machines.network.NetworkUtils;
import com.solvatro.space.gui.items.Items;
import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.managers.worlds.Planet;
import com.solvatro.space.managers.worlds.WorldManager;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class SpaceAPI {

    public NetworkManager getNetworkManager() {
        return getSpace().getNetworkManager();
    }

    /* Get the network containing the given block - can be null if none present */
    public EnergyNetwork getNetworkByBlock(Block block) {
        // Searches every network the manager holds and returns null when the block belongs to none
        // of them.
        EnergyNetwork nw = new NetworkUtils().getNetworkByBlock(getNetworkManager().getNetworks(), block);
        if (nw != null) {
            return nw;
        } else {
            return null;
        }
    }

    /* Get the machine at a specified location - can be null if none present */
    public Machine getMachineByBlock(Block block) {
        // Works in two steps: it finds the network that contains the block, then looks up the
        // machine at the block's location inside that network. It returns null if either step
        // finds nothing.
        EnergyNetwork nw = getNetworkByBlock(block);
        NetworkUtils n = new NetworkUtils();
        if (nw != null) {
            Machine m = n.getMachineAtLocation(nw, block.getLocation());
            if (m != null) {
                return m;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /* Get the configured energy-flow speed */
    public int getNetworkSpeed() {
        return new NetworkUtils().getSpeed(getSpace());
    }

    /* Get the configured energy density */
    public int getNetworkEnergyDensity() {
        return new NetworkUtils().getDensity(getSpace());
    }

    /* Get Space's internal Items class */
    public Items getItems() {
        return getSpace().getItems();
    }

    /* Get Space's main WorldManager */
    public WorldManager getWorldManager() {
        return getSpace().getWorldManager();
    }

    /* Get the Space instance */
    public Main getSpace() {
        // Set in Main.onEnable, and null if startup aborted.
        return Main.apiInstance;
    }

    /* Mark an item as a machine of the given type */
    public void registerAsMachine(ItemStack item, String machineType) {
        // Marks the item as a machine, then stores machineType under both "spaceRecipeManager" and
        // "cE". isMachine checks only the "spaceRecipeManager" key.
        SpaceStack.registerAsMachine(getSpace(), item);
        SpaceStack.setNBT(getSpace(), item, machineType, "spaceRecipeManager");
        SpaceStack.setNBT(getSpace(), item, machineType, "cE");
    }

    /* Let Space's network manager handle placing a machine item */
    public void attemptPlaceMachine(ItemStack item, BlockPlaceEvent event, Machine machine) {
        getNetworkManager().attemptPlace(item, event, machine);
    }

    /* Check if the provided ItemStack is recognised as a machine of the given type by Space */
    public boolean isMachine(ItemStack stack, String type) {
        // The machine marker is required, so an item that has a matching key but no marker returns
        // false.
        if (SpaceStack.isMachineItem(getSpace(), stack)) {
            return SpaceStack.hasNBT(getSpace(), stack, type, "spaceRecipeManager");
        } else {
            return false;
        }
    }

    /**
     * Returns the location stored for this player and planet world if there is one. Otherwise it
     * returns that world's spawn if the world is loaded, and null if it is not.
     */
    public Location getLastLocation(Player player, Planet planet) {
        if (DatabaseManager.planetLocationStored(getSpace(), player, planet.getWorld())) {
            return DatabaseManager.loadPlanetLocation(getSpace(), player, planet.getWorld());
        } else {
            if (getSpace().getServer().getWorld(planet.getWorld()) != null) {
                return getSpace().getServer().getWorld(planet.getWorld()).getSpawnLocation();
            } else {
                return null;
            }
        }
    }
    
    /**
     * Removes and kills every energy network found on the planet. A network's world is taken from
     * its first conduit, or from its first machine when it has no conduits, and networks with
     * neither are left alone. The world name is compared case-insensitively with the planet's
     * world name. A network whose location throws while being read is still removed. Example: a
     * network whose first conduit is in world "Moon" is removed for a planet whose world name is
     * "moon".
     */
    public void discardEnergyNetworks(Planet planet) {
    	ArrayList<EnergyNetwork> toDiscard = new ArrayList<EnergyNetwork>();
    	for (EnergyNetwork nw : getNetworkManager().getNetworks()) {
    		if (!nw.getConduits().isEmpty()) {
    			try {
	    			Location location = nw.getConduits().get(0);
		    		if (location.getWorld().getName().equalsIgnoreCase(planet.getWorld())) {
		    			toDiscard.add(nw);
		    		}
    			} catch (Exception e) {
    				toDiscard.add(nw);
    			}
    		} else {
    			if (nw.getMachines().isEmpty()) {
    				continue;
    			}
    			Machine machine = nw.getMachines().get(0);
    			try {
	    			Location location = machine.getLocation();
	    			if (location.getWorld().getName().equalsIgnoreCase(planet.getWorld())) {
	    				toDiscard.add(nw);
	    			}
    			} catch (Exception e) {
    				toDiscard.add(nw);
    			}
    		}
    	}
    	// Removal happens in a second loop because removing from the network list while a for-each
    	// loop is iterating it would throw ConcurrentModificationException.
    	for (EnergyNetwork nw : toDiscard) {
    		getNetworkManager().getNetworks().remove(nw);
    		nw.kill();
    	}
    }

}
