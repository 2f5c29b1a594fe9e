/*
 * Drops small spheres of mixed rock and ore onto the surface in about 2 of 500 populated chunks,
 * outside the space-station world named in the config. The sphere is centred on the highest block
 * of a random column in the chunk. Each block inside it gets its own material from
 * getMeteorMaterial, unless it sits directly on bedrock.
 */
package com.solvatro.space.generator;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.util.Vector;

public class MeteorPopulator extends BlockPopulator {
    /**
     * Radius bounds: small meteors range from 1 to 3 blocks and big ones from 1 to 6.
     */
    private int MIN_METEOR_SIZE = 1;
    private int BIG_METEOR_CHANCE = 6;
    private int SMALL_METEOR_SIZE = MIN_METEOR_SIZE * 3;
    private int BIG_METEOR_SIZE = SMALL_METEOR_SIZE * 2;

    private Main main;

    public MeteorPopulator(Main m) {
        main = m;
    }

    @Override
    public void populate(World world, Random random, Chunk source) {
        if(world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {return;}
        // Only 0 and 1 out of 0..499 pass.
        if (random.nextInt(500) <= 1) {

            int r = MIN_METEOR_SIZE;

            int sourceX = source.getX() << 4;
            int sourceZ = source.getZ() << 4;
            int x = sourceX + random.nextInt(15);
            int z = sourceZ + random.nextInt(15);

            Vector v = new Vector(x, world.getHighestBlockYAt(x, z), z);

            // Values 0..6 pass, so 7 in 100 meteors draw from the big range.
            if(random.nextInt(100) <= BIG_METEOR_CHANCE) {
                r = random.nextInt(BIG_METEOR_SIZE -MIN_METEOR_SIZE+ 1) + MIN_METEOR_SIZE;
            } else {
                r = random.nextInt(SMALL_METEOR_SIZE - MIN_METEOR_SIZE + 1) + MIN_METEOR_SIZE;
            }

            for (int tx = -r; tx <= r; tx++) {
                for (int ty = -r; ty <= r; ty++) {
                    for (int tz = -r; tz <= r; tz++) {
                        Vector b = v.clone().add(new Vector(tx, ty, tz));
                        // With r = 1 the edge is 1.5, so (1,1,0) at about 1.41 is filled but the
                        // corners (1,1,1) at about 1.73 are not, giving 19 blocks.
                        if (v.distance(b) <= r + 0.5) {
                            if(!world.getBlockAt((int)b.toLocation(world).getX(), (int)b.toLocation(world).getY() - 1,
                                    (int)b.toLocation(world).getZ()).getType().equals(XMaterial.BEDROCK.parseMaterial())) {
                                // The material is drawn again for every block, so a single meteor
                                // mixes materials.
                                world.getBlockAt(b.toLocation(world)).setType(getMeteorMaterial(random),
                                        false);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Half of all draws (i from 10 to 19) give obsidian. Otherwise a coin picks stone or
     * cobblestone, each 1 in 8 overall. Failing that, i decides: 0 to 5 give one ore each, 1 in 40
     * apiece, and 6 to 9 give magma, 1 in 10.
     */
    private Material getMeteorMaterial(Random random) {
        int i = random.nextInt(20);
        if(i < 10) {
            if(random.nextBoolean()) {
                if(random.nextBoolean()) {
                    return Material.STONE;
                } else {
                    return Material.COBBLESTONE;
                }
            }
            if(i == 0) {return Material.IRON_ORE;}
            else if(i == 1) {return Material.COAL_ORE;}
            else if(i == 2) {return Material.DIAMOND_ORE;}
            else if(i == 3) {return Material.REDSTONE_ORE;}
            else if(i == 4) {return Material.LAPIS_ORE;}
            else if(i == 5) {return Material.GOLD_ORE; }
            else {return Material.MAGMA_BLOCK; }
        } else {
            return Material.OBSIDIAN;
        }
    }


}
