/*
 * Builds the plugin's advancement tree with the CrazyAdvancements library and grants, revokes,
 * loads and saves per-player progress through one static AdvancementManager. setupDisplay must run
 * before anything else: it creates the twelve advancements and, on its first call, the manager
 * that registers them. Every method except sendToast returns early, or returns false, unless the
 * server's package name contains 1_18, 1_19 or 1_20; on other versions the static fields stay
 * null. Each progress change is saved at once. load adds a player to the manager, and save with
 * full set to true removes them.
 */
package com.solvatro.space.managers;

import com.solvatro.space.main.Main;
import com.solvatro.space.managers.skulls.SkullManager;

import eu.endercentral.crazy_advancements.JSONMessage;
import eu.endercentral.crazy_advancements.NameKey;
import eu.endercentral.crazy_advancements.advancement.Advancement;
import eu.endercentral.crazy_advancements.advancement.AdvancementDisplay;
import eu.endercentral.crazy_advancements.advancement.AdvancementFlag;
import eu.endercentral.crazy_advancements.advancement.AdvancementVisibility;
import eu.endercentral.crazy_advancements.advancement.ToastNotification;
import eu.endercentral.crazy_advancements.manager.AdvancementManager;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.ItemStack;

public class SpaceAdvancementManager {

	/**
	 * Created only once in setupDisplay and shared by all players.
	 */
	public static AdvancementManager manager = null;
	
	
	/**
	 * Assigned by setupDisplay; null before it runs or on unsupported versions.
	 */
	public static Advancement root, advancedalloys, reinforcement, generation, liftoff, orbit, evasion, multiplanetary, step, suit, upgraded, death;
	/**
	 * Used for every advancement and also for the toast in sendToast.
	 */
	public static AdvancementDisplay.AdvancementFrame frame;
	
	public static void setupDisplay(Main main){
	    if(!isPackagedVersion()) return;
	    
	    // Each parent is created before its children, because a child is built from its parent
	    // object. x and y place a node in the tab, so liftoff at (3, 0) sits one column right of
	    // reinforcement at (2, 0). Root's coordinates are ignored by createAdvancement.
	    frame = AdvancementDisplay.AdvancementFrame.TASK;
	    root = createAdvancement(null, frame, main.getItems().oxygenMask, "Space", "Begin your journey exploring the cosmos", 0, 0, "root", AdvancementVisibility.ALWAYS);
		advancedalloys = createAdvancement(root, frame, main.getItems().aluminiumAlloyIngot, "Advanced alloys", "Craft your first aluminium alloy ingot", 1, 0, "advancedalloys", AdvancementVisibility.VANILLA);
		// Only root (ALWAYS) and advancedalloys (VANILLA) pass a visibility; the rest pass null
		// and get PARENT_GRANTED.
		reinforcement = createAdvancement(advancedalloys, frame, main.getItems().reinforcedAluminiumAlloyIngot, "Reinforcement", "Craft your first reinforced aluminium alloy ingot", 2, 0, "reinforcement", null);
		generation = createAdvancement(reinforcement, frame, main.getItems().adamantiumSword, "Next Generation Technology", "Craft an adamantium sword", 2.5f, 1, "generation", null);
		liftoff = createAdvancement(reinforcement, frame, main.getItems().rocket, "Liftoff", "Ride a rocket", 3, 0, "liftoff", null);
		orbit = createAdvancement(liftoff, frame, SkullManager.getHead("station"), "Orbit", "Create a space station", 4, 0.5f, "orbit", null);
		evasion = createAdvancement(advancedalloys, frame, main.getItems().emergencyKit, "Evasion", "Use an emergency kit to escape the vacuum of space", 1.5f, 1, "evasion", null);
		multiplanetary = createAdvancement(liftoff, frame, SkullManager.getHead("moon"), "Multiplanetary", "Travel to another planet using a rocket", 4, -0.5f, "multiplanetary", null);
		// The icon is the first entry of the flags list, so that list must be non-empty when this
		// runs.
		step = createAdvancement(multiplanetary, frame, main.getItems().getFlags().getFlags().get(0), "One small step", "Plant a flag", 5, -1, "step", null);
		suit = createAdvancement(advancedalloys, frame, main.getItems().getSuits().voyager1Chestplate, "A step forward", "Create a space suit item in the suit fabricator", 1.5f, -1, "suit", null);
		upgraded = createAdvancement(suit, frame, main.getItems().modularWorkbench, "Upgrades people, upgrades", "Modify armor in the modular workbench", 2.5f, -1.5f, "upgraded", null);
		death = createAdvancement(multiplanetary, frame, new ItemStack(Material.SKELETON_SKULL), "lol, noob", "Suffocate in the vacuum of space", 5, 0, "death", null);
		
		// Later calls rebuild the Advancement fields but do not register them again.
		if(manager == null) {
			manager = new AdvancementManager(new NameKey("space", "spaceAdvancementManager"), new Player[] {});
			manager.addAdvancement(root, advancedalloys, reinforcement, generation, liftoff, orbit, evasion, multiplanetary, step, suit, upgraded, death);
		}
	}
	
	/**
	 * A null parent marks the root: it gets the gray concrete background and no x or y. Every
	 * other node is positioned and linked to its parent.
	 */
	private static Advancement createAdvancement(Advancement parent, AdvancementDisplay.AdvancementFrame advancementFrame, ItemStack icon, String title, String desc, float x, float y, String identifier, AdvancementVisibility vis){
	    if(!isPackagedVersion()) return null;
	    
		JSONMessage titleM = new JSONMessage(new TextComponent(title));
		JSONMessage descM = new JSONMessage(new TextComponent(desc));
	    
		if(vis == null) vis = AdvancementVisibility.PARENT_GRANTED;
		
	    AdvancementDisplay advancementDisplay = new AdvancementDisplay(icon, titleM, descM, advancementFrame, vis);
		
		if(parent == null){
			advancementDisplay.setBackgroundTexture("textures/block/gray_concrete.png");
			
			return new Advancement(new NameKey("space", identifier), advancementDisplay, new AdvancementFlag[] {});
		}
		
		advancementDisplay.setX(x);
		advancementDisplay.setY(y);
	    
	    return new Advancement(parent, new NameKey("space", identifier), advancementDisplay, new AdvancementFlag[] {});
	}
	
	/**
	 * Walks up the parent chain. A node is unlockable if its parent is null or root, or if the
	 * parent has progress 1 and is itself unlockable. For step: multiplanetary, liftoff,
	 * reinforcement and advancedalloys must each be at 1, and the walk stops at advancedalloys
	 * because its parent is root. Root's own progress is never checked.
	 */
	private static boolean isUnlockable(Player player, Advancement advancement){
	    if(!isPackagedVersion()) return false;
	    
		if(advancement.getParent() == null) return true;
		if(advancement.getParent().equals(root)) return true;

		if(manager.getCriteriaProgress(player, advancement.getParent()) == 1 && isUnlockable(player, advancement.getParent()))
			return true;
		else return false;
	}
	
	/**
	 * Skips advancements that are already granted or still locked. Otherwise it grants, refreshes
	 * visibility, saves without removing the player, then announces and sends the toast.
	 */
	public static void grant(Player player, Advancement advancement){
	    if(!isPackagedVersion()) return;
	    
		if(manager.getCriteriaProgress(player, advancement) == 1) return;
		if(!isUnlockable(player, advancement)) return;
		
		manager.grantAdvancement(player, advancement);
		manager.updateVisibility(player);
		
		save(player, false);
		
		sendToast(player, advancement);
	}
	
	/**
	 * Has no version check or null check, so it needs a non-null advancement from a supported
	 * version. The toast shows the description, not the title.
	 */
	public static void sendToast(Player player, Advancement advancement){
		ToastNotification toast = new ToastNotification(advancement.getDisplay().getIcon(), advancement.getDisplay().getDescription(), frame);
		
		advancement.displayMessageToEverybody(player);
		toast.send(player);
	}
	
	/**
	 * The same two checks as grant, with no side effects.
	 */
	public static boolean canGrant(Player player, Advancement advancement){
	    if(!isPackagedVersion()) return false;
	    
		if(manager.getCriteriaProgress(player, advancement) == 1) return false;
		if(!isUnlockable(player, advancement)) return false;
		
		return true;
	}
	
	/**
	 * Ignores the parent chain and sends no toast; returns true only if the advancement was not
	 * yet at progress 1.
	 */
	public static boolean grantBypass(Player player, Advancement advancement){
	    if(!isPackagedVersion()) return false;
	    
		if(manager.getCriteriaProgress(player, advancement) != 1) {
			manager.grantAdvancement(player, advancement);
			manager.updateVisibility(player);
			
			save(player, false);
			
			return true;
		}else return false;
	}
	
	/**
	 * Returns true only if the advancement was at progress 1 before being revoked.
	 */
	public static boolean remove(Player player, Advancement advancement){
		if(!isPackagedVersion()) return false;
		
		if(manager.getCriteriaProgress(player, advancement) == 1) {
			manager.revokeAdvancement(player, advancement);
			manager.updateVisibility(player);
			
			save(player, false);
			
			return true;
		}else return false;
	}
	
	/**
	 * Loads the stored progress first, then adds the player to the manager; save(player, true) is
	 * the counterpart that removes them.
	 */
	public static void load(Player player){
	    if(!isPackagedVersion()) return;
	    
		manager.loadProgress(player, new Advancement[] {});
		manager.addPlayer(player);
	}
	
	/**
	 * With full false it only persists progress, which is what every grant and revoke uses.
	 */
	public static void save(Player player, boolean full){
	    if(!isPackagedVersion()) return;
	    
		manager.saveProgress(player, new Advancement[] {});
		if(full){
			manager.removePlayer(player);
		}
	}
	
	private static boolean isPackagedVersion() {
	    // Checks the package of the server implementation class for each version substring; the
	    // non-short-circuit | evaluates all three, and a name containing none of them disables the
	    // whole feature.
	    return Bukkit.getServer().getClass().getPackage().getName().contains("1_18") | Bukkit.getServer().getClass().getPackage().getName().contains("1_19") | Bukkit.getServer().getClass().getPackage().getName().contains("1_20");
	}
	
	
	/**
	 * Recipe results are matched with isSimilar, which ignores stack size. Only the first matching
	 * branch runs. Unlike grant, these branches skip the unlock check, the visibility refresh and
	 * the toast.
	 */
	public static void attemptCraft(Main main, CraftItemEvent event){
	    if(!isPackagedVersion()) return;
	    
		if(event.getRecipe().getResult().isSimilar(main.getItems().aluminiumAlloyIngot)){
			// Casts the clicker to Player.
			Player player = (Player) event.getWhoClicked();
			
			// Returns early if the advancement is already at progress 1.
			if(manager.getCriteriaProgress(player, SpaceAdvancementManager.advancedalloys) == 1) return;
			
			manager.grantAdvancement(player, SpaceAdvancementManager.advancedalloys);
			save(player, false);
		}else
		
		if(event.getRecipe().getResult().isSimilar(main.getItems().reinforcedAluminiumAlloyIngot)){
			Player player = (Player) event.getWhoClicked();
			
			if(manager.getCriteriaProgress(player, SpaceAdvancementManager.reinforcement) == 1) return;
			
			manager.grantAdvancement(player, SpaceAdvancementManager.reinforcement);
			save(player, false);
		}else
			
		if(event.getRecipe().getResult().isSimilar(main.getItems().adamantiumSword)){
			Player player = (Player) event.getWhoClicked();
			
			if(manager.getCriteriaProgress(player, SpaceAdvancementManager.generation) == 1) return;
			
			manager.grantAdvancement(player, SpaceAdvancementManager.generation);
			save(player, false);
		}
	}
}
