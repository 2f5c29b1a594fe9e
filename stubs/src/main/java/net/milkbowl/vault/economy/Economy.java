// Stand-in for Vault's economy API (net.milkbowl.vault.economy.Economy), for building and running Space without Vault.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

	String getName();

	double getBalance(OfflinePlayer player);

	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
