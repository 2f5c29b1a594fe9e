/*
 * Registers PlaceholderAPI placeholders under the "space" prefix, such as %space_planet% and
 * %space_oxygen%. onRequest matches the text after the prefix and reads the player's current
 * planet through the world manager. For oxygen it reads the player's tank through TankManager and
 * EnergizedItem. The planet and gravity placeholders yield null outside a space world or on any
 * exception. The oxygen ones fall back to the localized "Infinite" text instead, and yield "0"
 * when no tank is found.
 */
package com.solvatro.space.placeholders;

import com.solvatro.space.configuration.Lang;
import com.solvatro.space.main.Main;
import com.solvatro.space.managers.TankManager;
import com.solvatro.space.utils.EnergizedItem;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public class PlanetExpansion extends PlaceholderExpansion {

    private Main main;

    public PlanetExpansion(Main main) { this.main = main; }

    /**
     * Returning true lets the expansion register unconditionally.
     */
    public boolean canRegister() {
        return true;
    }

    public String getAuthor() {
        return "SpaceDev";
    }

    /**
     * This string becomes the placeholder prefix, so renaming it changes every placeholder players
     * have configured.
     */
    public String getIdentifier() {
        return "space";
    }

    public String getVersion() {
        return "1.0.2";
    }

    /**
     * identifier is the part after "space_"; unmatched identifiers fall through to null at the
     * end.
     */
    public String onRequest(OfflinePlayer player, String identifier) {
        if (identifier.equals("planet")) {
            try {
                // getPlayer() gives the online player or null; any failure from that or a missing
                // planet lands in the catch below.
                if (!this.main.getWorldManager().isInSpaceWorld(player.getPlayer()))
                    return null;
                return this.main.getWorldManager().getPlanetByLocation(player.getPlayer().getLocation()).getDisplayName();
            } catch (Exception e) {
                return null;
            }
        }

        if (identifier.equals("gravity_level")) {
            try {
                if (!this.main.getWorldManager().isInSpaceWorld(player.getPlayer()))
                    return null;
                // Appending "" converts the numeric level to text.
                return this.main.getWorldManager().getPlanetByLocation(player.getPlayer().getLocation()).getMicrogravityLevel() + "";
            } catch (Exception e) {
                return null;
            }
        }

        if (identifier.equals("gravity_status")) {
            try {
                if (!this.main.getWorldManager().isInSpaceWorld(player.getPlayer()))
                    return null;
                // Yields the text "true" or "false".
                return this.main.getWorldManager().getPlanetByLocation(player.getPlayer().getLocation()).hasGravity() + "";
            } catch (Exception e) {
                return null;
            }
        }

        if (identifier.equals("oxygen")) {
            try {
                // Players outside space, or on a planet with oxygen, show the localized infinite
                // text instead of a number.
                if (!this.main.getWorldManager().isInSpaceWorld(player.getPlayer()))
                    return Lang.getFile(this.main).getString("Placeholders.Infinite");
                else if (this.main.getWorldManager().getPlanetByLocation(player.getPlayer().getLocation()).hasOxygen())
                    return Lang.getFile(this.main).getString("Placeholders.Infinite");
                else {
                    ItemStack tank = TankManager.getTank(this.main, player.getPlayer());
                    // Reports the tank's current charge, for example "250".
                    if (tank != null)
                        return EnergizedItem.getCharge(tank) + "";
                    // No tank on a planet without oxygen shows "0" rather than infinite.
                    return "0";

                }
            } catch (Exception e) {
                // Errors fall back to infinite, unlike the planet and gravity placeholders, which
                // fall back to null.
                return Lang.getFile(this.main).getString("Placeholders.Infinite");
            }
        }

        // Same branches as "oxygen", but reports the tank's maximum charge.
        if (identifier.equals("oxygen_max")) {
            try {
                if (!this.main.getWorldManager().isInSpaceWorld(player.getPlayer()))
                    return Lang.getFile(this.main).getString("Placeholders.Infinite");
                else if (this.main.getWorldManager().getPlanetByLocation(player.getPlayer().getLocation()).hasOxygen())
                    return Lang.getFile(this.main).getString("Placeholders.Infinite");
                else {
                    ItemStack tank = TankManager.getTank(this.main, player.getPlayer());
                    if (tank != null)
                        return EnergizedItem.getMaxCharge(tank) + "";
                    return "0";

                }
            } catch (Exception e) {
                return Lang.getFile(this.main).getString("Placeholders.Infinite");
            }
        }

        // Null tells PlaceholderAPI the identifier is not handled here.
        return null;
    }

}
