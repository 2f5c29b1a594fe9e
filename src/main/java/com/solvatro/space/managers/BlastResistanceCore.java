/*
 * Cancels explosion damage to a player when a charged item in their inventory carries the
 * blastResistanceCore tag and still has charge. Each such item loses 10 charge per hit.
 */
package com.solvatro.space.managers;

import com.solvatro.space.gui.items.SpaceStack;
import com.solvatro.space.main.Main;
import com.solvatro.space.utils.EnergizedItem;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

public class BlastResistanceCore {
	
	public void preventDamage(Main main, EntityDamageEvent event) {
		if (!(event.getEntity() instanceof Player)) {
			return;
		}
		if ((event.getCause() == DamageCause.ENTITY_EXPLOSION) | (event.getCause() == DamageCause.BLOCK_EXPLOSION)) {
			for (ItemStack item : ((Player) event.getEntity()).getInventory().getContents()) {
				if (item == null) {
					continue;
				}
				if (!EnergizedItem.isChargedItem(main, item)) {
					continue;
				}
				if (SpaceStack.hasNBT(main, item, "blastResistanceCore", "spaceRecipeManager")) {
					int charge = EnergizedItem.getCharge(item);
					if (charge > 0) {
						// Charge is clamped at zero, so a core with 7 charge drops to 0 and still
						// blocks this hit. The loop keeps going after cancelling, so every charged
						// core in the inventory is drained.
						EnergizedItem.setCharge(item, Math.max(charge - 10, 0));
						EnergizedItem.setCorrectDisplayCharge(main, item);
						event.setCancelled(true);
					}
				}
			}
		}
	}
}
