/*
 * Places a lab jigsaw structure below the surface in about 1 of 750 populated chunks, outside the
 * space-station world named in the config.
 */
package com.solvatro.space.generator;

import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public class LabPopulator extends BlockPopulator {

    private Main main;

    public LabPopulator(Main m) {
        main = m;

    }

    @Override
    public void populate(World world, Random random, Chunk source) {
        if(world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {return;}
        // Only the value 1 out of 0..749 passes.
        if(random.nextInt(750) == 1) {
            final int chunkCornerX = source.getX() << 4;
            final int chunkCornerZ = source.getZ() << 4;

            final int x = chunkCornerX + random.nextInt(15);
            final int z = chunkCornerZ + random.nextInt(15);
            // The column's surface must be at least 15 high; below that, nextInt gets a bound
            // under 1 and throws.
            final int y = randomBetween(random, 5, world.getHighestBlockYAt(x, z) - 10);


            SpaceJigsaws.LAB_REGULAR.generateJigsaw(main, new Location(world, x, y, z));
        }
    }

    /**
     * Both ends are inclusive: min 5 and max 20 give nextInt(16) + 5, so 5..20.
     */
    private int randomBetween(Random rand, int min, int max) {
        return rand.nextInt((max - min) + 1) + min;
    }

}
