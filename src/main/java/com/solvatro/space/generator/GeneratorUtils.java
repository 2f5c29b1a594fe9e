package com.solvatro.space.generator;

import com.solvatro.interface4.util.XMaterial;

import java.util.Random;

import org.bukkit.block.Block;

public class GeneratorUtils {
    public static final int averageHeight = 60;
    /**
     * Represents the greatest randomized cap.
     */
    public int yLimit = 150;
    public int veinLimit = 5;


    /**
     * @param rand The Random instance.
     * @param p    The percentage between 0 and 100.
     * @return Whether the calculation has succeeded.
     */
    public boolean calculatePercent(Random rand, int p) {
        if (rand.nextInt(100) < p)
            return true;
        else
            return false;
    }

    /**
     * Retrieve a new randomized value directed by given constraints.
     *
     * @param rand The Random instance.
     * @param min  The lower bound.
     * @param max  The upper bound.
     * @return A new randomized value.
     */
    public int randBetweenBounds(Random rand, int min, int max) {
        if (min < 0) {
            min = 1;
        }
        if (max < 0) {
            max = 1;
        }
        if (max <= min) {
            max = min + 1;
        }
        return (rand.nextInt(Math.abs(max - min)) + min);
    }

    /**
     * Retrieve a randomized value near the given origin.
     *
     * @param rand   The Random instance.
     * @param orig   The starting value.
     * @param indent The amount of increment.
     * @return A new colinear value.
     */
    public int colinearIndentation(Random rand, int orig, int indent) {
        if (indent < 0) {
            indent = 1;
        }
        int min = orig - indent;
        int max = orig + indent;
        return min + randBetweenBounds(rand, 0, max - min);
    }

    public boolean oreSuitable(Block b) {
        if(b.getX() == 0) {return false;}
        if(b.getX() == 1) {return false;}
        if(b.getType().equals(XMaterial.AIR.parseMaterial())) {return false;}
        if(b.getType().equals(XMaterial.BEDROCK.parseMaterial())) {return false;}
        return true;
    }
}
