/*
 * Places a UFO jigsaw structure in about one of every 750 chunks of any world other than the
 * configured space station world. The spot is a random column in the chunk, starting at its
 * highest block and lowered by yOffset.
 */
package com.solvatro.space.generator;

import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public class UFOPopulator extends BlockPopulator {
    private Main main;

    public UFOPopulator(Main main) {
        this.main = main;
    }

    @Override
    public void populate(World world, Random random, Chunk chunk) {
        if (!world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {
            if (random.nextInt(750) == 1) {
                // Shifting the chunk coordinate left by four multiplies it by 16, giving the
                // chunk's lowest block X and Z. nextInt(15) then adds 0 to 14.
                int chunkCornerX = chunk.getX() << 4;
                int chunkCornerZ = chunk.getZ() << 4;
                int x = chunkCornerX + random.nextInt(15);
                int z = chunkCornerZ + random.nextInt(15);
                int y = world.getHighestBlockYAt(x, z) + yOffset(random);

                SpaceJigsaws.UFO.generateJigsaw(main, new Location(world, x, y, z));
            }
        }
    }

    // Randomly sinks the structure 0, 1 or 2 blocks into the ground
    private int yOffset(Random random) {
        // The second coin flip overrides the first, so the offset is -2 half the time, -1 a
        // quarter of the time and 0 a quarter of the time.
        int i = 0;
        if (random.nextBoolean()) {
            i = -1;
        }

        if (random.nextBoolean()) {
            i = -2;
        }

        return i;
    }


}
