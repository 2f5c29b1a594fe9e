/*
 * Creates and runs command signs when the config switch Variables.Command-Signs.Enabled is on.
 * attemptChange rewrites a sign whose first line is "[space]" into border, title, command, border.
 * attemptInteract recognises a sign only by that exact layout and makes the clicker run "space
 * <third line>". The two paths share the border and title strings, so any change to them must stay
 * identical on both sides or older signs stop working.
 */
package com.solvatro.space.managers;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.permissions.Permissible;
import com.solvatro.space.managers.permissions.PermissionManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

public class SignManager {

	private Main main;
	
	/**
	 * Compared with equals in attemptInteract, including the colour codes, so editing it leaves
	 * signs created earlier unrecognised.
	 */
	private String border = ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH + "---------------";
	private String title = ChatColor.DARK_BLUE.toString() + ChatColor.BOLD + "Space";
	
	
	public SignManager(Main main) {
		this.main = main;
	}
	
	/**
	 * The checks run in order: feature enabled, lines present, first line "[space]" in any case,
	 * then create permission. Any failed check leaves the sign text unchanged.
	 */
	public void attemptChange(SignChangeEvent event){
		if(!main.getConfig().getBoolean("Variables.Command-Signs.Enabled")) return;
		
		if(event.getLines() == null) return;
		
		if(!event.getLines()[0].equalsIgnoreCase("[space]")) return;
		
		if(!PermissionManager.hasPermission(main, event.getPlayer(), Permissible.COMMANDSIGNS_CREATE, true)) return;
		
		
		// The second line typed by the player is the command and is kept untrimmed. A null or
		// blank line sends the three help messages instead of converting the sign.
		if(event.getLine(1) != null){
			if(!event.getLine(1).trim().equals("")){
				String command = event.getLine(1);
				
				// Overwrites all four lines, so anything the player wrote on the third and fourth
				// lines is discarded.
				event.setLine(0, border);
				event.setLine(1, title);
				event.setLine(2, command);
				event.setLine(3, border);
			}else{
				event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.1")));
				event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.2")));
				event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.3")));
			}
		}else{
			event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.1")));
			event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.2")));
			event.getPlayer().sendMessage(main.getPrefix() + ChatColor.translateAlternateColorCodes('&', Lang.getFile(main).getString("Messages.Command-Signs.3")));
		}
	}
	
	/**
	 * Only main-hand right-clicks on a block pass, so the off-hand event fired for the same click
	 * cannot run the command a second time.
	 */
	public void attemptInteract(PlayerInteractEvent event){
		if(!main.getConfig().getBoolean("Variables.Command-Signs.Enabled")) return;
		
		if(event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
		
		if(event.getHand() != EquipmentSlot.HAND) return;
		
		// Matches any material whose name contains SIGN, such as a standing or a wall sign, before
		// the block state is cast to Sign.
		if(!event.getClickedBlock().getType().toString().contains("SIGN")) return;
		
		Sign sign = (Sign) event.getClickedBlock().getState();
		
		if(sign.getLine(0) == null || sign.getLine(1) == null || sign.getLine(2) == null || sign.getLine(3) == null) return;
		// The third line is not checked because it holds the command text.
		if(!sign.getLine(0).equals(border) || !sign.getLine(1).equals(title) || !sign.getLine(3).equals(border)) return;
		
		if(!PermissionManager.hasPermission(main, event.getPlayer(), Permissible.COMMANDSIGNS_USE, true)) return;
		
		String command = sign.getLine(2);
		
		// Runs as the player, so the command's own checks apply on top of the use permission.
		event.getPlayer().performCommand("space " + command);
	}
	
}
