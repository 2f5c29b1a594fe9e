// Stand-in economy provider for Vault (net.milkbowl.vault.economy.Economy), for running Space without an economy plug-in.
package standin.v1_20_R1;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

// Balances in memory; each account starts with the system property standin.economy.balance (default 0).
public class StandinEconomy implements Economy {

	private final Map<UUID, Double> balances = new HashMap<>();

	@Override
	public String getName() {
		return "StandinEconomy";
	}

	@Override
	public double getBalance(OfflinePlayer player) {
		return balances.computeIfAbsent(player.getUniqueId(), id -> Double.parseDouble(System.getProperty("standin.economy.balance", "0")));
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		if (amount < 0) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Cannot withdraw negative funds");
		if (balance < amount) return new EconomyResponse(0, balance, ResponseType.FAILURE, "Insufficient funds");
		balances.put(player.getUniqueId(), balance - amount);
		return new EconomyResponse(amount, balance - amount, ResponseType.SUCCESS, null);
	}
}
