// Stand-in for Interface4's JWebComponent (com.solvatro.interface4.util.json.components.JWebComponent), for building and running Space without the library.
package com.solvatro.interface4.util.json.components;

import net.md_5.bungee.api.chat.ClickEvent;

// A text that opens a web address when clicked.
public class JWebComponent extends JSONComponent {

	public JWebComponent(String text, String hover, String url) {
		super(text, hover, new ClickEvent(ClickEvent.Action.OPEN_URL, url));
	}
}
