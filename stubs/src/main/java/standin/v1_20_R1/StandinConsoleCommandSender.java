// Stand-in server (org.bukkit.command.ConsoleCommandSender): the console, an operator whose messages go to the console output.
package standin.v1_20_R1;

import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;

public class StandinConsoleCommandSender implements ConsoleCommandSender {
	private final StandinServer server;

	StandinConsoleCommandSender(StandinServer server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		server.print(message);
	}

	@Override
	public void sendMessage(String... messages) {
		for (String message : messages) {
			sendMessage(message);
		}
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		// Grants every name, where a server console refuses a permission whose default is false.
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public void setOp(boolean value) {
		throw new UnsupportedOperationException("Cannot change operator status of server console");
	}
}
