// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.advancement.AdvancementVisibility), for building and running Space without it.
package eu.endercentral.crazy_advancements.advancement;

// When the advancement shows in a player's advancement screen; the stand-in server has no screen.
public enum AdvancementVisibility {
	ALWAYS, VANILLA, PARENT_GRANTED
}
