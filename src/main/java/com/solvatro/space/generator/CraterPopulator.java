/*
 * Carves roughly spherical craters into the surface as chunks populate, in every world except the
 * one named as the space-station world in the config. In about 3 of 100 chunks it picks a surface
 * column inside the chunk, draws a radius and sets every block inside that sphere to air.
 */
package com.solvatro.space.generator;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.util.Vector;

public class CraterPopulator extends BlockPopulator {
    /**
     * Radius bounds: small craters range from 4 to 12 blocks and big ones from 4 to 24.
     */
    private int MIN_CRATER_SIZE = 4;
    private int BIG_CRATER_CHANCE = 6;
    private int SMALL_CRATER_SIZE = MIN_CRATER_SIZE * 3;
    private int BIG_CRATER_SIZE = SMALL_CRATER_SIZE * 2;

    private Main main;

    public CraterPopulator(Main m) {
        main = m;
    }

    @Override
    public void populate(World world, Random random, Chunk source) {
        if(world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {return;}
        // nextInt(100) gives 0..99, so only 0, 1 and 2 pass: 3 chances in 100.
        if (random.nextInt(100) <= 2) {

            int r = MIN_CRATER_SIZE;

            int sourceX = source.getX() << 4;
            int sourceZ = source.getZ() << 4;
            // nextInt(15) gives 0..14, so the centre column always lies inside this chunk.
            int x = sourceX + random.nextInt(15);
            int z = sourceZ + random.nextInt(15);

            Vector v = new Vector(x, world.getHighestBlockYAt(x, z), z);

            // Values 0..6 pass, so 7 in 100 craters draw from the big range.
            if(random.nextInt(100) <= BIG_CRATER_CHANCE) {
                r = random.nextInt(BIG_CRATER_SIZE -MIN_CRATER_SIZE + 1) + MIN_CRATER_SIZE;
            } else {
                r = random.nextInt(SMALL_CRATER_SIZE - MIN_CRATER_SIZE + 1) + MIN_CRATER_SIZE;
            }

            for (int tx = -r; tx <= r; tx++) {
                for (int ty = -r; ty <= r; ty++) {
                    for (int tz = -r; tz <= r; tz++) {
                        Vector b = v.clone().add(new Vector(tx, ty, tz));
                        // The extra 0.5 widens the edge: with r = 4, the offset (4,1,0) at
                        // distance about 4.12 is still cleared.
                        if (v.distance(b) <= r + 0.5) {
                            // A block sitting directly on bedrock is kept, so a deep crater leaves
                            // the layer above bedrock in place.
                            if(!world.getBlockAt((int)b.toLocation(world).getX(), (int)b.toLocation(world).getY() - 1,
                                    (int)b.toLocation(world).getZ()).getType().equals(XMaterial.BEDROCK.parseMaterial())) {
                                // Passing false applies no physics updates while the hole is cut.
                                world.getBlockAt(b.toLocation(world)).setType(XMaterial.AIR.parseMaterial(), false);
                            }
                        }
                    }
                }
            }

        }
    }


}
