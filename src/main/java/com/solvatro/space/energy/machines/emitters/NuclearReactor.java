/*
 * Builds a nuclear reactor, the only emitter whose constructor takes two resource amounts: energy
 * and coolant, each with its own configured cap.
 */
package com.solvatro.space.energy.machines.emitters;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.energy.InventorySlot;
import com.solvatro.space.energy.Machine;
import com.solvatro.space.main.Main;

import org.bukkit.Location;

/**
 * Nuclear Reactor
 */

public class NuclearReactor extends Machine {
    public NuclearReactor(Main main, Location location, int energy, int coolant, boolean active){
        // Oxygen stays 0 and 0 while coolant fills the last pair; the flags still follow the
        // energy pattern, with the third flag false.
        super(Lang.getFile(main).getString("Machines.Nuclear-Reactor.GUI-Title"),
                energy, main.getConfig().getInt("Variables.Energy.Machines.Nuclear-Reactor.Max-Energy"), 0, 0, coolant,
                main.getConfig().getInt("Variables.Energy.Machines.Nuclear-Reactor.Max-Coolant"), location, true, active, false, true, false, null, -1);
        setHasInventory(InventorySlot.PRIMARY.getSlot());
    }
}
