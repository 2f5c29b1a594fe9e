// Stand-in for CrazyAdvancementsAPI (eu.endercentral.crazy_advancements.advancement.AdvancementFlag), for building and running Space without it.
package eu.endercentral.crazy_advancements.advancement;

// Space passes no flags.
public enum AdvancementFlag {
}
