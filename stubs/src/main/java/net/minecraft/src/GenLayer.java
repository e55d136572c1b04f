// Stand-in for Minecraft 1.4.5's GenLayer: 0 is ocean, 1 land.
package net.minecraft.src;

public abstract class GenLayer {

	private final long baseSeed;
	private long worldGenSeed;
	private long chunkSeed;
	protected GenLayer parent;

	public GenLayer(long seed) {
		baseSeed = seed;
	}

	public static GenLayer[] initializeAllBiomeGenerators(long seed, WorldType type) {
		GenLayer base = new GenLayer(1L) {
			@Override
			public int[] getInts(int areaX, int areaZ, int areaWidth, int areaHeight) {
				int[] ints = IntCache.getIntCache(areaWidth * areaHeight);
				for (int i = 0; i < ints.length; i++) {
					initChunkSeed(areaX + i % areaWidth, areaZ + i / areaWidth);
					ints[i] = nextInt(2);
				}
				return ints;
			}
		};
		// Minecraft builds this chain from island, zoom and other layers, not smooth layers over
		// noise.
		GenLayer smoothed = new GenLayerSmooth(2L, base);
		GenLayer land = new GenLayerSmooth(3L, smoothed);
		GenLayer biomes = new GenLayerSmooth(4L, land);
		biomes.initWorldGenSeed(seed);
		return new GenLayer[] {biomes};
	}

	public void initWorldGenSeed(long seed) {
		if (parent != null) parent.initWorldGenSeed(seed);
		worldGenSeed = mix(seed, baseSeed);
	}

	public void initChunkSeed(long x, long z) {
		chunkSeed = mix(mix(worldGenSeed, x), z);
	}

	protected int nextInt(int bound) {
		chunkSeed = mix(chunkSeed, baseSeed);
		return (int) Math.floorMod(chunkSeed, (long) bound);
	}

	// A SplitMix64 step over a and b.
	private static long mix(long a, long b) {
		// Minecraft mixes with a linear congruential step instead.
		long z = a * 0x9E3779B97F4A7C15L + b;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return z ^ (z >>> 31);
	}

	public abstract int[] getInts(int areaX, int areaZ, int areaWidth, int areaHeight);
}
