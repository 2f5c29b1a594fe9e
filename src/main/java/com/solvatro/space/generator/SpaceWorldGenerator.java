/*
 * Generates the terrain of the space worlds. If the world's name matches the configured space
 * station world name, the chunk is left all air. Otherwise each column is filled from a
 * noise-driven surface height down to a bedrock floor. Surface heights come from an eight-octave
 * simplex generator seeded with the world seed, so neighbouring chunks line up, while the rock
 * type of each block is drawn from the chunk's own random. After generation the six populators
 * from getDefaultPopulators decorate the chunk, each given the same plugin instance.
 */
package com.solvatro.space.generator;

import com.solvatro.space.main.Main;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.generator.WorldInfo;
import org.bukkit.util.noise.SimplexOctaveGenerator;

public class SpaceWorldGenerator extends ChunkGenerator {
    /**
     * Overwritten for every column in generateChunkData before it is read, so it carries no value
     * from one column to the next.
     */
    private int surfaceY = 70;
    private Main main;
    private String worldName;
    private String id;

    public SpaceWorldGenerator(Main main, String worldName, String id) {
        this.main = main;
        this.worldName = worldName;
        this.id = id;
    }

    public String getWorldName(){
        return this.worldName;
    }

    public String getID(){
        return this.id;
    }


    @Override
    public void generateCaves(WorldInfo info, Random random, int chunkX, int chunkZ, ChunkData data) {
        super.generateCaves(info, random, chunkX, chunkZ, data);
    }

    @Override
    public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
        SimplexOctaveGenerator generator = new SimplexOctaveGenerator(new Random(world.getSeed()), 8);

        ChunkData chunk = createChunkData(world);

        // The space station world is left completely empty
        if (world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    // Sets y 0 to 254 to air in each of the 256 columns of the chunk.
                    for (int h = 0; h < 255; h++) {
                        chunk.setBlock(x, h, z, Material.AIR);
                    }
                }
            }

            return chunk;
        }

        generator.setScale(0.005);

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Example: a noise value of 0.2 gives 50 + 15 * 0.2 = 53, so the loop below sets
                // blocks from y 53 down to y 1.
                this.surfaceY = (int) (50 + 15 * generator.noise(chunkX * 16 + x, chunkZ * 16 + z, 0.5, 0.5));
                for (int y = this.surfaceY; y > 0; y--) {
                    chunk.setBlock(x, y, z, getRandomBlock(random));
                }
                // The loop above stops before y 0, so the bottom layer is always bedrock.
                chunk.setBlock(x, 0, z, Material.BEDROCK);
            }
        }

        return chunk;
    }

    private Material getRandomBlock(Random random){
        // Each of the four materials comes back with a one in four chance.
        int r = random.nextInt(4);

        if (r == 0){
            return Material.STONE;
        } else if (r == 1){
            return Material.COBBLESTONE;
        } else if (r == 2){
            return Material.ANDESITE;
        } else {
            return Material.GRAVEL;
        }
    }

    @Override
    public List<BlockPopulator> getDefaultPopulators(World world) {
        return Arrays.asList(
                new CraterPopulator(main),
                new OrePopulator(main),
                new MeteorPopulator(main),
                new UFOPopulator(main),
                new LabPopulator(main),
                new WellPopulator(main)
        );
    }

}
