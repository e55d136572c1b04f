/*
 * Changes the biome layer chain that GenLayer builds in initializeAllBiomeGenerators, so that
 * stretches of open ocean are broken up. A bytecode patch finds a local layer inside that method
 * and passes it through Hooks, which wraps it in two smoothing layers and then
 * BiomeLayerRemoveTooMuchOcean. The outer layer samples a border one cell wider than it returns,
 * and turns some fully enclosed 0 cells into 1.
 */
package de.welbevik.nil145fix.vanilla.fixinfiniteoceans;

import de.welbevik.nil145fix.MiniPlusTransformer;

import net.minecraft.src.GenLayer;
import net.minecraft.src.GenLayerSmooth;
import net.minecraft.src.IntCache;

import nilloader.api.lib.mini.PatchContext;
import nilloader.api.lib.mini.annotation.Patch;

@Patch.Class("net.minecraft.src.GenLayer")
public class GenLayerTransformer extends MiniPlusTransformer
{
	@Patch.Method("initializeAllBiomeGenerators(JLnet/minecraft/src/WorldType;)[Lnet/minecraft/src/GenLayer;")
	public void removeTooMuchOcean(PatchContext ctx)
	{
		// The first LDC 2L is only an anchor. The value loaded by the next ALOAD 5 is left on the
		// stack, and the hook swaps it for the wrapped layer, so its consumer receives the wrapped
		// chain.
		ctx.search(LDC(2L)).jumpAfter();
		ctx.search(ALOAD(5)).jumpAfter();
		ctx.add(INVOKESTATIC(hooks(), "removeTooMuchOcean", "(Lnet/minecraft/src/GenLayer;)Lnet/minecraft/src/GenLayer;"));
	}
	
	public static class Hooks
	{
		public static GenLayer removeTooMuchOcean(GenLayer parent)
		{
			parent = new GenLayerSmooth(50L, parent);
			parent = new GenLayerSmooth(70L, parent);
			// The removal layer is created last, so it is outermost and works on output that has
			// already been smoothed twice.
			parent = new BiomeLayerRemoveTooMuchOcean(2L, parent);
			return parent;
		}
	}
	
	public static class BiomeLayerRemoveTooMuchOcean extends GenLayer
	{
		
		public BiomeLayerRemoveTooMuchOcean(long seed, GenLayer genLayer)
		{
			super(seed);
			parent = genLayer;
		}
		
		@Override
		public int[] getInts(int areaX, int areaZ, int areaWidth, int areaHeight)
		{
			// The parent area is one cell larger on every side, so output cell (x, z) sits at
			// parent (x+1, z+1) and edge cells still have four neighbours.
			int parentX = areaX - 1;
            int parentZ = areaZ - 1;
            int parentWidth = areaWidth + 2;
            int parentHeight = areaHeight + 2;
            int[] parentInts = parent.getInts(parentX, parentZ, parentWidth, parentHeight);
            int[] ints = IntCache.getIntCache(areaWidth * areaHeight);
            
            for (int z = 0; z < areaHeight; ++z)
            {
                for (int x = 0; x < areaWidth; ++x)
                {
                    // The parent row stride is areaWidth+2. For example, with areaWidth 4 the
                    // stride is 6, and cell (0,0) reads centre 7, north 1, west 6, east 8 and
                    // south 13.
                    int north = parentInts[x + 1 + (z + 1 - 1) * parentWidth];
                    int east = parentInts[x + 1 + 1 + (z + 1) * parentWidth];
                    int west = parentInts[x + 1 - 1 + (z + 1) * parentWidth];
                    int south = parentInts[x + 1 + (z + 1 + 1) * parentWidth];
                    int center = parentInts[x + 1 + (z + 1) * parentWidth];
                    ints[x + z * areaWidth] = center;
                    // Seeding from the world position makes the nextInt(2) draw the same for a
                    // cell whatever area is requested.
                    initChunkSeed(x + areaX, z + areaZ);
                    
                    // Ocean surrounded by ocean on all sides becomes land with a 50% chance
                    if (center == 0 && north == 0 && east == 0 && west == 0 && south == 0 && nextInt(2) == 0)
                    {
                    	ints[x + z * areaWidth] = 1;
                    }
                }
            }
            
            return ints;
		}
	}
}
