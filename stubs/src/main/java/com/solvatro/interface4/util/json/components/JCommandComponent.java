// Stand-in for Interface4's JCommandComponent (com.solvatro.interface4.util.json.components.JCommandComponent), for building and running Space without the library.
package com.solvatro.interface4.util.json.components;

import net.md_5.bungee.api.chat.ClickEvent;

// A text that runs a command when clicked; the command is given with or without its slash.
public class JCommandComponent extends JSONComponent {

	public JCommandComponent(String text, String hover, String command) {
		super(text, hover, new ClickEvent(ClickEvent.Action.RUN_COMMAND, command.startsWith("/") ? command : "/" + command));
	}
}
