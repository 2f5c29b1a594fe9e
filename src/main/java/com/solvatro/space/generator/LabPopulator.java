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
        if(random.nextInt(750) == 1) {
            final int sourceChunkX = source.getX() << 4;
            final int sourceChunkZ = source.getZ() << 4;

            final int chunkX = sourceChunkX + random.nextInt(15);
            final int chunkZ = sourceChunkZ + random.nextInt(15);
            final int chunkY = lerp(random, 5, world.getHighestBlockYAt(chunkX, chunkZ) - 10);


            SpaceJigsaws.LAB_REGULAR.generateJigsaw(main, new Location(world, chunkX, chunkY, chunkZ));
        }
    }

    private int lerp(Random rand, int min, int max) {
        return rand.nextInt((max - min) + 1) + min;
    }

}
