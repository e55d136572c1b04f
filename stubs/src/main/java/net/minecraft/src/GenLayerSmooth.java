// Stand-in for Minecraft 1.4.5's GenLayerSmooth: a cell takes the value of its west and east
// neighbours where they agree, else of its north and south ones where they agree.
package net.minecraft.src;

public class GenLayerSmooth extends GenLayer {

	public GenLayerSmooth(long seed, GenLayer parent) {
		super(seed);
		this.parent = parent;
	}

	@Override
	public int[] getInts(int areaX, int areaZ, int areaWidth, int areaHeight) {
		int stride = areaWidth + 2;
		int[] parentInts = parent.getInts(areaX - 1, areaZ - 1, stride, areaHeight + 2);
		int[] ints = IntCache.getIntCache(areaWidth * areaHeight);
		for (int z = 0; z < areaHeight; z++) {
			for (int x = 0; x < areaWidth; x++) {
				int at = x + 1 + (z + 1) * stride;
				int west = parentInts[at - 1];
				int north = parentInts[at - stride];
				ints[x + z * areaWidth] = west == parentInts[at + 1] ? west
						: north == parentInts[at + stride] ? north : parentInts[at];
			}
		}
		return ints;
	}
}
