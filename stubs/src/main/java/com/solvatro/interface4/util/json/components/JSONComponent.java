// Stand-in for Interface4's JSONComponent (com.solvatro.interface4.util.json.components.JSONComponent), for building and running Space without the library.
package com.solvatro.interface4.util.json.components;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

// A chat text with & colour codes, a hover text and a click.
public abstract class JSONComponent {

	private final String text, hover;
	private final ClickEvent click;

	protected JSONComponent(String text, String hover, ClickEvent click) {
		this.text = text;
		this.hover = hover;
		this.click = click;
	}

	public BaseComponent toComponent() {
		BaseComponent component = new TextComponent(TextComponent.fromLegacyText(colour(text)));
		component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, List.of(new Text(TextComponent.fromLegacyText(colour(hover))))));
		component.setClickEvent(click);
		return component;
	}

	private static String colour(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
}
