/*
 * Scatters ore veins through each populated chunk outside the space-station world named in the
 * config, using GeneratorUtils for the random draws. Each pass picks a column in the chunk and
 * runs a cascade of percentage checks to choose an ore, a vein length and a height. It places the
 * ore at that spot, then random-walks from there and places the ore again at each step where the
 * block is suitable.
 */
package com.solvatro.space.generator;

import com.solvatro.interface4.util.XMaterial;
import com.solvatro.space.main.Main;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.generator.BlockPopulator;

public class OrePopulator extends BlockPopulator {

	private GeneratorUtils utils = new GeneratorUtils();

	private Main main;

	public OrePopulator(Main m) {
		main = m;
	}

	  public void populate(World world, Random random, Chunk source) {
			if(world.getName().equalsIgnoreCase(main.getConfig().getString("Variables.Space-Stations.World-Name"))) {return;}
	        // The bound is drawn again by randBetweenBounds on every check, somewhere from 10 to
	        // 148, so the number of passes varies.
	        for(int i = 1; i < utils.randBetweenBounds(random, 10, utils.yLimit - 1); i++)
	        {
	        	Material m = null;
	             final int chunkX = random.nextInt(15);
	             final int chunkZ = random.nextInt(15);

	             // block locations
	             final int blockX = (source.getX() << 4) + chunkX;
	             final int blockZ = (source.getZ() << 4) + chunkZ;


	             // default vein length 
	             int vein = 0;

	             // default starting height (y < 1 is not allowed)
	             int minY = 1;
	             int rarity = utils.yLimit - 1;

	             // highest height for a block in a random chunk (depending on Y currently will be the limit for y)
	             int highest = (world.getHighestBlockYAt((source.getBlock(chunkX, minY, chunkZ).getLocation())) - utils.veinLimit - 1);
	             // highest is the column's surface height less six, so ore heights are scaled from
	             // a point below the surface.
	             int meanY = minY;

	             // amount to increment colinear value by
	             int delta = 1;

	             // Each check runs only when all earlier ones failed: emerald gets 5%, diamond
	             // 9.5%, gold about 30%, redstone about 28%, iron 18%, lapis 7.3%, and coal takes
	             // the remaining 2.4% because the check at 100 always passes.
	             if(utils.calculatePercent(random, 5))
	             {
	                   m = XMaterial.EMERALD_ORE.parseMaterial();
	                   // An emerald vein length of 1 gives three placements in the walk below.
	                   vein = delta;

	                   // With highest 64 the range is 1 to 12 with the top excluded, so 1..11;
	                   // when 20% of highest is not above 1, randBetweenBounds returns 1.
	                   meanY = utils.randBetweenBounds(random, minY, (int) (highest * 0.2));

	             }
	             else if(utils.calculatePercent(random, 10))
	             {
	                  m = XMaterial.DIAMOND_ORE.parseMaterial();
	                  // randBetweenBounds excludes its upper bound, so diamond veins are 0..2
	                  // long.
	                  vein = utils.randBetweenBounds(random, delta - 1, delta + 2);

	                  meanY = utils.randBetweenBounds(random, minY, 30);

	             }
	             else if(utils.calculatePercent(random, 35))
	             {
	                 m = XMaterial.GOLD_ORE.parseMaterial();
	                 // Gold veins are 1..3 long and redstone veins 2..4.
	                 vein = utils.randBetweenBounds(random, delta, 3 + delta);

	                 meanY = utils.randBetweenBounds(random, minY + 2, (int) (highest * 0.6));

	             }
	             else if(utils.calculatePercent(random,  50))
	             {
	                  m = XMaterial.REDSTONE_ORE.parseMaterial();
	                  vein = utils.randBetweenBounds(random, delta + 1, 4 + delta);

	                  meanY = utils.randBetweenBounds(random, minY, (int) (highest * 0.4));

	             }
	             else if(utils.calculatePercent(random,  65))
	             {
	                  m = XMaterial.IRON_ORE.parseMaterial();
	                  // Iron, lapis and coal veins are 5..9 long.
	                  vein = utils.randBetweenBounds(random, 2 * delta + 3, 10);

	                  meanY = utils.randBetweenBounds(random, minY + 2, (int) (highest * 0.9));

	             }
	             else if(utils.calculatePercent(random,  75))
	             {
	                  m = XMaterial.LAPIS_ORE.parseMaterial();
	                  vein = utils.randBetweenBounds(random, 2 * delta + 3, 10);

	                  meanY = utils.randBetweenBounds(random, minY + 2, (int) (highest * 0.5));

	             }
	             else if(utils.calculatePercent(random,  100))
	             {
	                 m = XMaterial.COAL_ORE.parseMaterial();
	                 vein = utils.randBetweenBounds(random, 2 * delta + 3, 10);

	                 meanY = utils.randBetweenBounds(random, minY, highest);

	             }
	             
	             // If no material has been chosen, default to coal ore
	             if(m == null) {
	                 m = XMaterial.COAL_ORE.parseMaterial();
	                 vein = utils.randBetweenBounds(random, 2 * delta + 3, 10);

	                 meanY = utils.randBetweenBounds(random, minY, highest);

	             }
	             
	             // original block from where veins are created 

	             int cx = blockX;
	             // The walk starts from the chosen column at the drawn height.
	             int cy = meanY;
	             int cz = blockZ;
	             
	             Block block = world.getBlockAt(cx, cy, cz);
	             // oreSuitable refuses air, bedrock and blocks at world x 0 or 1, so ore never
	             // replaces air or bedrock.
	             if(utils.oreSuitable(block))
	             {
	            	 block.setType(m, false);
	             }
	             
	             // ore veins

	             for (int j = 0; j < (vein + 2); j++)
	             {
	            	 // The walk takes vein + 2 steps, and its first step lands on the start block
	            	 // again. A step that throws is skipped without notice, and the walk goes on.
	            	 try {
	            		 block = world.getBlockAt(cx, cy, cz);
			              if(utils.oreSuitable(block))
			              {
			            	  block.setType(m, false);
			              }
			              // One axis moves per step. With delta 1, colinearIndentation returns
			              // orig - 1 plus a draw of 0 or 1, so that coordinate either stays put or
			              // drops by one.
			              int d = random.nextInt(3);

			              if (d == 0) {
			            	  cx = utils.colinearIndentation(random, cx, delta);
			              } else if (d == 1) {
			            	  cy = utils.colinearIndentation(random, cy, delta);
			            	  // The height is held at 1 or above.
			            	  if(cy < 1) {cy = 1;}
						  } else if (d == 2) {
							  cz = utils.colinearIndentation(random, cz, delta);
						  }
	            	 } catch(Exception e) {

	            	 }
	             }


	        }
	    }
}
