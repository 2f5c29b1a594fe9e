// Stand-in for the Bukkit API (org.bukkit.block.Container), for building and running Space without a server.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Container extends BlockState, InventoryHolder {
}
